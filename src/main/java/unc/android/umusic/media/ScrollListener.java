/*
 * Scroll listener that asks the view for more rows only when scrolling comes to rest with the last
 * row visible.
 */
package unc.android.umusic.media;

import android.widget.AbsListView;

/**
 * Asks for the next page when scrolling stops at the end of the list.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
	final MoreRefreshBaseView view;

	ScrollListener(MoreRefreshBaseView view) {
		this.view = view;
	}

	@Override
	public final void onScrollStateChanged(AbsListView list, int scrollState) {
		// Example: with 20 rows, a last visible position of 19 equals count-1 and loads, while
		// stopping at 18 does not.
		if (scrollState == SCROLL_STATE_IDLE && list.getLastVisiblePosition() == list.getCount() - 1) {
			view.loadMore();
		}
	}

	@Override
	public final void onScroll(AbsListView list, int first, int visible, int total) {
	}
}
