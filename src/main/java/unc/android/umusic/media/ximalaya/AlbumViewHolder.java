/*
 * Views of one album row, found once when the row is inflated and kept in its tag so
 * AlbumAdapter.getView can reuse them.
 */
package unc.android.umusic.media.ximalaya;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {
    TextView name;
    ImageView cover;
    TextView author;
    CheckBox collectionBox;
    ImageView playingIcon;
}
