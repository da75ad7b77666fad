/*
 * Click handler that removes the view's error view and asks for the page again through loadMore.
 */
package unc.android.umusic.media;

import android.view.View;

/**
 * Tapping the error in place of the first page tries that page again.
 */
final class RetryClickListener implements View.OnClickListener {
	final MoreRefreshBaseView view;

	RetryClickListener(MoreRefreshBaseView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.removeView(view.errorView);
		view.loadMore();
	}
}
