/*
 * Plain holder for a device row's text, icon and selected-icon views, together with the adapter
 * that created it. The views stay null until they are assigned.
 */
package unc.android.umusic.player;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so getView does not look them up again on reuse.
 */
final class DeviceViewHolder {
	final DeviceAdapter adapter;
	public TextView contentText;
	public ImageView iconView;
	public ImageView selectedIcon;

	public DeviceViewHolder(DeviceAdapter adapter) {
		this.adapter = adapter;
		contentText = null;
		iconView = null;
		selectedIcon = null;
	}
}
