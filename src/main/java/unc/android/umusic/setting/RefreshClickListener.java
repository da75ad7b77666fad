/*
 * Reloads the device list when the network name label is tapped.
 */
package unc.android.umusic.setting;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final DeviceListView owner;

	RefreshClickListener(DeviceListView deviceListView) {
		super();
		owner = deviceListView;
	}

	@Override
	public final void onClick(View view) {
		owner.refreshDevices();
	}
}
