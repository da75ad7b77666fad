/*
 * Starts playback when a row in the collection list is tapped. It turns every cursor row of the
 * list into an IndexedItem playlist, hands it to the shared PlayListManager and selects the tapped
 * position. It then either asks the user to pick a device when none is set, or broadcasts a
 * play-open request.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import unc.android.umusic.AppState;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;

final class CollectionPlayListener implements AdapterView.OnItemClickListener
{
    final CollectionActivity    activity;
    
    CollectionPlayListener(CollectionActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Log.e("CollectionActivity", "activity play +");
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // Indexes are looked up once from the tapped row and reused for each row in the loop
        // below, which assumes all rows share the same columns.
        int idIndex = cursor.getColumnIndex("_id");
        int titleIndex = cursor.getColumnIndex("title");
        int nicknameIndex = cursor.getColumnIndex("nickname");
        int playIndex = cursor.getColumnIndex("play");
        int thumbnailIndex = cursor.getColumnIndex("thumbnail");
        
        ArrayList<IndexedItem> playList = new ArrayList<IndexedItem>();
        // Copies each row, not just the tapped one, so the playlist holds the whole list in list
        // order; tapping row 2 of 5 builds 5 items, and switchTo(2) then picks the third.
        for (int index = 0; index < parent.getCount(); ++index)
        {
            Cursor row = (Cursor) parent.getItemAtPosition(index);
            IndexedItem indexedItem = new IndexedItem();
            indexedItem.id = row.getInt(idIndex);
            indexedItem.title = row.getString(titleIndex);
            indexedItem.url = row.getString(playIndex);
            indexedItem.artist = row.getString(nicknameIndex);
            indexedItem.coverUrl = row.getString(thumbnailIndex);
            playList.add(indexedItem);
        }
        
        PlayListManager playListManager = PlayListManager.getInstance();
        playListManager.setPlayList(playList, 1);
        playListManager.switchTo(position);

        // With no current output device the picker is opened instead of broadcasting; the playlist
        // has already been set at this point either way.
        if (AppState.getCurrentDevice() == null)
        {
            this.activity.openDevicePicker();
        }
        else
        {
            Intent intent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN");
            this.activity.sendBroadcast(intent);
        }
    }

}
