/*
 * On the UI thread, shows a notice naming the device that was upgraded, then reloads the list so
 * its row redraws from current device data.
 */
package unc.android.umusic.setting;

import com.rentetor.android.ui.DialogKind;
import com.rentetor.android.ui.PromptDialog;

import unc.android.umusic.R;
import unc.android.umusic.service.DlnaDevice;

final class UpgradeSuccessRunnable implements Runnable
{
	private final DlnaDevice device;
	final DeviceListView owner;

    UpgradeSuccessRunnable(DeviceListView deviceListView, DlnaDevice device)
	{
		super();
		owner = deviceListView;
		this.device = device;
	}

	@Override
	public final void run()
	{
		PromptDialog prompt = new PromptDialog(owner.context, DialogKind.CONFIGURATION_UPGRADE_DIALOG);
		// Each notice gets its own dismiss listener, so one notice can close without touching
		// another.
		prompt.setCenterClickListener(new UpgradeSuccessDismissListener(this, prompt));
		String str = owner.context.getString(R.string.host_update_success_prompt, device.getName());
		prompt.setMessage(str);
		prompt.show();
		// The reload happens right after the notice is shown, without waiting for it to be closed.
		owner.refreshDevices();
	}
}
