/*
 * query runs each speaker's request on a thread of its own and passes any result to publish.
 * publish writes the info onto the DlnaDevice, then tells the listeners, then DeviceUpgrader, in
 * that order. The listener list is guarded by the bus's monitor, so register and unregister may
 * run on any thread while publish walks the list.
 */
package unc.android.umusic.utils;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import unc.android.panel.MessageListener;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.setting.DeviceInfo;
import unc.android.umusic.setting.DeviceUpgrader;
import unc.android.umusic.setting.SettingBridge;

/**
 * Asks each speaker found on the network for its info over TCP 9166 (name, MAC, firmware version
 * and whether an upgrade waits), keeps it on the speaker's record and tells the registered lists
 * (message 300) and the upgrade listeners.
 */
public final class DeviceEventBus {
	private static final DeviceEventBus instance = new DeviceEventBus();
	/**
	 * Written from query threads and read from others. It holds a device name, and changes only
	 * when a speaker reports a level above zero.
	 */
	private static volatile String currentSsid;
	private final List listeners = new ArrayList();

	public static DeviceEventBus getInstance() {
		return instance;
	}

	/**
	 * The name of the last speaker found waiting for an upgrade.
	 */
	public static String getCurrentSsid() {
		return currentSsid;
	}

	public synchronized void register(MessageListener listener) {
		listeners.add(listener);
	}

	public synchronized void unregister(MessageListener listener) {
		listeners.remove(listener);
	}

	public void query(final DlnaDevice device) {
		new Thread("DeviceEventBus") {
			@Override
			public void run() {
				SettingBridge bridge = new SettingBridge();
				// A failed connect or status check ends the thread here, and nothing is published.
				if (bridge.setParam(device.getIp(), 1) < 0 || bridge.getStatus() < 0) {
					return;
				}
				DeviceInfo info = bridge.readDeviceInfo();
				// The connection is closed before publish runs, so it is not held while the
				// listeners work.
				bridge.disconnect();
				// With no info, no listener hears of this speaker.
				if (info != null) {
					publish(device, info);
				}
			}
		}.start();
	}

	final void publish(DlnaDevice device, DeviceInfo info) {
		// The record's fields are reused: path takes the MAC, version the model and position the
		// upgrade level.
		device.setPath(info.address);
		device.setVersion(info.model);
		device.setPosition(info.level);
		if (info.level > 0) {
			currentSsid = device.getName();
		}
		synchronized (this) {
			for (int i = 0; i < listeners.size(); i++) {
				// Each listener gets its own Message and Bundle, so no two listeners hold the same
				// object.
				Message message = new Message();
				message.what = 300;
				Bundle bundle = new Bundle();
				bundle.putString("name", device.getName());
				bundle.putString("version", info.model);
				bundle.putString("mac", info.address);
				bundle.putInt("need_upgrade", info.level);
				message.setData(bundle);
				((MessageListener) listeners.get(i)).deliver(message);
			}
		}
		// Runs outside the lock, after every listener has had its message.
		DeviceUpgrader.getInstance().notifyDeviceUpdated(info.level > 0);
	}
}
