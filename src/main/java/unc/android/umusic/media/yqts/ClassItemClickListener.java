/*
 * Opens YqtsAudioActivity for the clicked row, passing its BookInfo as the BookInfo extra. The
 * cast assumes every row item of this list is a BookInfo.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unc.android.umusic.media.yqts.data.BookInfo;

/**
 * A book opens its audios.
 */
final class ClassItemClickListener implements AdapterView.OnItemClickListener {
	final YqtsClassActivity activity;

	ClassItemClickListener(YqtsClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookInfo info = (BookInfo) parent.getItemAtPosition(position);
		activity.startActivity(new Intent(activity, YqtsAudioActivity.class).putExtra("BookInfo", info));
	}
}
