/*
 * Right button of the About update dialog: closes the dialog without downloading, and re-enables
 * the upgrade button, restores its colour and shows the badge, undoing what onClick did.
 */
package unc.android.umusic;

import android.graphics.Color;
import android.view.View;

/**
 * Callback listener for About Activity.
 *
 */
final class UpgradeClickListener implements View.OnClickListener {
    final AboutActivity activity;

    UpgradeClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.updateDialog.dismiss();
    	this.activity.upgradeButton.setTextColor(Color.parseColor("#FF4c8200"));
    	this.activity.upgradeButton.setEnabled(true);
    	this.activity.updateBadge.show();
    }
}
