/*
 * Runs itself on a Handler bound to the creating thread's Looper. start schedules run after ten
 * seconds, and each run broadcasts the play-next action and reschedules itself until stop removes
 * it.
 */
package unc.android.umusic.helper;

import android.content.Intent;
import android.os.Handler;

import unc.android.umusic.media.MediaActivity;

/**
 * Test play: moves on to the next track every ten seconds, until stopped.
 */
public final class TestPlayer implements Runnable {
	private static final long TRACK_TIME = 10000;
	private final MediaActivity activity;
	private final Handler handler = new Handler();

	public TestPlayer(MediaActivity activity) {
		this.activity = activity;
	}

	public void start() {
		// Clears any pending run first, so calling start twice does not double the rate.
		handler.removeCallbacks(this);
		handler.postDelayed(this, TRACK_TIME);
	}

	public void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.sendBroadcast(new Intent("unc.umusic.ACTION.SERVICE.PLAY_NEXT"));
		handler.postDelayed(this, TRACK_TIME);
	}
}
