/*
 * Calls the adapter's loadPage on a background thread, then on the UI thread appends a non-null
 * page and reports success or failure to the view's finishLoad.
 */
package unc.android.umusic.media;

import android.os.AsyncTask;

import java.util.List;

/**
 * Reads the next page of a MoreRefreshBaseView's adapter and adds it.
 */
final class LoadMoreTask extends AsyncTask<Void, Void, List> {
	final MoreRefreshBaseView view;

	LoadMoreTask(MoreRefreshBaseView view) {
		this.view = view;
	}

	@Override
	protected final List doInBackground(Void... params) {
		return view.adapter.loadPage();
	}

	@Override
	protected final void onPostExecute(List page) {
		if (page != null) {
			view.adapter.addPage(page);
		}
		view.finishLoad(page != null);
	}
}
