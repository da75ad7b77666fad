/*
 * Forwards a list tap to the page, which uses the row position as the index into its adapter's
 * songs.
 */
package unc.android.umusic.media.local;

import android.view.View;
import android.widget.AdapterView;

final class LocalListClickListener implements AdapterView.OnItemClickListener{

	final LocalMusicPage page;
	
	LocalListClickListener(LocalMusicPage page){
		this.page = page;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		page.playSongAt(position);
	}

}
