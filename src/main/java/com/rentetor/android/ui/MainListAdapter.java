/*
 * Feeds the main menu list from the name and icon arrays that UIMainListView prepares. Rows are
 * reused through ViewHolder tags. The row whose position equals the play list manager's audio type
 * gets a playing marker.
 */
package com.rentetor.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import unc.android.umusic.R;
import unc.android.umusic.service.PlayListManager;

final class MainListAdapter extends BaseAdapter {

	final UIMainListView listView;

	private MainListAdapter(UIMainListView listView) {
		super();
		this.listView = listView;
	}

	/**
	 * The byte argument is not used; this constructor only forwards to the private one.
	 */
	MainListAdapter(UIMainListView listView, byte ignored) {
		this(listView);
	}

	@Override
	public final int getCount() {
		// The count comes from itemNames alone, so itemIcons must be at least as long, or getView
		// fails with an index error.
		return listView.itemNames.length;
	}

	@Override
	public final Object getItem(int position) {
		return listView.itemNames[position];
	}

	@Override
	public final long getItemId(int position) {
		return (long) position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the tag is reused. This avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder(listView);
			convertView = listView.inflater.inflate(R.layout.ui_main_list_item,
					parent, false);
			holder.musicImage = ((ImageView) convertView
					.findViewById(R.id.musicImage));
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.name));
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.icon));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameText.setText(listView.itemNames[position]);
		holder.iconView.setImageResource(listView.itemIcons[position]);
		holder.iconResource = listView.itemIcons[position];
		// The play list manager's audio type is compared directly to the row position. For
		// example, audio type 2 marks the third row.
		if (position == PlayListManager.getInstance().getAudioType()) {
			holder.musicImage
					.setBackgroundResource(R.drawable.playing_icon);
		} else {
			// A color of 0 is transparent, which clears a marker a recycled row may still carry.
			holder.musicImage.setBackgroundColor(0);
		}
		return convertView;
	}

}
