/*
 * Order for a single class: the common order parameters plus classId, sent to the class order
 * path.
 */
package unc.android.umusic.media.yqts.data;

/**
 * Buys one class.
 */
public class ClassOrder extends OrderRequest {
	public ClassOrder(String token, String accountId, int uid, int classId) {
		super("api/v1/order/class.json", token, accountId, uid);
		addParam("classId", String.valueOf(classId));
	}
}
