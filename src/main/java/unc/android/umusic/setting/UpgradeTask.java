/*
 * Performs one device upgrade on a pool thread by driving a SettingBridge and reporting each step
 * to DeviceUpgrader. A failed setup step reports -100, -200 or -300, which DeviceUpgrader treats
 * as a failure. Otherwise the task polls the mode until its first parameter reaches 4, then
 * reports state 10 up to five times and finally reports success.
 */
package unc.android.umusic.setting;

import unc.android.umusic.service.DlnaDevice;

final class UpgradeTask extends Thread {
	private final DlnaDevice device;
	final DeviceUpgrader manager;

	UpgradeTask(DeviceUpgrader manager, DlnaDevice device)
	{
		super();
		this.manager = manager;
		this.device = device;
	}

	@Override
	public final void run()
	{
		String id = device.getId();
		SettingBridge bridge = new SettingBridge();
		if(bridge.setParam(id, 10) < 0)
		{
			manager.notifyUpgradeState(device, -100);
		}
		else if(bridge.getState() < 0)
		{
			manager.notifyUpgradeState(device, -200);
		}
		else
		{
			if(bridge.readState() >= 0)
			{
				//向外界通知一下，可以升级了
				device.upgradeState = 1;
				manager.notifyUpgradeState(device, 1);

				int i = 0;
				StatusInfo statusinfo;
				//do..while主要用于读取升级的状态信息
				do
				{
					// Example: readings of 1, 2, 3, 4 wait 10, 10, 10 and then 5 seconds, because
					// the wait that follows reaching 3 is shorter.
					try {
						if(i == 3) 
							Thread.sleep(5000L);
						else
							Thread.sleep(10000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					bridge.getMode();
					statusinfo = bridge.readModeInfo();
					
					if(statusinfo != null) {
						// A positive status is sent negated, so 7 becomes -7, which listeners
						// receive as a failure.
						if(statusinfo.status > 0) {
							device.upgradeState = 0;
							manager.notifyUpgradeState(device, (-1)*statusinfo.status);
							break;
						}
						// A first parameter of 5 leaves i and the state unchanged, and polling
						// continues.
						if(statusinfo.firstParam != 5) {
							i = statusinfo.firstParam;
							device.upgradeState = i;
							manager.notifyUpgradeState(device, statusinfo.firstParam);
						}
					}
				}while(i != 4);
				
				int j = 5;
				// With j counting from 5 down to 1, this reports 10 five times, after a 30 ms
				// pause and then 10 ms pauses.
				while(statusinfo.status == 0 && statusinfo.firstParam == 4 && j > 0)
				{
					try
					{
						if(j == 5)
							Thread.sleep(30L);
						else
							Thread.sleep(10L);
					}
					catch(InterruptedException ex)
					{
						ex.printStackTrace();
					}
					manager.notifyUpgradeState(device, 10);
					j--;
				}
				manager.notifyUpgradeSuccess(device);
				return;
			}
			manager.notifyUpgradeState(device, -300);
		}
	}
}
