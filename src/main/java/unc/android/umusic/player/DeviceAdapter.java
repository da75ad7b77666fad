/*
 * Feeds the device picker list from AppState. refresh rebuilds the rows from
 * AppState.getDevices(), leaving out ignored devices, and getView draws each row with a shared
 * device icon. It shows the selected mark only on the row whose name equals the name of AppState's
 * current device. Rows are not updated on their own when AppState changes, so owners call refresh
 * to pick up new devices.
 */
package unc.android.umusic.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unc.android.umusic.AppState;
import unc.android.umusic.Device;
import unc.android.umusic.R;
import unc.android.umusic.service.DlnaDevice;

/**
 * Lists devices from AppState and marks the one matching the current device.
 */
public final class DeviceAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = new ArrayList();

	public DeviceAdapter(Context ctx) {
		this.context = ctx;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Filling the list in the constructor lets a list view use the adapter as soon as it is
		// set, with no separate load call.
		refresh();
	}

	/**
	 * Replaces the rows with the devices AppState currently returns, less those it ignores, and
	 * redraws the list.
	 */
	public final void refresh() {
		this.items.clear();

		// AppState.getDevices() must return an ArrayList of DlnaDevice, or these casts throw
		// ClassCastException.
		ArrayList dmr_list = (ArrayList) AppState.getDevices();
		Iterator iterDmr = dmr_list.iterator();
		while (iterDmr.hasNext()) {
			DlnaDevice devnode = (DlnaDevice) iterDmr.next();
			// Devices whose upgradeState AppState treats as ignored are left out of the list.
			if (!AppState.isIgnored(devnode.upgradeState)) {
				this.items.add(devnode);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are row positions, so an id is valid only until the next refresh reorders or drops
		// rows.
		return (long) position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Device entry = (Device) this.getItem(position);
		DeviceViewHolder holder;
		if (convertView == null) {
			// The holder keeps the three child views found on first inflation; recycled rows get
			// them back from the tag instead of calling findViewById again.
			holder = new DeviceViewHolder(this);
			convertView = this.inflater.inflate(
					R.layout.dlna_select_timer_list_item_info, parent, false);

			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.selected_icon);

			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}

		String info = entry.getName();
		holder.contentText.setText(info);
		holder.iconView.setImageResource(R.drawable.device_logo);

		Device devnode = AppState.getCurrentDevice();
		String devname = null;
		if (devnode != null) {
			devname = devnode.getName();
		}
		// Selection is matched by name, not by object, so two devices with the same name would
		// both show the mark, and with no current device none is marked.
		if (devname != null
				&& devname.equals(entry.getName())) {
			holder.selectedIcon.setImageResource(R.drawable.device_selected_icon);
		} else {
			// Recycled rows may still carry the mark from another device, so it is cleared here
			// explicitly.
			holder.selectedIcon.setImageBitmap(null);
		}

		return convertView;
	}
}
