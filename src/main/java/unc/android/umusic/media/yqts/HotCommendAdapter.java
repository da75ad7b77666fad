/*
 * Pages the hot books first and then the hot classes into one list. When the book request runs out
 * of pages, the first class page is appended to that last book page. From then on the class
 * request's hasMore decides the more flag.
 */
package unc.android.umusic.media.yqts;

import java.util.ArrayList;
import java.util.List;

import unc.android.umusic.media.yqts.data.HotBookRequest;
import unc.android.umusic.media.yqts.data.HotClassRequest;

/**
 * The recommended books, then the recommended classes.
 */
final class HotCommendAdapter extends RequestAdapter {
	final YqtsHotCommendActivity activity;
	private final HotClassRequest classes;
	private boolean booksDone;

	HotCommendAdapter(YqtsHotCommendActivity activity, HotBookRequest books, HotClassRequest classes) {
		super(books);
		this.activity = activity;
		this.classes = classes;
	}

	/** The page of books that ends the books also holds the first page of classes. */
	@Override
	protected List loadPage() {
		// After the books have ended, each page starts empty and holds only classes.
		List page = booksDone ? new ArrayList() : super.loadPage();
		// super.loadPage sets more from the book request. A failed read (null) or a book page with
		// more books behind it is returned unchanged.
		if (page == null || more) {
			return page;
		}
		booksDone = true;
		List classPage = classes.next();
		if (classPage == null) {
			// A failed class read reports the whole page as failed, even though booksDone is
			// already set.
			return null;
		}
		page.addAll(classPage);
		more = classes.hasMore();
		return page;
	}
}
