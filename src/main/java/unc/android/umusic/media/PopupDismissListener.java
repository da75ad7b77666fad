/*
 * Restores the more badge that MenuButtonClickListener hides when the popup opens. It does so on
 * dismissal only while updateAvailable or deviceActive is set.
 */
package unc.android.umusic.media;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MenuButtonClickListener menuListener;

    PopupDismissListener(MenuButtonClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onDismiss() {
        // show the more badge again while an update or an active device is pending
        if (menuListener.activity.updateAvailable
                || menuListener.activity.deviceActive) {
            menuListener.activity.moreBadge.show();
        }
    }
}
