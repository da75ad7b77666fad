/*
 * Builds the implicit login request from the uid and ruid that SettingsStore keeps on this phone,
 * and parses the user from the reply.
 */
package unc.android.umusic.media.yqts.data;

import android.content.Context;

import org.json.JSONObject;

import unc.android.umusic.utils.SettingsStore;

/**
 * Logs in again with the account this phone keeps (yqts_uid and yqts_ruid).
 */
public class LoginRequest extends ApiRequest {
	private final boolean known;

	public LoginRequest(Context context) {
		super("api/v1/user/implicitlogin.json");
		SettingsStore settings = SettingsStore.create(context);
		// Without a stored ruid no request is ever sent, and login returns null straight away.
		known = settings.hasKey("yqts_ruid");
		addParam("uid", String.valueOf(settings.getInt("yqts_uid")));
		addParam("ruid", settings.getString("yqts_ruid"));
	}

	/** The session's token, account and user, or null when the account is not accepted. */
	public JSONObject login() {
		JSONObject reply = known ? read() : null;
		// A reply counts only if it has a "token" key. Any other reply, or none, gives null.
		return reply == null || !reply.has("token") ? null : reply;
	}

	/** The user the reply names. */
	public static HotCommendInfo userOf(JSONObject reply) {
		// The reply must hold a "userInfo" object; without one, user is null and the next line
		// throws NullPointerException.
		JSONObject user = reply.optJSONObject("userInfo");
		HotCommendInfo info = new HotCommendInfo();
		info.name = user.optString("name");
		info.jifen = user.optInt("jifen");
		info.yuedian = user.optInt("yuedian");
		return info;
	}
}
