/*
 * Center-button handler for the upgrade-success prompt: it keeps the runnable that built it and
 * the dialog, and on click only dismisses that dialog.
 */
package unc.android.umusic.media.ximalaya;

import android.view.View;
import com.rentetor.android.ui.PromptDialog;

final class UpgradeSuccessDismissListener implements View.OnClickListener
{
    final UpgradeSuccessRunnable parent;
    private final PromptDialog dialog;

    UpgradeSuccessDismissListener(UpgradeSuccessRunnable parent, PromptDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
