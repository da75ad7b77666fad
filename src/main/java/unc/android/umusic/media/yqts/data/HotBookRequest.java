/*
 * Paged list of hot books, parsed as BookInfo items.
 */
package unc.android.umusic.media.yqts.data;

/**
 * The recommended books.
 */
public class HotBookRequest extends ListRequest {
	public HotBookRequest() {
		super("api/v1/book/hot.json", "book");
	}
}
