/*
 * Supplies the setting view's configNames list, the Wi-Fi networks that can be chosen, to a popup
 * list as white 14 sp text rows, with the position used as the item id. The list is read live on
 * every call, so refreshed names appear only after the adapter is told its data changed.
 */
package unc.android.umusic.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import unc.android.umusic.R;

final class SsidListAdapter extends BaseAdapter {
	final MusicSettingView view;

	SsidListAdapter(MusicSettingView view) {
		this.view = view;
	}

	@Override
	public final int getCount() {
		return this.view.configNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.view.configNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View row = convertView;
		// Background, colour and size are set only on new rows; a recycled row keeps them, and
		// only its text changes.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) this.view.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The inflated root is cast to TextView below, so the layout's root must be one.
			row = inflater.inflate(
					R.layout.activity_ushare_music, parent, false);
			row.setBackgroundResource(R.drawable.list_spinner_bg);
			((TextView) row).setTextColor(Color.WHITE);
			((TextView) row).setTextSize(14.0f);
		}
		((TextView) row).setText((CharSequence) this.view.configNames
				.get(position));
		return row;
	}
}
