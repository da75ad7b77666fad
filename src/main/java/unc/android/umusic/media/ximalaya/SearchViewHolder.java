/*
 * Name, author and checkbox views of one search row, kept in the row's tag for reuse.
 */
package unc.android.umusic.media.ximalaya;

import android.widget.CheckBox;
import android.widget.TextView;

final class SearchViewHolder {
    TextView musicName;
    TextView musicAuthor;
    CheckBox collectionBox;
}
