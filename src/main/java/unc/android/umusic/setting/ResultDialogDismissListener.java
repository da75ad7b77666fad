/*
 * Closes the result dialog and clears the field, so the next result builds a fresh dialog.
 */
package unc.android.umusic.setting;

import android.view.View;

final class ResultDialogDismissListener implements View.OnClickListener
{
	final DeviceListView owner;

	ResultDialogDismissListener(DeviceListView deviceListView)
	{
		super();
		owner = deviceListView;
	}

	@Override
	public final void onClick(View view)
	{
		owner.resultDialog.dismiss();
		owner.resultDialog = null;
	}
}
