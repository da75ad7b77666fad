/*
 * Supplies the setting view's deviceNames list to a popup list, one row of white 14 sp text per
 * name, with the row position used as the item id. Every call reads deviceNames from
 * MusicSettingView directly, so a change to that list shows only after the adapter is told its
 * data changed.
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

final class ApListAdapter extends BaseAdapter {
	final MusicSettingView view;

	ApListAdapter(MusicSettingView view) {
		this.view = view;
	}

	@Override
	public final int getCount() {
		return this.view.deviceNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.view.deviceNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		// Rows are styled only when they are first inflated; a recycled convertView already has
		// its background, colour and size, so only its text is replaced.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.view.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The root of the inflated layout must be a TextView, because every row is cast to
			// one.
			view = inflater.inflate(R.layout.activity_ushare_music,
					parent, false);
			view.setBackgroundResource(R.drawable.list_spinner_bg);
			((TextView) view).setTextColor(Color.WHITE);
			((TextView) view).setTextSize(14.0f);
		}
		((TextView) view).setText((CharSequence) this.view.deviceNames
				.get(position));
		return view;
	}
}
