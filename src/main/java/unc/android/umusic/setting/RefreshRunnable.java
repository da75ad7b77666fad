/*
 * Reloads the device list on the UI thread after device data changes.
 */
package unc.android.umusic.setting;

final class RefreshRunnable implements Runnable {
	final DeviceListView owner;

	RefreshRunnable(DeviceListView deviceListView) {
		super();
		owner = deviceListView;
	}

	@Override
	public final void run() {
		owner.refreshDevices();
	}
}
