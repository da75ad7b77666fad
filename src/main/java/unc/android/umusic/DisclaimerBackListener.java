/*
 * Finishes the license disclaimer activity when the back control in its title bar is clicked.
 */
package unc.android.umusic;

import android.view.View;

/**
 * Listener for license disclaimer.
 */
final class DisclaimerBackListener implements View.OnClickListener {
	final DisclaimerActivity activity;
	DisclaimerBackListener(DisclaimerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
