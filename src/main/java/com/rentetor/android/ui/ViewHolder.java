/*
 * Holds the child views of one main list row, so MainListAdapter can reuse them through the row's
 * tag instead of searching for them again.
 */
package com.rentetor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    public ViewHolder(UIMainListView listView) {
    	owner = listView;
        iconView = null;
        nameText = null;
        iconResource = 0;
    }

    final UIMainListView owner;
    ImageView musicImage;
    public ImageView iconView;
    public TextView nameText;
    /**
     * Records the icon drawable id last bound to this row.
     */
    public int iconResource;

}
