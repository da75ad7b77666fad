package unc.android.umusic.setting;

import java.util.List;

import unc.android.umusic.service.PlaybackStats;

/**
 * Copies the new bufferState onto the listed device with the same name, then redraws so the button
 * label and enabled state follow it.
 */
final class UpgradeProgressRunnable implements Runnable
{
	final DeviceListView owner;
	private final PlaybackStats device;
	private final int state;

	UpgradeProgressRunnable(DeviceListView deviceListView, PlaybackStats device, int i)
	{
		super();
		owner = deviceListView;
		this.device = device;
		state = i;
	}

	@Override
	public final void run()
	{
		for(PlaybackStats stats : (List<PlaybackStats>)owner.devices)
		{
			if(stats.getName().equals(device.getName()))
			{
				stats.bufferState = state;
				break;
			}
		}
		owner.adapter.notifyDataSetChanged();
		owner.adapter.notifyDataSetInvalidated();
	}
}
