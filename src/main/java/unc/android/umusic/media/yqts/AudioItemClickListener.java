/*
 * Row click handler: a null url on the clicked AudioInfo leads to payment instead of playback.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unc.android.umusic.AppState;
import unc.android.umusic.media.yqts.data.AudioInfo;

/**
 * An audio the account has bought plays the book from there, on a speaker chosen first if there
 * is none; one it has not bought offers the book for sale.
 */
final class AudioItemClickListener implements AdapterView.OnItemClickListener {
	final YqtsAudioActivity activity;

	AudioItemClickListener(YqtsAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (((AudioInfo) parent.getItemAtPosition(position)).url == null) {
			// Delegates to the payment listener, whose onClick ignores the view passed to it.
			new AudioPaymentClickListener(activity).onClick(view);
			return;
		}
		// The position is set first in both branches; with a device already chosen, the PLAY_OPEN
		// broadcast follows at once.
		YqtsAudioActivity.playFromPosition(activity, position);
		if (AppState.getCurrentDevice() == null) {
			activity.selectDevice();
		} else {
			activity.sendBroadcast(new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN"));
		}
	}
}
