/*
 * Serializable, so it can be passed between screens. type chooses which of the two info fields is
 * used.
 */
package unc.android.umusic.media.yqts.data;

import java.io.Serializable;

/**
 * What to buy: everything (type 1), a class (2) or a book (3).
 */
public class PaymentInfo implements Serializable {
	public int type;
	public ClassInfo classInfo;
	public BookInfo bookInfo;
}
