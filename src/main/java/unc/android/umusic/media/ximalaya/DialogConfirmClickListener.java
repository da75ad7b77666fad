/*
 * Confirm-button handler for the activity's popup menu: it dismisses the popup before opening the
 * web browser through the activity.
 */
package unc.android.umusic.media.ximalaya;

import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener
{
    final BaseActivity activity;
    
    DialogConfirmClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        activity.menuPopup.dismiss();
        activity.openWebBrowser();
    }
}
