package unc.android.umusic.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the broadcast arrives, it cancels the scan task and resets state, then reloads the AP list
 * before unregistering.
 */
final class ScanStopReceiver extends BroadcastReceiver
{
	final WifiApManager owner;

	ScanStopReceiver(WifiApManager wifiApManager)
	{
		super();
		owner = wifiApManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// A second result can arrive before the receiver is let go; its scan task is already gone.
		if (owner.scanTask != null)
			owner.scanTask.cancel();
		owner.onScanStopped();
		owner.resetScanState();
		owner.refreshApList();
		owner.unregisterScanReceiver();
	}
}
