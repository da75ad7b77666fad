/*
 * Handles a tap on an album row. It rebuilds the player's playlist from every row, in list order,
 * and switches to the tapped position. It stores that position in activity.pageIndex. It then
 * opens the device picker when no device is selected, or else broadcasts the PLAY_OPEN action.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import unc.android.umusic.AppState;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	
	final AlbumActivity activity;
	
	AlbumItemClickListener(AlbumActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		PlayListManager playListManager = PlayListManager.getInstance();
		adapterview.getItemAtPosition(i);
		
		ArrayList<IndexedItem> playlist = new ArrayList<IndexedItem>();
		
		// Each SoundInfo is copied into an IndexedItem in row order, so playlist index i is row i
		// and switchTo(i) picks the tapped sound.
		for(int c=0; c < activity.adapter.getCount(); c++){
			IndexedItem item = new IndexedItem();		
			SoundInfo sound = (SoundInfo)adapterview.getItemAtPosition(c);
			item.id = sound.id;
			item.title = sound.title;
			item.url = sound.playPath;		
			item.artist = sound.nickname;
			item.coverUrl = sound.coverUrl;
			playlist.add(item);					
		}
		playListManager.setPlayList(playlist, 0);
		playListManager.switchTo(i);
		
		activity.pageIndex = i;
		
		if(AppState.getCurrentDevice() == null){
			activity.openDevicePicker();
		}else{
			//call play service
			Intent intent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN");
			activity.sendBroadcast(intent);		
		}
	}	

}
