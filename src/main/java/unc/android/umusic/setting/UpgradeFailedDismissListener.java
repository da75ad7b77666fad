package unc.android.umusic.setting;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

/**
 * Closes only the failure prompt it was built with and leaves other dialogs open.
 */
final class UpgradeFailedDismissListener implements View.OnClickListener
{
	private final PromptDialog dialog;
	final UpgradeFailedRunnable owner;

    UpgradeFailedDismissListener(UpgradeFailedRunnable upgradefailedrunnable, PromptDialog promptdialog)
	{
		super();
		owner = upgradefailedrunnable;
		dialog = promptdialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
