/*
 * Per-row holder created in CategoryAlbumAdapter.getView; the four views are set on inflation and
 * rebound on every bind, and the adapter reference is kept but not read here.
 */
package unc.android.umusic.media.ximalaya;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's child views in the row's tag, so getView skips findViewById on recycled rows.
 */
final class CategoryAlbumViewHolder
{
    final CategoryAlbumAdapter adapter;
    ImageView           coverView;
    TextView            nameView;
    TextView            authorView;
    CheckBox            checkBox;
    
    CategoryAlbumViewHolder(CategoryAlbumAdapter adapter)
    {
        this.adapter = adapter;
    }
}
