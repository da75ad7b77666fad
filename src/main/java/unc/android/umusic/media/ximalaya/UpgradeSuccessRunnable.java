/*
 * Shows a prompt telling the user a host update succeeded, with the device's URL filled into the
 * message; as a Runnable it can be posted to the UI thread.
 */
package unc.android.umusic.media.ximalaya;

import com.rentetor.android.ui.DialogKind;
import com.rentetor.android.ui.PromptDialog;
import unc.android.umusic.R;
import unc.android.umusic.service.DlnaDevice;

final class UpgradeSuccessRunnable implements Runnable
{
    final BaseActivity          activity;
    private final DlnaDevice updateInfo;

    UpgradeSuccessRunnable(BaseActivity activity, DlnaDevice updateInfo)
    {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void run()
    {
        // A fresh dialog is built on each run and wired to a listener that closes that same
        // dialog.
        PromptDialog dialog = new PromptDialog(this.activity, DialogKind.CONFIGURATION_UPGRADE_DIALOG);
        dialog.setCenterClickListener(new UpgradeSuccessDismissListener(this, dialog));
        dialog.setMessage(this.activity.getString(R.string.host_update_success_prompt, new Object[] { this.updateInfo.getUrl() }));
        dialog.show();
    }
}
