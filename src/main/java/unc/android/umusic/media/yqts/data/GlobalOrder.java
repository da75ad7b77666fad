/*
 * Order for everything, sent with only the token, account and uid parameters.
 */
package unc.android.umusic.media.yqts.data;

/**
 * Buys everything with the account's points.
 */
public class GlobalOrder extends OrderRequest {
	public GlobalOrder(String token, String accountId, int uid) {
		super("api/v1/order/global.json", token, accountId, uid);
	}
}
