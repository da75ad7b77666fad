/*
 * Handles the left button of the Ximalaya download prompt. It closes the dialog first, then passes
 * a fixed URL, the names xmly and xmly.apk, and a second fixed URL to the activity's
 * DownloadController.
 */
package unc.android.umusic.media;

import android.view.View;

import com.rentetor.android.ui.PromptDialog;

final class DownloadXimalayaListener implements View.OnClickListener {
    final MediaActivity activity;
    private final PromptDialog dialog;

    DownloadXimalayaListener(MediaActivity activity, PromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.serviceManager.download("https://www.ximalaya.com/jt?channel='wailian'&tag=other_partner&jt=https%3A%2F%2Fwww.ximalaya.com%2Fdownload_app",
                "xmly", "xmly.apk", "http://www.ximalaya.com/");
    }
}
