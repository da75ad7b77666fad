/*
 * Keeps the user's saved sounds and albums in a local SQLite file with two tables. The save and
 * delete methods write single rows. The load methods copy all rows into SoundInfo or AlbumInfo
 * lists and close their cursor. The query methods return an open cursor already on its first row
 * and leave it open for the caller.
 */
package unc.android.umusic.media.ximalaya;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class CollectionDatabase extends SQLiteOpenHelper
{

    public CollectionDatabase(Context context)
    {
        // This is schema version 1. onUpgrade does nothing, so raising this number leaves existing
        // tables unchanged.
        super(context, "collection.db", null, 1);
    }

    public final List loadSounds()
    {
        ArrayList sounds = new ArrayList();
        Cursor cursor = getReadableDatabase().query("sounds", null, null,
                null, null, null, null);
        // On an empty table moveToFirst returns false, and the method returns an empty list.
        if (cursor.moveToFirst())
        {
            int idIndex = cursor.getColumnIndex("_id");
            int titleIndex = cursor.getColumnIndex("title");
            int thumbnailIndex = cursor.getColumnIndex("thumbnail");
            int nicknameIndex = cursor.getColumnIndex("nickname");
            int playIndex = cursor.getColumnIndex("play");
            // Walks exactly getCount rows and advances after each read, so the first row is read
            // before any move.
            for (int i = 0; i < cursor.getCount(); i++)
            {
                int id = cursor.getInt(idIndex);
                String title = cursor.getString(titleIndex);
                String thumbnail = cursor.getString(thumbnailIndex);
                String nickname = cursor.getString(nicknameIndex);
                String play = cursor.getString(playIndex);
                SoundInfo soundinfo = new SoundInfo(id, title, thumbnail, play, nickname);
                sounds.add(soundinfo);
                cursor.moveToNext();
            }

        }
        cursor.close();
        return sounds;
    }

    public final void saveSound(SoundInfo sound)
    {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(sound.id));
        values.put("title", sound.title);
        values.put("thumbnail", sound.coverUrl);
        values.put("nickname", sound.nickname);
        values.put("play", sound.playPath);
        // play is the primary key of sounds, so saving a sound whose play path is already stored
        // fails; insert then returns -1 rather than throwing.
        database.insert("sounds", null, values);
    }

    public final void saveAlbum(AlbumInfo album)
    {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(album.albumId));
        values.put("title", album.title);
        values.put("thumbnail", album.coverPath);
        values.put("nickname", album.nickname);
        // albums is keyed by _id, so a second save of the same album id is rejected in the same
        // way.
        database.insert("albums", null, values);
    }

    public final Cursor querySounds()
    {
        Cursor cursor = getReadableDatabase().query("sounds", null, null,
                null, null, null, null);
        // The cursor is left on the first row and stays open for the caller.
        cursor.moveToFirst();
        return cursor;
    }

    public final void deleteSound(SoundInfo sound)
    {
        SQLiteDatabase database = getWritableDatabase();
        // Matches on the play path, which is the sounds key, so the id field plays no part.
        database.delete("sounds", "play=?", new String[]
        { sound.playPath });
    }

    public final void deleteAlbum(AlbumInfo album)
    {
        SQLiteDatabase database = getWritableDatabase();
        // The id is bound as a string; SQLite compares it with the integer key through column
        // affinity.
        database.delete("albums", "_id=?", new String[]
        { String.valueOf(album.albumId) });
    }

    public final List loadAlbums()
    {
        ArrayList albums = new ArrayList();
        Cursor cursor = getReadableDatabase().query("albums", null, null,
                null, null, null, null);
        if (cursor.moveToFirst())
        {
            int idIndex = cursor.getColumnIndex("_id");
            int titleIndex = cursor.getColumnIndex("title");
            int thumbnailIndex = cursor.getColumnIndex("thumbnail");
            int nicknameIndex = cursor.getColumnIndex("nickname");
            // Same row walk as loadSounds, without the play column.
            for (int i = 0; i < cursor.getCount(); i++)
            {
                int id = cursor.getInt(idIndex);
                String title = cursor.getString(titleIndex);
                String thumbnail = cursor.getString(thumbnailIndex);
                String nickname = cursor.getString(nicknameIndex);
                AlbumInfo albuminfo = new AlbumInfo(id, title, thumbnail, nickname);
                albums.add(albuminfo);
                cursor.moveToNext();
            }

        }
        cursor.close();
        return albums;
    }

    public final Cursor queryAlbums()
    {
        Cursor cursor = getReadableDatabase().query("albums", null, null,
                null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // Runs once, when the database file is first created; play is the sounds key and _id is
        // the albums key.
        sqlitedatabase
                .execSQL("create table sounds(_id INTEGER AUTO_INCREMENT, title TEXT, thumbnail TEXT, nickname TEXT, play TEXT PRIMARY KEY)");
        sqlitedatabase
                .execSQL("create table albums(_id INTEGER PRIMARY KEY, title TEXT, thumbnail TEXT, nickname TEXT)");

    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
    {
    }
}
