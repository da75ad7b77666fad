/*
 * Base adapter that keeps its rows in one list: subclasses supply loadPage, LoadMoreTask appends
 * the result through addPage, and row positions double as ids.
 */
package unc.android.umusic.media;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows that come page by page: a MoreRefreshBaseView asks for the next page while there are more.
 */
public abstract class RefreshAdapter extends BaseAdapter {
	protected final List items = new ArrayList();
	/**
	 * Starts true so the first page is requested; nothing in this class clears it.
	 */
	protected boolean more = true;

	public boolean hasMore() {
		return more;
	}

	/**
	 * Reads the next page, off the UI thread; null when it could not be read.
	 */
	protected abstract List loadPage();

	final void addPage(List page) {
		items.addAll(page);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
