/*
 * Content observer whose callbacks arrive on a Handler of the creating thread, where it refreshes
 * the activity's audio adapter.
 */
package unc.android.umusic.media.yqts;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Redraws the audios when another one plays.
 */
final class AudioPlaybackObserver extends ContentObserver {
	final YqtsAudioActivity activity;

	AudioPlaybackObserver(YqtsAudioActivity activity) {
		super(new Handler());
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		activity.audioAdapter.notifyDataSetChanged();
	}
}
