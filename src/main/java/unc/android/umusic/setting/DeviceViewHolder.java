/*
 * Caches one row's child views so a recycled row can be rebound without looking them up again;
 * position is the row it last showed.
 */
package unc.android.umusic.setting;

import android.widget.Button;
import android.widget.TextView;

import com.rentetor.android.ui.BadgeView;

final class DeviceViewHolder {
	int position;
	BadgeView badge;
	Button settingButton;
	Button upgradeButton;
	TextView nameLabel;
	TextView macLabel;
	TextView versionLabel;
	
    DeviceViewHolder(){
    }
}
