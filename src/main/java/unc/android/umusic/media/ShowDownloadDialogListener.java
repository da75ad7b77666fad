/*
 * Opens the Ximalaya download prompt when the title icon on MediaActivity's Ximalaya page is
 * tapped.
 */
package unc.android.umusic.media;

import android.view.View;

final class ShowDownloadDialogListener implements View.OnClickListener {
    final MediaActivity activity;

    ShowDownloadDialogListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showDownloadDialog();
    }
}
