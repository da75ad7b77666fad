/*
 * Opens the detail screen for a tapped row of the hot list. A BookInfo goes to YqtsAudioActivity
 * under the extra "BookInfo". Any other row goes to YqtsClassActivity under "ClassInfo".
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unc.android.umusic.media.yqts.data.BookInfo;
import unc.android.umusic.media.yqts.data.ClassInfo;

/**
 * A recommended book opens its audios, a recommended class its books.
 */
final class HotCommendItemClickListener implements AdapterView.OnItemClickListener {
	final YqtsHotCommendActivity activity;

	HotCommendItemClickListener(YqtsHotCommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof BookInfo) {
			activity.startActivity(new Intent(activity, YqtsAudioActivity.class).putExtra("BookInfo", (BookInfo) item));
		} else {
			activity.startActivity(new Intent(activity, YqtsClassActivity.class).putExtra("ClassInfo", (ClassInfo) item));
		}
	}
}
