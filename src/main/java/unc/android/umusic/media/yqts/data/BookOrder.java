/*
 * Order for a single book: the common order parameters plus bookId, sent to the book order path.
 */
package unc.android.umusic.media.yqts.data;

/**
 * Buys one book.
 */
public class BookOrder extends OrderRequest {
	public BookOrder(String token, String accountId, int uid, int bookId) {
		super("api/v1/order/book.json", token, accountId, uid);
		addParam("bookId", String.valueOf(bookId));
	}
}
