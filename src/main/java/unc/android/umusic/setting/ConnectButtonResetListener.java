/*
 * Puts the connect-Wi-Fi icon back in the setting view's title bar whenever the dialog it listens
 * to is dismissed, however it was closed.
 */
package unc.android.umusic.setting;

import android.content.DialogInterface;

import unc.android.umusic.R;

final class ConnectButtonResetListener implements DialogInterface.OnDismissListener {
	final MusicSettingView view;

	ConnectButtonResetListener(MusicSettingView view) {
		this.view = view;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.view.titleLayout.setTitleIconResource(R.drawable.connect_wifi_btn);
	}
}
