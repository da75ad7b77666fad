/*
 * Handles the confirm button of the exit dialog. It passes the dialog's isAutoStop choice to
 * MediaCatalogActivity.exitApp as the pausePlayback flag.
 */
package unc.android.umusic.media;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

final class ExitConfirmListener implements View.OnClickListener {
    final MediaCatalogActivity activity;
    private final PromptDialog dialog;

    ExitConfirmListener(MediaCatalogActivity activity, PromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.exitApp(dialog.isAutoStop());

    }
}
