/*
 * Queries the external audio table of MediaStore and copies each row into a FileItem. scan does
 * this synchronously on the calling thread. prepare only calls the model's reload, so setModel
 * must come first or prepare throws NullPointerException.
 */
package unc.android.umusic.filegallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Reads the phone's audio files from MediaStore for a model, which prepare() fills.
 */
public final class FileScanner {
	private final Context context;
	private FileListCallback model;

	public FileScanner(Context context) {
		this.context = context;
	}

	public void setModel(FileListCallback model) {
		this.model = model;
	}

	/** Fills the model's list. */
	public void prepare() {
		model.reload();
	}

	public FileList scan() {
		FileList list = new FileList();
		// The order of this array fixes the cursor indexes read below, from 0 for _ID to 7 for
		// DURATION.
		String[] columns = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION };
		// Sorting by TITLE_KEY, the title's collation key, returns the items in title order.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Audio.Media.TITLE_KEY);
		// A null cursor, which the resolver can return, yields an empty list.
		while (cursor != null && cursor.moveToNext()) {
			FileItem item = new FileItem();
			item.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
			item.fileName = cursor.getString(1);
			item.title = cursor.getString(2);
			item.artist = cursor.getString(3);
			item.album = cursor.getString(4);
			item.path = cursor.getString(5);
			item.size = cursor.getInt(6);
			item.duration = cursor.getLong(7);
			list.items.add(item);
		}
		if (cursor != null) {
			// Closed after every row is copied; the list keeps no reference to the cursor.
			cursor.close();
		}
		return list;
	}
}
