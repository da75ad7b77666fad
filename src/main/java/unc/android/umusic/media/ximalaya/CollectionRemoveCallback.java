/*
 * Removes a saved album when its row's delete action fires. It reads the row's id, title,
 * thumbnail and nickname columns into an AlbumInfo, deletes that album from the database, shows a
 * toast and requeries the cursor so the list drops the row.
 */
package unc.android.umusic.media.ximalaya;

import android.database.Cursor;
import android.widget.Toast;

import unc.android.umusic.R;

final class CollectionRemoveCallback implements OnDeleteListener {

	final CollectionActivity parent;

	CollectionRemoveCallback(CollectionActivity parent) {
		this.parent = parent;
	}
	@Override
	public final void onDelete(Cursor cursor) {
		// The cursor must already be positioned on the row being removed.
		int id_Column = cursor.getColumnIndex("_id");
		int title_Column = cursor.getColumnIndex("title");
		int thumbnailColumn = cursor.getColumnIndex("thumbnail");
		int nicknameColumn = cursor.getColumnIndex("nickname");
			
		int albumId = cursor.getInt(id_Column);
		String title = cursor.getString(title_Column);
		String thumbnailUrl = cursor.getString(thumbnailColumn);
		String author = cursor.getString(nicknameColumn);
		AlbumInfo album = new AlbumInfo(albumId, title, thumbnailUrl, author);
		parent.dataSource.deleteAlbum(album);
		Toast.makeText(parent, R.string.cancel_collection, Toast.LENGTH_SHORT).show();
		
		cursor.requery();
	}
}
