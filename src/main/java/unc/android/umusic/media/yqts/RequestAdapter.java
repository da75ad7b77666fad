/*
 * Feeds a RefreshAdapter list from a ListRequest, reading one page per loadPage call. Each row is
 * drawn as one TextView line whose text depends on the item's type.
 */
package unc.android.umusic.media.yqts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import unc.android.umusic.R;
import unc.android.umusic.media.RefreshAdapter;
import unc.android.umusic.media.yqts.data.AudioInfo;
import unc.android.umusic.media.yqts.data.BookInfo;
import unc.android.umusic.media.yqts.data.ClassInfo;
import unc.android.umusic.media.yqts.data.ListRequest;

/**
 * Rows of books, classes or audios, read page by page from the audiobook service.
 */
class RequestAdapter extends RefreshAdapter {
	private final ListRequest request;

	RequestAdapter(ListRequest request) {
		this.request = request;
	}

	@Override
	protected List loadPage() {
		List page = request.next();
		// A failed read (null page) sets more to false. Otherwise hasMore decides from the loaded
		// and total counts.
		more = page != null && request.hasMore();
		return page;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The inflated root is cast to TextView below, so yqts_item must be a single TextView.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yqts_item, parent, false);
		}
		Object item = getItem(position);
		String label;
		// A book shows "name - author", so name A and author B read "A - B". A class shows its
		// name. Anything else is cast to AudioInfo and shows its title.
		if (item instanceof BookInfo) {
			label = ((BookInfo) item).name + " - " + ((BookInfo) item).author;
		} else if (item instanceof ClassInfo) {
			label = ((ClassInfo) item).name;
		} else {
			label = ((AudioInfo) item).title;
		}
		((TextView) view).setText(label);
		return view;
	}
}
