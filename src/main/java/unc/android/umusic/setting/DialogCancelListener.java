/*
 * Dismisses the prompt dialog it was built with when its button is clicked. The setting view is
 * held but left unchanged.
 */
package unc.android.umusic.setting;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

/**
 * Closes the connect error prompt; the form can be used again.
 */
final class DialogCancelListener implements View.OnClickListener {
	final MusicSettingView view;
	private final PromptDialog dialog;

	DialogCancelListener(MusicSettingView view, PromptDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
