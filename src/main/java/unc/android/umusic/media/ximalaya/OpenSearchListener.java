/*
 * Click handler that starts SearchActivity from XimalayaActivity with no extras.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Intent;
import android.view.View;

final class OpenSearchListener implements View.OnClickListener {
	
	private final XimalayaActivity activity;
	
	OpenSearchListener(XimalayaActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {

		Intent intent =
				new Intent(activity, SearchActivity.class);
		activity.startActivity(intent);

	}

}
