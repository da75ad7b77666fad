/*
 * Stores scanned tracks in a single sounds table in sounds.db and reads them back as IndexedItems.
 * MediaScanReceiver fills the table. querySounds returns every row, or only rows with is_hifi
 * equal to 1, and converts each duration from milliseconds to formatted text.
 */
package unc.android.umusic.media.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.uMusicApplication;
import unc.android.umusic.utils.TimeUtils;

public final class SoundDbHelper extends SQLiteOpenHelper{
	
	/**
	 * Table name shared with MediaScanReceiver, which deletes and inserts rows here.
	 */
	static final String TABLE_SOUNDS = "sounds";
	
	protected SoundDbHelper() {
		super(uMusicApplication.getContext(), "sounds.db", null, 1);
	}
	
	public final List querySounds(boolean hifi){
		List list = new ArrayList();
		SQLiteDatabase readableDB = this.getReadableDatabase();
		Cursor cursor;
		if(hifi){
			// Boolean values are stored as the integers 1 and 0, so matching the string 1 selects
			// the hifi rows.
			cursor = readableDB.query(SoundDbHelper.TABLE_SOUNDS, null, "is_hifi=?", new String[]{"1"}, null, null, null);
		}else{
			cursor = readableDB.query(SoundDbHelper.TABLE_SOUNDS, null, null, null, null, null, null);
		}
		
		// An empty result skips the loop and returns an empty list.
		if(cursor.moveToFirst()){
			// Column indices are looked up by name once, before the loop.
			int _idIdx = cursor.getColumnIndex("_id");
			int titleIdx = cursor.getColumnIndex("title");
			int artistIdx = cursor.getColumnIndex("artist");
			int playIdx = cursor.getColumnIndex("play");
			int sizeIdx = cursor.getColumnIndex("size");
			int isHqIdx = cursor.getColumnIndex("is_hifi");
			int durationIdx = cursor.getColumnIndex("duration");
			for(int i=0; i<cursor.getCount(); i++){
				int _id = cursor.getInt(_idIdx);
				String title = cursor.getString(titleIdx);
				String artist = cursor.getString(artistIdx);
				String play = cursor.getString(playIdx);
				int size = cursor.getInt(sizeIdx);
				// Any non-zero value counts as hq.
				boolean isHQ = cursor.getInt(isHqIdx) != 0;
				int duration = cursor.getInt(durationIdx);
				
				IndexedItem item = new IndexedItem();
				item.id = _id;
				item.title = title;
				item.artist = artist;
				item.url = play;
				item.size = size;
				item.hq = isHQ;
				// For example, 245000 ms becomes 245 s before formatting; no Context is passed.
				item.duration = TimeUtils.formatDuration(null, duration / 1000);
				
				list.add(item);
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Columns are an integer _id, text title, artist and play path, an integer size, the
		// is_hifi flag, and the duration in milliseconds.
		String sql = String.format("create table %s (%s INTEGER AUTO INCREMENT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER)", "sounds", "_id", "title", "artist", "play", "size", "is_hifi", "duration");
		db.execSQL(sql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
