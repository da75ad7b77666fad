/*
 * Runs firmware upgrades and passes their progress to listeners. getInstance lazily creates one
 * shared instance; startUpgrade hands an UpgradeTask to a pool of ten threads, and that task calls
 * the notify methods from its pool thread, so listeners receive them off the UI thread. Listeners
 * join and leave through addListener and removeListener.
 */
package unc.android.umusic.setting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unc.android.umusic.AppState;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.utils.DeviceUpgradeListener;

public final class DeviceUpgrader {
	/**
	 * Listeners are called in the order they were added.
	 */
	protected List listeners = new ArrayList();
	private ExecutorService executor;
	private static DeviceUpgrader instance = null;	
	
	public static DeviceUpgrader getInstance() {
		if(instance == null) {
			instance = new DeviceUpgrader();
		}
		return instance;
	}

	public DeviceUpgrader() {
		// Up to ten upgrades run at once; any further tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(10);
	} 
	
	/**
	 * Only devices whose upgradeState is -1 or 0 get a task, so a device already at 1–4 or 10 is
	 * not upgraded twice.
	 */
	public final void startUpgrade(DlnaDevice device) {
		if(device.upgradeState == -1 || device.upgradeState == 0) {
			UpgradeTask task = new UpgradeTask(this, device);
			// UpgradeTask extends Thread, but the pool only calls its run method; the task is
			// never started as a thread of its own.
			executor.execute(task);
		}
	}

	/**
	 * A status above 0 is a progress step and 0 or below is a failure: for example, 2 stores 2 in
	 * AppState and calls onUpgradeProgress, while -100 stores -100, calls onUpgradeFailed, then
	 * resets the stored state to 0. With no listeners registered, nothing is stored at all.
	 */
	public final void notifyUpgradeState(DlnaDevice device, int status) {
		if (listeners.size() > 0)
		{
			AppState.setUpgradeState(device.getName(), status);
			DeviceUpgradeListener listener;
			for (Iterator iterator = listeners.iterator(); iterator.hasNext(); )
			{				
				listener = (DeviceUpgradeListener)iterator.next();
				if(status > 0) {
					listener.onUpgradeProgress(device, status);
				} else {
					listener.onUpgradeFailed(device);
					AppState.setUpgradeState(device.getName(), 0);
				}
			}
		}
	}
	
	/**
	 * Tells the listeners that the device was upgraded.
	 */
	public final void notifyUpgradeSuccess(DlnaDevice device) {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
			((DeviceUpgradeListener) iterator.next()).onUpgradeSuccess(device);
		}
	}

	/**
	 * Tells the listeners whether a device waits for a firmware upgrade.
	 */
	public final void notifyDeviceUpdated(boolean needUpgrade) {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
			((DeviceUpgradeListener) iterator.next()).onDeviceUpdated(needUpgrade);
		}
	}

	public final void addListener(DeviceUpgradeListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(DeviceUpgradeListener listener)
	{
		listeners.remove(listener);
	}
}
