/*
 * Keeps the audiobook session in static fields for the whole process. start fills the token,
 * account and user from a login reply, and setPointsInfo adds the points. clear empties all four
 * on logout.
 */
package unc.android.umusic.media.yqts;

import org.json.JSONObject;

import unc.android.umusic.media.yqts.data.HotCommendInfo;
import unc.android.umusic.media.yqts.data.LoginRequest;

/**
 * The audiobook service's session: its token and account, the user and their points; all null
 * while nobody is logged in.
 */
public final class SessionManager {
	private static String token;
	private static String accountId;
	private static HotCommendInfo userInfo;
	private static PointsInfo pointsInfo;

	public static String getToken() {
		return token;
	}

	public static String getAccountId() {
		return accountId;
	}

	public static HotCommendInfo getUserInfo() {
		return userInfo;
	}

	public static PointsInfo getPointsInfo() {
		return pointsInfo;
	}

	/**
	 * optString returns an empty string rather than null for a missing key. After start, getToken
	 * is therefore non-null even if the reply lacked a token; LoginRequest.login only passes
	 * replies that have one.
	 */
	static void start(JSONObject login) {
		token = login.optString("token");
		accountId = login.optString("accountId");
		userInfo = LoginRequest.userOf(login);
	}

	static void setPointsInfo(PointsInfo points) {
		pointsInfo = points;
	}

	/**
	 * pointsInfo is cleared too, so one account's points never show for the next account.
	 */
	static void clear() {
		token = null;
		accountId = null;
		userInfo = null;
		pointsInfo = null;
	}
}
