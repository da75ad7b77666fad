/*
 * Handles the account broadcasts by the ending of their action. A login restarts the activity's
 * login. A logout clears SessionManager and shows the logged-out header with both point views
 * hidden.
 */
package unc.android.umusic.media.yqts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import unc.android.umusic.R;

/**
 * A login logs the recommendations in; a logout ends the session; a payment reads the points
 * again.
 */
final class LoginReceiver extends BroadcastReceiver {
	final YqtsHotCommendActivity activity;

	LoginReceiver(YqtsHotCommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.endsWith("YQTS_LOGIN")) {
			activity.startLogin();
		} else if (action.endsWith("YQTS_LOGOUT")) {
			SessionManager.clear();
			activity.accountNameView.setText(R.string.no_login_tip);
			activity.jifenView.setVisibility(View.GONE);
			activity.yuedianView.setVisibility(View.GONE);
		} else {
			new PointsInfoTask(activity).execute();
		}
	}
}
