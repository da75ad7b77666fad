/*
 * Opens YqtsClassActivity for the clicked row, passing its ClassInfo as the ClassInfo extra. The
 * cast assumes every row item of this list is a ClassInfo.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unc.android.umusic.media.yqts.data.ClassInfo;

/**
 * A class opens its books.
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final YqtsActivity activity;

	CategoryItemClickListener(YqtsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClassInfo info = (ClassInfo) parent.getItemAtPosition(position);
		activity.startActivity(new Intent(activity, YqtsClassActivity.class).putExtra("ClassInfo", info));
	}
}
