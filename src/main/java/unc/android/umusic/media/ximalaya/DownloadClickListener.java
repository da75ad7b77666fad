/*
 * On click, asks the activity's settings object to download the app installer as xmly.apk, then
 * closes the activity.
 */
package unc.android.umusic.media.ximalaya;

import android.view.View;

final class DownloadClickListener implements android.view.View.OnClickListener
{

    final DownloadActivity activity;

    DownloadClickListener(DownloadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.settings
                .download(
                        "https://www.ximalaya.com/jt?channel='wailian'&tag=other_unitcon&jt=https%3A%2F%2Fwww.ximalaya.com%2Fdownload_app",
                        "xmly", "xmly.apk", "http://www.ximalaya.com/");
        // finish runs right after the download request and does not wait for it.
        activity.finish();
    }
}
