/*
 * Treats an editor action in the name field as a tap on the rename icon.
 */
package unc.android.umusic.setting;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import unc.android.umusic.R;

/**
 * Done on the keyboard of the name field commits the new name, as the rename button does.
 */
final class NameEditorActionListener implements TextView.OnEditorActionListener {
	final MusicSettingView view;

	NameEditorActionListener(MusicSettingView view) {
		this.view = view;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		// view.context must be an Activity that holds the rename icon. The icon view is passed to
		// onClick, so the view handles it as if that icon were tapped.
		this.view.onClick(((Activity) this.view.context).findViewById(R.id.modify_device_name_icon));
		// Returning true consumes every editor action, not only Done, so the keyboard's default
		// handling does not run.
		return true;
	}
}
