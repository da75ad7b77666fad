/*
 * Carries out a popup menu choice, selected by the tapped view's id. The choices open the settings
 * screen for adding or configuring a device, open the help screen, or act on the about item, which
 * either starts an upgrade or opens AboutActivity. Whatever was tapped, it then posts
 * HidePopupRunnable to close the popup.
 */
package unc.android.umusic.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import unc.android.umusic.AboutActivity;
import unc.android.umusic.R;
import unc.android.umusic.setting.uMusicHelpActivity;
import unc.android.umusic.setting.uMusicSettingActivity;
import unc.android.umusic.uMusicApplication;

final class MenuItemClickListener implements View.OnClickListener {
    final MenuButtonClickListener menuListener;

    MenuItemClickListener(MenuButtonClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        switch (v.getId()) {
            // Both device entries open uMusicSettingActivity and are told apart only by the intent
            // action.
            case R.id.add_new_device: {
                Intent intent = new Intent(context, uMusicSettingActivity.class);
                intent.setAction("UMUSIC_ADD_DEVICE");
                context.startActivity(intent);
            }
            break;
            case R.id.configure_device: {
                Intent intent = new Intent(menuListener.activity, uMusicSettingActivity.class);
                intent.setAction("UMUSIC_CONFIGURE_DEVICE");
                menuListener.activity.startActivity(intent);
            }
            break;
            case R.id.about_music:
                // start upgrading for device type 1
                if (uMusicApplication.getDeviceType() == 1) {
                    // The item is greyed out, disabled and relabelled upgrading before the
                    // activity's upgradeChecker starts downloading.
                    TextView textView = (TextView) v;
                    textView.setTextColor(Color.rgb(170, 170, 170));
                    textView.setEnabled(false);
                    textView.setText(menuListener.activity.getResources().getString(R.string.upgrading));

                    menuListener.activity.upgradeChecker.download();
                }
                // otherwise show the about page
                else {
                    Intent intent = new Intent(context, AboutActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.help_music: {
                Intent intent = new Intent(context, uMusicHelpActivity.class);
                context.startActivity(intent);
            }
            break;
        }

        // new Handler() binds to the looper of the calling thread, which is the main thread for a
        // click, so the popup closes after this click handling returns.
        Handler handler = new Handler();
        handler.post(new HidePopupRunnable(this));
    }
}
