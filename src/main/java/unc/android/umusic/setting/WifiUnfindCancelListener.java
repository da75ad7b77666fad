/*
 * Dismisses the not-found prompt it was built with and leaves the setting view as it is.
 */
package unc.android.umusic.setting;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

/**
 * Closes the prompt that the chosen Wi-Fi network was not found.
 */
final class WifiUnfindCancelListener implements View.OnClickListener {
	final MusicSettingView view;
	private final PromptDialog dialog;

	WifiUnfindCancelListener(MusicSettingView view, PromptDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
