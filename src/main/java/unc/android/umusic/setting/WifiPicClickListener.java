/*
 * Reloads the device list when the wifi picture is tapped.
 */
package unc.android.umusic.setting;

import android.view.View;

final class WifiPicClickListener implements View.OnClickListener
{
	final DeviceListView owner;

	WifiPicClickListener(DeviceListView deviceListView)
	{
		super();
		owner = deviceListView;
	}

	@Override
	public final void onClick(View view)
	{
		owner.refreshDevices();
	}
}
