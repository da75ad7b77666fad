/*
 * Closes whatever dialog owner.upgradeDialog holds when it runs, 5 s after an upgrade is
 * confirmed.
 */
package unc.android.umusic.setting;

final class DismissDialogDelayRunnable implements Runnable
{
	final DeviceListView owner;

	DismissDialogDelayRunnable(DeviceListView deviceListView)
	{
		super();
		owner = deviceListView;
	}

	@Override
	public final void run()
	{
		owner.upgradeDialog.dismiss();
	}
}
