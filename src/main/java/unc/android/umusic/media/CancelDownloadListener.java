/*
 * Handles the right button of the Ximalaya download prompt from MediaActivity.showDownloadDialog
 * by closing the dialog without starting a download.
 */
package unc.android.umusic.media;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

final class CancelDownloadListener implements View.OnClickListener {
    final MediaActivity activity;
    private final PromptDialog dialog;

    CancelDownloadListener(MediaActivity activity, PromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
