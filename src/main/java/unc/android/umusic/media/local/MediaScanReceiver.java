/*
 * After the system media scan finishes, rebuilds the sounds table from the media store and reloads
 * the activity's list. It works only while the activity shows a progress dialog. It replaces every
 * table row inside one transaction, re-queries through SoundDbHelper with the activity's hifi
 * flag, refreshes the adapter and dismisses the dialog.
 */
package unc.android.umusic.media.local;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;

final class MediaScanReceiver extends BroadcastReceiver{

	final LocalMediaActivity activity;
	
	MediaScanReceiver(LocalMediaActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		// A null dialog means no rescan is pending, so the broadcast is ignored. Clearing the
		// dialog at the end turns later broadcasts into no-ops until a new dialog is set.
		if(activity.progressDialog != null){
			String[] projection = new String[]{  
                MediaStore.Audio.Media._ID,  
                MediaStore.Audio.Media.DATA,  
                MediaStore.Audio.Media.TITLE,  
                MediaStore.Audio.Media.MIME_TYPE,  
                MediaStore.Audio.Media.DURATION,  
                MediaStore.Audio.Media.ARTIST,  
                MediaStore.Audio.Media.ALBUM,  
                MediaStore.Audio.Media.SIZE,  
                MediaStore.Audio.Media.ALBUM_ID,  
                MediaStore.Audio.Media.DISPLAY_NAME};   
		
			Cursor cur = MediaStore.Images.Media.query(  
                activity.getContentResolver(),  
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,  
                projection, 
                MediaStore.Audio.Media.MIME_TYPE+" in ('audio/mpeg', 'audio/aac', 'audio/flac', 'audio/x-wav')", 
                null,   
                MediaStore.Audio.Media.TITLE_KEY);
			
			cur.moveToFirst();
			SQLiteDatabase db = activity.dbHelper.getWritableDatabase();  
			db.beginTransaction();
			// Deleting all rows first, inside the transaction, replaces the table's contents
			// instead of appending to them.
			db.delete(SoundDbHelper.TABLE_SOUNDS, null, null);
			int count = cur.getCount();
			// One ContentValues is reused, but every key is put again on each pass, so no value
			// carries over between rows.
			ContentValues cv = new ContentValues();
			for (int i=0;i < count;i++) {
				
				int bitrate = 0;
				// MediaMetadataRetriever's bitrate is used on API 14 and later. A result of 0, or
				// no bitrate in the metadata, falls through to the estimate below.
				if(Build.VERSION.SDK_INT >= 14){
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					
					retriever.setDataSource(cur.getString(1));
					String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
					if(value != null)
						bitrate = Integer.parseInt(value); 
					try {
						retriever.release();
					} catch (IOException e) {
					}
				}
				// fall back to size (bytes) and duration (ms); under one second leaves 0, not hifi
				if(bitrate == 0 && cur.getInt(4) >= 1000){
					// For example, 4000000 bytes over 200000 ms gives 4000000*8/200 = 160000
					// bit/s, which is not hifi. The duration is truncated to whole seconds before
					// dividing.
					bitrate = cur.getInt(7) * 8 / (cur.getInt(4) / 1000);
				}

				// Uses the same 192000 bit/s cut as LocalMediaActivity.queryLocalSongs.
				if(bitrate < 192000){
					cv.put("is_hifi", false);
				}else{
					cv.put("is_hifi", true);
				}
				cv.put("title", cur.getString(2));
				cv.put("artist", cur.getString(5));
				// The play column stores the file path, which querySounds returns as the item url.
				cv.put("play", cur.getString(1));
				cv.put("size", cur.getInt(7));
				// Duration is stored in milliseconds; querySounds formats it when reading.
				cv.put("duration", cur.getInt(4));
				db.insert(SoundDbHelper.TABLE_SOUNDS, null, cv);
				cur.moveToNext();
			}
			cur.close();
			// The transaction is marked successful only after every insert, so endTransaction
			// commits all the rows together.
			db.setTransactionSuccessful();
			db.endTransaction();
			
			// setSongs recomputes the index letters and re-sorts, which keeps the rows and the
			// side bar aligned.
			activity.localMusicAdapter.setSongs(activity.dbHelper.querySounds(activity.hifi));
			activity.localMusicAdapter.notifyDataSetChanged();
			
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		
	}

}
