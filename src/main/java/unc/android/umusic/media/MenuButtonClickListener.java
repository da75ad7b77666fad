/*
 * Toggles the options popup under the title icon and rewires its four menu items on every tap.
 * Opening the popup hides the more badge, which PopupDismissListener may show again when the popup
 * closes.
 */
package unc.android.umusic.media;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import unc.android.umusic.R;
import unc.android.umusic.uMusicApplication;

final class MenuButtonClickListener implements View.OnClickListener {
    final MediaCatalogActivity activity;

    MenuButtonClickListener(MediaCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.popupShown = !activity.popupShown;
        if (activity.popupWindow.isShowing()) {
            activity.popupView.setVisibility(View.INVISIBLE);
            activity.popupWindow.dismiss();
        } else {
            activity.popupView.setVisibility(View.VISIBLE);
            // The -99 offset shifts the popup to the left of the icon's left edge.
            activity.popupWindow.showAsDropDown(v, -99, 0);
            activity.moreBadge.hide();
        }

        int[] menuItems = {R.id.add_new_device, R.id.configure_device, R.id.about_music, R.id.help_music};
        // Runs on every tap, whether opening or closing. Each item gets a new
        // MenuItemClickListener, which reaches the activity through this listener.
        for (int i = 0; i < menuItems.length; i++) {
            View.OnClickListener listener = new MenuItemClickListener(this);
            activity.popupWindow.setOnDismissListener(new PopupDismissListener(this));
            activity.popupView.findViewById(menuItems[i]).setOnClickListener(listener);
            // upgrade menu item
            boolean needUpgrade = menuItems[i] == R.id.about_music && uMusicApplication.getDeviceType() == 1;
            if (needUpgrade && activity.upgradeChecker != null) {
                TextView item = (TextView) activity.popupView.findViewById(menuItems[i]);
                if (!activity.upgradeChecker.hasUpdate(true)) {
                    item.setTextColor(Color.rgb(170, 170, 170));
                    item.setEnabled(false);
                    item.setText(activity.getResources().getString(R.string.latest));
                } else {
                    item.setText(activity.getResources().getString(R.string.umusic_upgrade));
                }
            }
        }
    }
}
