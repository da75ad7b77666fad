/*
 * Handles a tap on a local media row: with no current device it opens the device picker, otherwise
 * it selects the track and broadcasts a play-open request.
 */
package unc.android.umusic.media.local;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unc.android.umusic.AppState;

final class ActivityItemClickListener implements AdapterView.OnItemClickListener{

	final LocalMediaActivity activity;
	
	ActivityItemClickListener(LocalMediaActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// Stored first so that onActivityResult can select this row once a device has been picked.
		activity.selectedPos = position;
		
		if(AppState.getCurrentDevice() == null){
			activity.openDevicePicker();
		}else if(activity.selectTrack(activity.selectedPos)){
			Intent intent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN");
			activity.sendBroadcast(intent);
		}

	}

}
