/*
 * Opens the album screen for a tapped collection row. It reads the row from the adapter's cursor
 * and passes the album's id and title as intent extras.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class CollectionItemClickListener implements
		android.widget.AdapterView.OnItemClickListener
{

	final CollectionActivity	activity;

	CollectionItemClickListener(CollectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position,
			long id)
	{
		// For a cursor-backed adapter, this returns the shared cursor moved to the tapped row.
		Cursor cursor = (Cursor) adapterview.getItemAtPosition(position);
		int idIndex = cursor.getColumnIndex("_id");
		int titleIndex = cursor.getColumnIndex("title");
		int thumbnailIndex = cursor.getColumnIndex("thumbnail");
		int nicknameIndex = cursor.getColumnIndex("nickname");
		AlbumInfo album = new AlbumInfo(cursor.getInt(idIndex),
				cursor.getString(titleIndex), cursor.getString(thumbnailIndex), cursor
						.getString(nicknameIndex));
		Intent intent = new Intent(activity, AlbumActivity.class);
		// Only id and title travel to AlbumActivity; thumbnail and nickname are read but not sent.
		intent.putExtra("id", album.albumId);
		intent.putExtra("title", album.title);
		activity.startActivity(intent);
	}
}
