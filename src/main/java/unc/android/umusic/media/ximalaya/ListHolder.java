package unc.android.umusic.media.ximalaya;

import android.view.View;

/**
 * Per-list state kept as a ListView's tag: its loader and footer view.
 */
final class ListHolder {

	SearchAdapter			loader;
	View					footerView;
	final SearchActivity	activity;

	ListHolder(SearchActivity activity) {
		super();
		this.activity = activity;
	}
}
