package unc.android.umusic.setting;

import java.util.List;

import unc.android.umusic.service.DlnaDevice;

/**
 * Copies the new upgradeState onto the listed device with the same name, then redraws so the button
 * label and enabled state follow it.
 */
final class UpgradeProgressRunnable implements Runnable
{
	final DeviceListView owner;
	private final DlnaDevice device;
	private final int state;

	UpgradeProgressRunnable(DeviceListView deviceListView, DlnaDevice device, int i)
	{
		super();
		owner = deviceListView;
		this.device = device;
		state = i;
	}

	@Override
	public final void run()
	{
		for(DlnaDevice stats : (List<DlnaDevice>)owner.devices)
		{
			if(stats.getName().equals(device.getName()))
			{
				stats.upgradeState = state;
				break;
			}
		}
		owner.adapter.notifyDataSetChanged();
		owner.adapter.notifyDataSetInvalidated();
	}
}
