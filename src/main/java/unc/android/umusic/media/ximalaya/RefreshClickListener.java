/*
 * Click handler that calls the activity's openDownloads; the clicked view itself is ignored.
 */
package unc.android.umusic.media.ximalaya;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    final BaseActivity activity;
    
    RefreshClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        activity.openDownloads();
    }
}
