/*
 * Panel driven by handler messages from the scan: each result code calls back into LoadingActivity
 * or raises a PromptDialog. At most one dialog exists, because showing a dialog, restarting the
 * scan and releasing the panel each dismiss the current one first. setController must be called
 * before restartScan, which calls the controller directly.
 */
package unc.android.umusic;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import com.rentetor.android.ui.DialogKind;
import com.rentetor.android.ui.PromptDialog;

import unc.android.panel.BasePanel;

/**
 * The scan screen. It runs the ScanController's search and goes on by what it finds: a speaker
 * (13) opens the catalog, speakers still to be set up (12) the PIN panel, nothing (11, 15) or no
 * Wi-Fi (14) a prompt.
 */
final class ScanPanel extends BasePanel {
	private ScanController controller;
	private PromptDialog dialog;

	ScanPanel(Context ctx) {
		super(ctx, null);
	}

	final void setController(ScanController controller) {
		this.controller = controller;
	}

	final void restartScan() {
		dismissDialog();
		this.controller.startSearch();
	}

	@Override
	protected void onViewReady() {
	}

	@Override
	protected void onMessage(Message msg) {
		LoadingActivity activity = (LoadingActivity) this.context;
		// Codes not listed here are ignored.
		switch (msg.what) {
		case 13:
			activity.openMediaCatalog();
			break;
		case 12:
			activity.showPinPanel();
			break;
		case 14:
			showDialog(DialogKind.NO_WIFI_OPEN_DIALOG);
			break;
		case 11:
		case 15:
			showDialog(DialogKind.NO_DEVICE_DISCOVERY_DIALOG);
			break;
		}
	}

	/**
	 * All three buttons route to this panel's onClick, which tells them apart by view id.
	 */
	private void showDialog(DialogKind kind) {
		dismissDialog();
		this.dialog = new PromptDialog(this.context, kind);
		this.dialog.setLeftClickListener(this);
		this.dialog.setCenterClickListener(this);
		this.dialog.setRightClickListener(this);
		this.dialog.show();
	}

	private void dismissDialog() {
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		LoadingActivity activity = (LoadingActivity) this.context;
		switch (v.getId()) {
		case R.id.left_btn:
			// The left button leaves the dialog as it is and stops the scan through the activity.
			activity.stopScan();
			break;
		case R.id.right_btn:
			dismissDialog();
			activity.openSettings();
			break;
		case R.id.center_btn:
			dismissDialog();
			// Opens the system Wi-Fi settings screen; the dialog is already dismissed when the
			// user comes back.
			activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			break;
		}
	}

	@Override
	protected void onRelease() {
		// Keeps the dialog from outliving the panel.
		dismissDialog();
	}
}
