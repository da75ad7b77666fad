/*
 * Closes the dialog that owner.upgradeDialog holds when it runs, which may be newer than the one
 * shown earlier.
 */
package unc.android.umusic.setting;

final class DismissDialogRunnable implements Runnable
{
	final DeviceListView owner;

	DismissDialogRunnable(DeviceListView deviceListView)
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
