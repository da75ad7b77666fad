/*
 * Deletes a saved sound from the collection. It reads the cursor's current row into a SoundInfo,
 * removes it through the activity's data source, then re-runs the cursor's query so the list no
 * longer shows the row.
 */
package unc.android.umusic.media.ximalaya;

import android.database.Cursor;

final class CollectionCursorCallback implements OnDeleteListener
{
    final CollectionActivity    activity;
    
    CollectionCursorCallback(CollectionActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onDelete(Cursor cursor)
    {
        // The cursor must already sit on the row to delete, and column indexes are looked up by
        // name, so the query must include _id, title, nickname, play and thumbnail.
        int idIndex = cursor.getColumnIndex("_id");
        int titleIndex = cursor.getColumnIndex("title");
        int nicknameIndex = cursor.getColumnIndex("nickname");
        int playIndex = cursor.getColumnIndex("play");
        int thumbnailIndex = cursor.getColumnIndex("thumbnail");
        int id = cursor.getInt(idIndex);
        String title = cursor.getString(titleIndex);
        String coverUrl = cursor.getString(thumbnailIndex);
        String playPath = cursor.getString(playIndex);
        String nickname = cursor.getString(nicknameIndex);
        SoundInfo sound = new SoundInfo(id, title, coverUrl, playPath, nickname);
        this.activity.dataSource.deleteSound(sound);
        cursor.requery();
    }
}
