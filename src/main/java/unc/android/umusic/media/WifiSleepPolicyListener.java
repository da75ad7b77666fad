/*
 * Handles the left button of the WiFi sleep prompt by writing WIFI_SLEEP_POLICY_NEVER into the
 * system settings, which keeps WiFi on while the device sleeps, then closing the dialog. Since
 * that value is 2, MediaCatalogActivity.onCreate stops prompting.
 */
package unc.android.umusic.media;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.View;

import com.rentetor.android.ui.PromptDialog;

final class WifiSleepPolicyListener implements View.OnClickListener {
    final MediaCatalogActivity activity;
    private final PromptDialog dialog;

    WifiSleepPolicyListener(MediaCatalogActivity activity, PromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ContentResolver resolver = activity.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
        dialog.dismiss();
    }
}
