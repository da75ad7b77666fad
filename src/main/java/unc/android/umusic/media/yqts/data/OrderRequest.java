/*
 * Base for orders: the constructor adds the token, accountId and uid to the path. call sends the
 * request and reads whether the order was paid.
 */
package unc.android.umusic.media.yqts.data;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * An order to the audiobook service; it answers whether it was paid.
 */
public class OrderRequest extends ApiRequest implements Callable<Boolean> {

	OrderRequest(String path, String token, String accountId, int uid) {
		super(path);
		addParam("token", token);
		addParam("accountId", accountId);
		addParam("uid", String.valueOf(uid));
	}

	@Override
	public Boolean call() {
		JSONObject reply = read();
		JSONObject status = reply == null ? null : reply.optJSONObject("status");
		// The order counts as paid only when the reply has a "status" object whose code is 0. A
		// missing code defaults to -1, so it counts as unpaid.
		return status != null && status.optInt("code", -1) == 0;
	}
}
