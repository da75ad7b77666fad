/*
 * Left button of the About update dialog: closes the dialog and starts the download through the
 * activity's download controller.
 */
package unc.android.umusic;

import android.view.View;

/**
 * Callback listener for About Activity.
 *
 */
final class DismissClickListener implements View.OnClickListener {
	final AboutActivity activity;

	DismissClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.updateDialog.dismiss();
		this.activity.updateManager.download();
	}
}
