/*
 * Handles the center button of the WiFi sleep prompt. It only closes the dialog and saves nothing,
 * so onCreate shows the prompt again next time.
 */
package unc.android.umusic.media;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

final class DismissWifiPromptListener implements View.OnClickListener {
    final MediaCatalogActivity activity;
    private final PromptDialog dialog;

    DismissWifiPromptListener(MediaCatalogActivity activity, PromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
