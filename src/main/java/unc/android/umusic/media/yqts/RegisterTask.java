/*
 * Registers an e-mail account in the background and shows the service's answer as a toast. On
 * success it broadcasts YQTS_LOGIN and closes the register screen.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import unc.android.umusic.R;

/**
 * Activates this phone with the service, then registers the e-mail and password; it says what
 * the service answered, and a registration that works logs in and closes the screen.
 */
final class RegisterTask extends AsyncTask<Void, Void, ResponseStatus> {
	final YqtsEmailRegisterActivity activity;
	private final String userName;
	private final String password;

	RegisterTask(YqtsEmailRegisterActivity activity, String userName, String password) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected final ResponseStatus doInBackground(Void... params) {
		// The activation result is ignored, so registration is attempted either way.
		activity.activateDevice();
		return YqtsEmailRegisterActivity.register(activity, userName, password);
	}

	@Override
	protected final void onPostExecute(ResponseStatus status) {
		// The button is re-enabled first, so every outcome lets the user try again.
		activity.registerButton.setEnabled(true);
		// A null status means no answer was read, so a network retry message is shown instead of a
		// description.
		if (status == null) {
			Toast.makeText(activity, R.string.network_retry, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, status.description, Toast.LENGTH_SHORT).show();
		// Code 0 is success. The login broadcast lets receivers log in, and then the screen
		// closes. Any other code only shows its description.
		if (status.code == 0) {
			activity.sendBroadcast(new Intent("unc.android.umusic.intent.action.YQTS_LOGIN"));
			activity.finish();
		}
	}
}
