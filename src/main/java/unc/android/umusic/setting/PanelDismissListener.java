/*
 * Closes the panel's info dialog when its center button is pressed.
 */
package unc.android.umusic.setting;

import android.view.View;

final class PanelDismissListener implements View.OnClickListener
{
	final DeviceListView owner;

	PanelDismissListener(DeviceListView deviceListView)
	{
		super();
		owner = deviceListView;
	}

	@Override
	public final void onClick(View view)
	{
		owner.infoDialog.dismiss();
	}
}
