package unc.android.umusic.player;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's views in its convertView tag, so findViewById runs once per inflated row.
 */
final class ViewHolder2 {
    final TimerAdapter adapter;
    public TextView title = null;
    public ImageView icon = null;
    public ImageView selectedIcon = null;

    public ViewHolder2(TimerAdapter adapter) {
        this.adapter = adapter;
    }
}
