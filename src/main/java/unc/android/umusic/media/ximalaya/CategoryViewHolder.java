/*
 * Image and text views of one category cell, stored as the cell's tag so CategoryAdapter.getView
 * skips findViewById on reuse.
 */
package unc.android.umusic.media.ximalaya;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {

    final CategoryAdapter owner;
    public ImageView image;
    public TextView text;

    CategoryViewHolder(CategoryAdapter owner) {
        this.owner = owner;
        image = null;
        text = null;
    }
}
