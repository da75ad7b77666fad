/*
 * Runs the explicit login off the main thread and reports the result on it. doInBackground
 * activates the device first and logs in with the typed name, the password and the stored yqts_uid
 * only if activation worked. onPostExecute cancels the pending login toast. On success it
 * broadcasts YQTS_LOGIN and closes the activity; on failure it shows a toast and makes the inputs
 * usable again.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import unc.android.umusic.R;

/**
 * Activates this phone with the service, then logs in with the name and password; a login that
 * works is announced and closes the screen.
 */
final class ExplicitLoginTask extends AsyncTask<Void, Void, Boolean> {
	final YqtsLoginActivity activity;
	private final String userName;
	private final String password;

	ExplicitLoginTask(YqtsLoginActivity activity, String userName, String password) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		// The && short-circuits, so a failed activation skips the login and the result is false,
		// never null.
		return activity.activateDevice()
				&& activity.explicitLogin(userName, password, activity.prefs.getInt("yqts_uid"));
	}

	@Override
	protected final void onPostExecute(Boolean loggedIn) {
		activity.loginToast.cancel();
		if (loggedIn) {
			activity.sendBroadcast(new Intent("unc.android.umusic.intent.action.YQTS_LOGIN"));
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
			// Only the failure path re-enables the inputs, because the success path closes the
			// screen.
			YqtsLoginActivity.enableInputs(activity);
		}
	}
}
