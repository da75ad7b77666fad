/*
 * Scrolls the list to the first song whose index letter equals the first character of the side bar
 * result; a letter with no match leaves the list where it is.
 */
package unc.android.umusic.media.local;

import unc.android.umusic.utils.ResultListener;

final class SideBarListener implements ResultListener{

	final LocalMediaActivity activity;
	
	SideBarListener(LocalMediaActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onResult(String s) {
		int position = activity.localMusicAdapter.findPositionForLetter(s.charAt(0));
		if(position != -1){
			activity.listView.setSelection(position);
		}
	}

}
