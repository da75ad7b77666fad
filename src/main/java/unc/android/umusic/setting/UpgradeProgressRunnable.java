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

	UpgradeProgressRunnable(DeviceListView deviceListView, PlaybackStats playbackstats, int i)
	{
		super();
		owner = deviceListView;
		device = playbackstats;
		state = i;
	}

	@Override
	public final void run()
	{
		for(PlaybackStats playbackstats : (List<PlaybackStats>)owner.devices)
		{
			if(playbackstats.getName().equals(device.getName()))
			{
				playbackstats.bufferState = state;
				break;
			}
		}
		owner.adapter.notifyDataSetChanged();
		owner.adapter.notifyDataSetInvalidated();
	}
}
