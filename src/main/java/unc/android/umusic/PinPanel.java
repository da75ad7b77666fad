/*
 * Panel with one button: a click on the configure view hands off to LoadingActivity.openSettings.
 * Messages and release are ignored, and the context must be a LoadingActivity or the cast in
 * onClick fails.
 */
package unc.android.umusic;

import android.content.Context;
import android.os.Message;
import android.view.View;

import unc.android.panel.BasePanel;

/**
 * Shown when only speakers still to be set up were found: press the key on the speaker, then
 * set it up.
 */
final class PinPanel extends BasePanel {

	PinPanel(Context ctx) {
		super(ctx, null);
	}

	@Override
	protected void onViewReady() {
		findView(R.id.configure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		((LoadingActivity) this.context).openSettings();
	}

	@Override
	protected void onMessage(Message msg) {
	}

	@Override
	protected void onRelease() {
	}
}
