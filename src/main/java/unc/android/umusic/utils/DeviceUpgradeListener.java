/*
 * Callbacks on the speakers' firmware state; the device argument tells which speaker each upgrade
 * step concerns.
 */
package unc.android.umusic.utils;

import unc.android.umusic.service.DlnaDevice;

/**
 * Told how the speakers' firmware upgrades go.
 */
public interface DeviceUpgradeListener {

	void onDeviceUpdated(boolean needUpgrade);

	void onUpgradeProgress(DlnaDevice device, int state);

	void onUpgradeFailed(DlnaDevice device);

	void onUpgradeSuccess(DlnaDevice device);
}
