/*
 * Answers MediaStore audio queries in tests from one SQLite table: insert stores a row and query
 * reads the table back, while update, delete and getType change or report nothing.
 */
package unc.android.umusic.media.local;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's audio library for tests: MediaStore's audio table in a database of its own, under
 * the authority "media", which Robolectric does not provide.
 */
public class AudioStore extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path opens an in-memory database, so each provider instance starts empty and
		// nothing outlives it.
		db = SQLiteDatabase.create(null);
		// The columns carry the MediaStore.Audio.Media names the tests write, such as duration in
		// milliseconds and _size in bytes, so their ContentValues insert as they are.
		db.execSQL("create table audio (_id integer primary key, _data text, title text, mime_type text, duration integer,"
				+ " artist text, album text, _size integer, album_id integer, _display_name text, title_key text)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// The URI is ignored: every query reads the one audio table, with no grouping.
		return db.query("audio", projection, selection, args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The returned URI appends the row id from db.insert, which is -1 when the insert fails.
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
