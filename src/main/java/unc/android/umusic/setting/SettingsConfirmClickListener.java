/*
 * Dismisses the prompt dialog and then passes the confirm choice to the hosting activity; the
 * view's context must be a uMusicSettingActivity, or the cast throws ClassCastException.
 */
package unc.android.umusic.setting;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

final class SettingsConfirmClickListener implements View.OnClickListener {
	final MusicSettingView view;
	private final PromptDialog dialog;

	SettingsConfirmClickListener(MusicSettingView view,
			PromptDialog promptDialog) {
		this.view = view;
		this.dialog = promptDialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		((uMusicSettingActivity) this.view.context).onPromptConfirm();
	}
}
