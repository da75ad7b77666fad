/*
 * Holds the device chosen for upgrade and starts its upgrade through a message: requestUpgrade
 * delivers message 11, and handleMessage passes the selected device to
 * DeviceUpgrader.startUpgrade. setSelectedDevice must come first; with no device selected, the
 * message only logs a warning. shutdown clears the selection.
 */
package unc.android.umusic.setting;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unc.android.panel.MessageController;
import unc.android.umusic.Device;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.utils.AppLog;

public final class UpnpConfigurePanel extends MessageController { 
	private Device selectedDevice;
	private List devices;
	private SettingBridge probe;
	
	public UpnpConfigurePanel(Context context) {
		super(context);
		devices = new ArrayList();
	}

	@Override
	public final void update(Observable observable, Object obj) {
	}
	
	public final void requestUpgrade() {
		Message message = new Message();
		message.what = 11;
		deliver(message);
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
		case 11:
			if(selectedDevice == null)
			{
     			AppLog.warn("uMusicUpnpConfigurePanel", "no device avalible");
				return;
			}
			
			// The selected device must be a DlnaDevice, or the cast fails.
			DeviceUpgrader.getInstance().startUpgrade((DlnaDevice)selectedDevice);
			return;
		}
	} 

	public final void setSelectedDevice(Device device)
	{
		selectedDevice = device;
	}

	@Override
	public final void shutdown() {
		super.shutdown();
		selectedDevice = null;
		probe = null;
	}
}
