/*
 * Plain holder for a timer row's title, icon and selected-icon views, together with its
 * TimerAdapter. The views stay null until they are assigned.
 */
package unc.android.umusic.player;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's views in its convertView tag, so findViewById runs once per inflated row.
 */
final class TimerViewHolder {
    final TimerAdapter adapter;
    public TextView title = null;
    public ImageView icon = null;
    public ImageView selectedIcon = null;

    public TimerViewHolder(TimerAdapter adapter) {
        this.adapter = adapter;
    }
}
