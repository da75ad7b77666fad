/*
 * Opens the settings screen for a tapped row, using the device at the same index in the owner's
 * sorted list.
 */
package unc.android.umusic.setting;

import android.view.View;
import android.widget.AdapterView;

import unc.android.umusic.Device;

final class DeviceClickListener implements AdapterView.OnItemClickListener
{
	final DeviceListView owner;

	DeviceClickListener(DeviceListView deviceListView)
	{
		super();
		owner = deviceListView;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long l)
	{
		// The index matches because the adapter was given this same list object in this order.
		Device d = (Device)owner.devices.get(i);
		((uMusicSettingActivity)owner.context).showDeviceSetting(d);
	}
}
