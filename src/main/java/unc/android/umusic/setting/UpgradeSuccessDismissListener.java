package unc.android.umusic.setting;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

/**
 * Closes only the success prompt it was built with.
 */
final class UpgradeSuccessDismissListener implements View.OnClickListener {
	private final PromptDialog dialog;
	final UpgradeSuccessRunnable owner;

    UpgradeSuccessDismissListener(UpgradeSuccessRunnable updatesuccessrunnable, PromptDialog promptdialog) {
		super();
		owner = updatesuccessrunnable;
		dialog = promptdialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
