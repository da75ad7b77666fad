/*
 * Posted by AboutActivity.onComplete to run on the main thread, where it re-enables the upgrade
 * button, restores its colour and shows the badge.
 */
package unc.android.umusic;

import android.graphics.Color;

/**
 * Thread Runnable for About Activity
 */
final class UpgradeRunnable implements Runnable {

	final AboutActivity activity;
	
	UpgradeRunnable(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.upgradeButton.setTextColor(Color.parseColor("#FF4c8200"));
    	this.activity.upgradeButton.setEnabled(true);
    	this.activity.updateBadge.show();
	}
}
