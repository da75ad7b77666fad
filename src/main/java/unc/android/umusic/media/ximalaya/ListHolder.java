package unc.android.umusic.media.ximalaya;

import android.view.View;

/**
 * Per-list state kept as a ListView's tag: its loader and footer view.
 */
final class ListHolder {

	SearchAdapter			loader;
	View					footerView;
	final SearchActivity	activity;

	private ListHolder(SearchActivity searchactivity) {
		super();
		activity = searchactivity;
	}

	/**
	 * The byte argument is ignored.
	 */
	ListHolder(SearchActivity searchactivity, byte byte0) {
		this(searchactivity);
	}
}
