/*
 * Left button of the start screen's update dialog: closes the dialog and starts the download. It
 * does not change pendingResume or restart the scan.
 */
package unc.android.umusic;

import android.view.View;

import com.rentetor.android.ui.UpdateDialog;

/**
 * Dismisses the update dialog and starts the download.
 *
 */
final class RetryClickListener implements View.OnClickListener {
	private final UpdateDialog dialog;
	final LoadingActivity activity;

	RetryClickListener(LoadingActivity activity, UpdateDialog uDialog) {
		this.activity = activity;
		this.dialog = uDialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		this.activity.updateManager.download();
	}
}
