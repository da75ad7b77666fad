/*
 * Turns the device list into ListView rows, one per device, each showing its name, MAC text (taken
 * from getPath), version, a settings button and an upgrade button. getView inflates a row only
 * when none is recycled and caches its child views in a DeviceViewHolder kept as the row's tag;
 * later calls reuse the holder from that tag and only rebind the values. Both buttons carry their
 * row position as a tag and share one click listener, so the owning panel can map a tap back to
 * its device. The context must be a uMusicSettingActivity, because the constructor and getView
 * both cast to it.
 */
package unc.android.umusic.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rentetor.android.ui.BadgeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unc.android.umusic.R;
import unc.android.umusic.service.DlnaDevice;

/**
 * Binds each DlnaDevice to a row with name, MAC, version and an upgrade button. The button's
 * label and enabled state follow upgradeState.
 */
public final class DeviceAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private DeviceViewHolder holder = null;
	private Map holdersByPosition = new HashMap();
	private List devices = null;
	private View.OnClickListener clickListener = null;
	private String nameText;
	private String macText;
	private String versionText;
	private BadgeView badge = null;
	private Context context = null;

	public DeviceAdapter(Context context) {
		super();
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The prefixes are read once here; every row prints a prefix, two spaces, then the value.
		this.nameText = ((uMusicSettingActivity)context).getString(R.string.umusic_name);
		this.macText = ((uMusicSettingActivity)context).getString(R.string.umusic_mac);
		this.versionText = ((uMusicSettingActivity)context).getString(R.string.umusic_version);
		this.context = context;
	}

	/**
	 * Each row picks up the listener only when it is inflated, so call this before the list first
	 * draws; rows built earlier keep the listener they were given.
	 */
	public final void setItemClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void setDevices(List list) {
		devices = list;
	}

	@Override
	public final int getCount() {
		// Until a list is set the adapter reports zero rows, so getView is never asked for one.
		return devices == null ? 0 : devices.size();
	}

	@Override
	public final Object getItem(int pos) {
		return ((pos) > devices.size()) ? null : devices.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		// Ids are just positions, so a row's id changes whenever the list is re-sorted.
		return pos;
	}

	@Override
	public final View getView(int pos, View v, ViewGroup parent) {
		// Rows assume the list holds only DlnaDevice objects.
		DlnaDevice device = (DlnaDevice)getItem(pos);
		
		// A null view means the ListView has no row to recycle, so one is inflated and wired;
		// otherwise the recycled row's holder comes from its tag and only the values below are
		// rebound.
		if(v == null) {
			holder = new DeviceViewHolder();
			v = inflater.inflate(R.layout.music_sta_device_item, parent, false);
			holder.settingButton = (Button) v.findViewById(R.id.musicStaSetting);
			holder.upgradeButton = (Button) v.findViewById(R.id.musicStaUpgrade);
			holder.nameLabel = (TextView) v.findViewById(R.id.musicNameLabel);
			holder.macLabel = (TextView) v.findViewById(R.id.musicMacLabel);
			holder.versionLabel = (TextView) v.findViewById(R.id.musicVersionLabel);
			holder.badge = new BadgeView(context, holder.upgradeButton);
			holder.badge.resetPosition();
			holder.badge.setImageResource(R.drawable.main_ui_update_icon);
			holder.badge.setBadgeMargin(10, 0);
			// The listeners are bound once per inflated row, not again on each rebind.
			holder.settingButton.setOnClickListener(this.clickListener);
			holder.upgradeButton.setOnClickListener(this.clickListener);
			
			v.setTag(holder);
		} else { 
			holder = (DeviceViewHolder)v.getTag();
			holdersByPosition.remove(Integer.valueOf(holder.position));
			// Records which position this recycled row now shows.
			holder.position = pos; 
		}
 
		// Shown in place of the MAC or the version while that value is still empty.
		String temp = ((uMusicSettingActivity)context).getString(R.string.acquiring);
		holder.nameLabel.setText((new StringBuilder(String.valueOf(this.nameText))).append("  ").append(device.getName()).toString());
		
		if(device.getPath().length() == 0) {
			holder.macLabel.setText((new StringBuilder(String.valueOf(this.macText))).append("  ").append(temp).toString());
		} else {
			holder.macLabel.setText((new StringBuilder(String.valueOf(this.macText))).append("  ").append(device.getPath()).toString());
		}
		
		if(device.getVersion().length() == 0) { 
			holder.versionLabel.setText((new StringBuilder(String.valueOf(this.versionText))).append("  ").append(temp).toString());
		} else {
			// Example: a version of 1.2 shows as the version prefix, two spaces, then v1.2.
			holder.versionLabel.setText((new StringBuilder(String.valueOf(this.versionText))).append("  v").append(device.getVersion()).toString());
		}
		
		// The tags are reset on every bind because a recycled row can move to a new position; the
		// click handler uses them as indexes into the same list.
		holder.upgradeButton.setTag(Integer.valueOf(pos));
		holder.settingButton.setTag(Integer.valueOf(pos));
		
		// The button is active only when an upgrade is flagged (position > 0) and upgradeState is
		// below 4. At 4 or 10 it is greyed out and the badge hidden.
		if((device.getPosition() > 0) && (device.upgradeState < 4)) {
			holder.badge.show();
			holder.upgradeButton.setEnabled(true);
			holder.upgradeButton.setTextColor(0xff4c8200);
		} else {
			holder.upgradeButton.setEnabled(false);
			holder.upgradeButton.setTextColor(Color.rgb(0xaa, 0xaa, 0xaa));
			if(holder.badge.isShown()) {
				holder.badge.hide();
			}
		}

		// Sets the label from the state: 1 shows downloading, 2 or 3 upgrading, 4 or 10
		// restarting, and 0, -1 or any other value the plain upgrade text.
		switch (device.upgradeState) {
		case 1:			
			holder.upgradeButton.setText(context.getString(R.string.downloading));
			break;
		case 2:
		case 3: 
			holder.upgradeButton.setText(context.getString(R.string.upgrading));
			break;
		case 4: 
		case 10:
			holder.upgradeButton.setText(context.getString(R.string.restarting));
			break;
		default: 
			holder.upgradeButton.setText(context.getString(R.string.umusic_upgrade));
		    break;
		} 

		 return v;
	}
}
