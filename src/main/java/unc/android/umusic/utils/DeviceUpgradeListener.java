package unc.android.umusic.utils;

import unc.android.umusic.service.PlaybackStats;

/**
 * Told how the speakers' firmware upgrades go.
 */
public interface DeviceUpgradeListener {

	void onDeviceUpdated(boolean needUpgrade);

	void onUpgradeProgress(PlaybackStats device, int state);

	void onUpgradeFailed(PlaybackStats device);

	void onUpgradeSuccess(PlaybackStats device);
}
