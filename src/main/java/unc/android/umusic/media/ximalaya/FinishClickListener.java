/*
 * Click handler that closes the owning activity by calling finish on it, whichever view it is
 * attached to.
 */
package unc.android.umusic.media.ximalaya;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    final BaseActivity activity;
    
    FinishClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        this.activity.finish();
    }

}
