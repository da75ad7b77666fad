/*
 * Hides and dismisses the catalog's options popup. MenuItemClickListener posts it, so the popup
 * closes after the item's click handling returns.
 */
package unc.android.umusic.media;

import android.view.View;

final class HidePopupRunnable implements Runnable {
    final MenuItemClickListener clickListener;

    HidePopupRunnable(MenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        clickListener.menuListener.activity.popupView.setVisibility(View.INVISIBLE);
        clickListener.menuListener.activity.popupWindow.dismiss();
    }
}
