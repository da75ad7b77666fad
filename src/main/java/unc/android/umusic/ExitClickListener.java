/*
 * Right button of the start screen's update dialog. It closes the dialog and allows scanning on
 * the next resume. If the scan panel is showing, it also restarts the device scan at once.
 */
package unc.android.umusic;

import android.view.View;

import com.rentetor.android.ui.UpdateDialog;

/**
 * Dismisses the update dialog and resumes scanning.
 *
 */
final class ExitClickListener implements View.OnClickListener {
	private final UpdateDialog dialog;
	final LoadingActivity activity;

	ExitClickListener(LoadingActivity activity, UpdateDialog uDialog) {
		this.activity = activity;
		this.dialog = uDialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		this.activity.pendingResume = true;
		if (this.activity.currentPanel == this.activity.scanPanel) {
			this.activity.scanPanel.restartScan();
		}
	}
}
