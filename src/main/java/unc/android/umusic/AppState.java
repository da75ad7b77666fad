/*
 * Keeps the renderer list and the current device as static state shared across the app. List
 * changes lock on the list itself and replace entries that share a url. Afterwards they broadcast
 * an update action so screens can reload, and adding also hands the device to DeviceEventBus for a
 * query. The count and upgrade-state helpers match entries by name, exactly or by prefix.
 */
package unc.android.umusic;

import android.content.Intent;

import java.util.ArrayList;

import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.utils.DeviceEventBus;

/**
 * The DLNA renderers found on the network and the one chosen to play on.
 */
public final class AppState {

	/**
	 * Raw list holding only DlnaDevice entries; the casts in every loop depend on that. getDevices
	 * returns this same instance, not a copy.
	 */
	private static final ArrayList devices = new ArrayList();
	/**
	 * Set and read without the list's lock; null after clear() until a device is chosen again.
	 */
	private static Device currentDevice;

	public static ArrayList getDevices() {
		return devices;
	}

	/**
	 * Adds a renderer, replacing the one with the same url (its UUID); the lists on screen are told,
	 * and the speaker is asked for its info.
	 */
	public static void addDevice(DlnaDevice device) {
		synchronized (devices) {
			// Removing first keeps one entry per url, so a renderer announced twice stays listed
			// once.
			removeById(device.getUrl());
			devices.add(device);
		}
		// The broadcast and the query happen after the lock is released.
		notifyUpdate();
		DeviceEventBus.getInstance().query(device);
	}

	public static void removeDevice(String url) {
		synchronized (devices) {
			removeById(url);
		}
		notifyUpdate();
	}

	/**
	 * Callers hold the lock. Walks backward so removing an index does not skip the next entry, and
	 * removes every match, not only the first.
	 */
	private static void removeById(String url) {
		for (int i = devices.size() - 1; i >= 0; i--) {
			if (((DlnaDevice) devices.get(i)).getUrl().equals(url)) {
				devices.remove(i);
			}
		}
	}

	public static void clearDevices() {
		synchronized (devices) {
			devices.clear();
		}
	}

	public static void clear() {
		// Unlike add and remove, clearing sends no update broadcast.
		clearDevices();
		currentDevice = null;
	}

	public static int getUpnpCount(String prefix) {
		int count = 0;
		synchronized (devices) {
			for (int i = 0; i < devices.size(); i++) {
				// Prefix match: prefix "Room" counts both "Room A" and "Room B".
				if (((DlnaDevice) devices.get(i)).getName().startsWith(prefix)) {
					count++;
				}
			}
		}
		return count;
	}

	public static int countDlnaDevices(String name) {
		int count = 0;
		synchronized (devices) {
			for (int i = 0; i < devices.size(); i++) {
				if (((DlnaDevice) devices.get(i)).getName().equals(name)) {
					count++;
				}
			}
		}
		return count;
	}

	public static void setUpgradeState(String name, int state) {
		synchronized (devices) {
			for (int i = 0; i < devices.size(); i++) {
				DlnaDevice device = (DlnaDevice) devices.get(i);
				if (device.getName().equals(name)) {
					// Every entry with this name is updated, since names need not be unique.
					device.upgradeState = state;
				}
			}
		}
	}

	/**
	 * Renderers that are upgrading or restarting (upgrade states 2, 3, 4 and 10) can't be chosen.
	 */
	public static boolean isIgnored(int upgradeState) {
		return upgradeState == 2 || upgradeState == 3 || upgradeState == 4 || upgradeState == 10;
	}

	public static void setCurrentDevice(Device device) {
		currentDevice = device;
	}

	public static Device getCurrentDevice() {
		return currentDevice;
	}

	private static void notifyUpdate() {
		// Skipped while the application context is not set, so changes made then reach no screen.
		if (uMusicApplication.getContext() != null) {
			uMusicApplication.getContext().sendBroadcast(
					new Intent("unc.umusic.ACTION.DLNA.RESPONSE_RENDERER_UPDATE"));
		}
	}
}
