/*
 * Content provider over two SQLite tables, current_audio_data and last_audio_list, reached through
 * one authority. A static UriMatcher maps each request URI to a code: 2 and 4 address whole
 * tables, 20 and 40 a single row by its numeric _id. onCreate only builds the helper; the database
 * opens on the first getWritableDatabase call. Inserts and updates notify the content resolver, so
 * cursors returned by query, which watch the request URI, can reload.
 */
package unc.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;

public class CurrentAudioProvider extends ContentProvider {

  /**
   * -1 is UriMatcher.NO_MATCH, the code returned for URIs that fit no pattern.
   */
  private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
  private AudioDatabaseHelper dbHelper = null;
  String databaseName;
  int databaseVersion;

  static {
      URI_MATCHER.addURI("unc.umusic.current_audio.ContentProvider", "current_audio_data", 2);
      // The # wildcard matches only digits, so the last path segment used in _id= clauses for
      // codes 20 and 40 is always numeric.
      URI_MATCHER.addURI("unc.umusic.current_audio.ContentProvider", "current_audio_data/#", 20);
      
      URI_MATCHER.addURI("unc.umusic.current_audio.ContentProvider", "last_audio_list", 4);
      
      URI_MATCHER.addURI("unc.umusic.current_audio.ContentProvider", "last_audio_list/#", 40);
  }

  /**
   * These fields must be set here, before onCreate, because the helper's constructor reads them.
   */
  public CurrentAudioProvider(){
      databaseName = "umusic_provider";
      databaseVersion = 1;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    int match = URI_MATCHER.match(uri);
    Log.d("jdoe"," ddeeeeeeeeeeeeeeeeeeeeeeee == "+uri+"sMathcc === "+URI_MATCHER.toString());
		// Only whole-table URIs can delete; a single-row URI such as current_audio_data/5 throws
		// IllegalArgumentException.
		switch(match) {
		case 2:
		case 4:
			SQLiteDatabase sql = dbHelper.getWritableDatabase();
			long rows = 0;
			switch(match) {
			case 2:
				rows = sql.delete("current_audio_data", selection, selectionArgs);
				break;
			// For last_audio_list the selection and its arguments are not passed, so every row is
			// deleted and that count is returned.
			case 4:
				rows = sql.delete("last_audio_list", null, null);
				Log.d("jdoe"," ddeeeeeeeeeeeeididiididididiiddididididiid ====   "+rows);
				break;
			}
			return (int) rows;
		default:
			throw new IllegalArgumentException("Unknown or Invalid URI" + uri);
		}
  }

  @Override
  public String getType(Uri uri)
  {
	  String type = null;
	  // Whole-table codes report a directory MIME type and row codes an item type; unknown URIs
	  // throw rather than return null.
	  switch(URI_MATCHER.match(uri)) {
	  case 2:
		  type = "vnd.android.cursor.dir/CONTENT_TYPE";
		  break;
	  case 4:
		  type = "vnd.android.cursor.dir/CONTENT_TYPE";
		  break;
	  case 20:
		  type = "vnd.android.cursor.item/CONTENT_TYPE";
		  break;
	  case 40:
		  type = "vnd.android.cursor.item/CONTENT_TYPE";
		  break;
	  default:
		  throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
	  }
	  return type;
  }

  @Override
  public Uri insert(Uri uri, ContentValues initialValues)
  {
	  int match = URI_MATCHER.match(uri);
	    Log.d("jdoe"," uuuuuuuuuuuuu == "+uri+"sMathcc === "+URI_MATCHER.toString());
		// Only whole-table URIs accept inserts. The new row id is appended to the request URI, so
		// last_audio_list with id 3 gives last_audio_list/3.
		switch(match) {
		case 2:
		case 4:
			SQLiteDatabase sql = dbHelper.getWritableDatabase();
			long rows = -1;
			switch(match) {
			case 2:
				rows = sql.insert("current_audio_data", null, initialValues);
				break;
			case 4:
				rows = sql.insert("last_audio_list", null, initialValues);
				break;
			}
			
			// SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException; on
			// success, observers of the new row URI are notified.
			if(rows > 0) {
					Uri insertUri = ContentUris.withAppendedId(uri,rows);
					this.getContext().getContentResolver().notifyChange(insertUri, null);
					return insertUri;
			}else {
					throw new SQLException("Failed to insert row into " + uri);
			}
			
		default:
			throw new IllegalArgumentException("Unknown or Invalid URI" + uri);
		} 
  }

  @Override
  public boolean onCreate()
  {
    // Constructing the helper does not open the file; it opens on the first getWritableDatabase
    // call in a query or write.
    dbHelper = new AudioDatabaseHelper(this, getContext());
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode)
		  throws FileNotFoundException {
	  return super.openFile(uri, mode);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder)
  {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    switch (URI_MATCHER.match(uri))
    {
    case 2:
      builder.setTables("current_audio_data");
      break;
    case 4:
    	builder.setTables("last_audio_list");
    	break;
    case 20:
      builder.setTables("current_audio_data");
      // Adds the row filter to the WHERE clause, and the builder joins it with the caller's
      // selection using AND.
      builder.appendWhere("_id=" + uri.getLastPathSegment());
      break;
    case 40:
      builder.setTables("last_audio_list");
      builder.appendWhere("_id=" + uri.getLastPathSegment());
      break;
    }
    Cursor cursor = builder.query(this.dbHelper.getWritableDatabase(), projection,
        selection, selectionArgs, null, null, sortOrder);
    // Registers the cursor on the request URI, so notifyChange calls from insert and update can
    // tell its observers to reload.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs)
  {
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    int count = 0;
    // Unlike query, an unmatched URI throws here before anything is changed.
    switch (URI_MATCHER.match(uri))
    {
    default:
      throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
    case 2:
      count = db.update("current_audio_data", values, selection, selectionArgs);
      break;
    case 4:
    	count = db.update("last_audio_list", values, selection, selectionArgs);
    	break;
    case 20:
    {
      String str = uri.getLastPathSegment();
      // With no caller selection the row id alone is the WHERE clause; otherwise the two are
      // joined with and, so 'audio_type=?' becomes 'audio_type=? and _id=7'.
      if (TextUtils.isEmpty(selection))
        count = db.update("current_audio_data", values, "_id=" + str, null);
      else
        count = db.update("current_audio_data", values, selection + " and _id=" + str, selectionArgs);
      break;
    }
    case 40:
    {
        String str = uri.getLastPathSegment();
        if (TextUtils.isEmpty(selection))
          count = db.update("last_audio_list", values, "_id=" + str, selectionArgs);
        else
          count = db.update("last_audio_list", values, selection + " and _id=" + str, selectionArgs);
        break;
      }
    }
    // Notifies even when count is 0.
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }
}
