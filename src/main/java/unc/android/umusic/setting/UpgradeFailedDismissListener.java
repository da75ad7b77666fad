/*
 * Closes the failure notice it was built with, so each notice closes itself rather than whatever
 * dialog the panel shows later.
 */
package unc.android.umusic.setting;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

final class UpgradeFailedDismissListener implements View.OnClickListener
{
	private final PromptDialog dialog;
	final UpgradeFailedRunnable owner;

    UpgradeFailedDismissListener(UpgradeFailedRunnable runnable, PromptDialog dialog)
	{
		super();
		owner = runnable;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
