package unc.android.umusic.player;

import android.database.ContentObserver;
import android.net.Uri;

/**
 * Calls the player activity's refreshPlayInfo on every change notification, with or without a URI.
 * No handler is given, so calls are not posted to a looper.
 */
final class PlayerObserver extends ContentObserver {
	final MusicPlayerActivity activity;

	PlayerObserver(MusicPlayerActivity activity) {
		super(null);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		this.activity.refreshPlayInfo();
	}

	@Override
	public final void onChange(boolean selfChange, Uri uri) {
		this.activity.refreshPlayInfo();
	}
}
