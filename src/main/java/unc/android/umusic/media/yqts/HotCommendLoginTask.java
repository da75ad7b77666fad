/*
 * Tries the implicit login in the background and fills the header of the hot list with the result.
 * On success the session is started from the reply, the user's name and points are shown, and a
 * PointsInfoTask reads the points. On null the no-login text is shown and both point views are
 * hidden.
 */
package unc.android.umusic.media.yqts;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

import unc.android.umusic.R;
import unc.android.umusic.media.yqts.data.LoginRequest;

/**
 * Logs in with the account this phone keeps and shows the user, or that nobody is logged in.
 */
final class HotCommendLoginTask extends AsyncTask<Void, Void, JSONObject> {
	final YqtsHotCommendActivity activity;
	private final LoginRequest request;

	HotCommendLoginTask(YqtsHotCommendActivity activity, LoginRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	protected final JSONObject doInBackground(Void... params) {
		return request.login();
	}

	@Override
	protected final void onPostExecute(JSONObject login) {
		// The login entry becomes clickable in both outcomes, and only after the login attempt has
		// ended.
		activity.findViewById(R.id.login_to).setOnClickListener(activity);
		if (login == null) {
			activity.accountNameView.setText(R.string.no_login_tip);
			activity.jifenView.setVisibility(View.GONE);
			activity.yuedianView.setVisibility(View.GONE);
			return;
		}
		// The session must start before getUserInfo is read and before PointsInfoTask runs,
		// because both read SessionManager's static fields.
		SessionManager.start(login);
		YqtsHotCommendActivity.updateUserInfo(activity, SessionManager.getUserInfo());
		new PointsInfoTask(activity).execute();
	}
}
