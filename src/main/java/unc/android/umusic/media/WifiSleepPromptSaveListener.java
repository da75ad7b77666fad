/*
 * Handles the right button of the WiFi sleep prompt by storing 2 under wifi_sleep_prompt and
 * closing the dialog. onCreate prompts only while that stored value is 0, so the prompt stops
 * without any change to the system policy.
 */
package unc.android.umusic.media;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

import unc.android.umusic.utils.SettingsStore;

final class WifiSleepPromptSaveListener implements View.OnClickListener {
    final MediaCatalogActivity activity;
    private final SettingsStore prefs;
    private final PromptDialog dialog;

    WifiSleepPromptSaveListener(MediaCatalogActivity activity, SettingsStore prefs,
                                PromptDialog dialog) {
        this.activity = activity;
        this.prefs = prefs;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        prefs.putInt("wifi_sleep_prompt", 2);
        dialog.dismiss();
    }
}
