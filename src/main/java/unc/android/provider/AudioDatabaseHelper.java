/*
 * Opens the provider's SQLite file using the name and version that CurrentAudioProvider's
 * constructor sets. It builds both tables the first time the file is created.
 */
package unc.android.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages the underlying SQLite database connection.
 *
 */
final class AudioDatabaseHelper extends SQLiteOpenHelper {
	
	final CurrentAudioProvider provider;

	public AudioDatabaseHelper(CurrentAudioProvider outer, Context context) {
		super(context, outer.databaseName, null, outer.databaseVersion);
		this.provider = outer;
	}

	/**
	 * Creates the current_audio_data and last_audio_list tables.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Both tables use _id INTEGER PRIMARY KEY, so _id holds the row id that insert returns and
		// that the single-row URIs address.
		db.execSQL("CREATE TABLE current_audio_data(_id INTEGER PRIMARY KEY,audio_url TEXT,audio_name TEXT,audio_artist TEXT,audio_album TEXT,audio_duration TEXT,audio_thumbnail_url TEXT,audio_type INTEGER);");
		db.execSQL("CREATE TABLE last_audio_list(_id INTEGER PRIMARY KEY,position INTEGER,last_position INTEGER,audio_thumbnail_url TEXT,audio_name TEXT,audio_author TEXT,audio_album TEXT,audio_duration TEXT,audio_url TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}
}
