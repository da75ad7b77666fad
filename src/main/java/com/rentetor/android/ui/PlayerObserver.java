/*
 * Refreshes the mini player bar's now-playing display whenever a change is reported to this
 * content observer, through both onChange variants.
 */
package com.rentetor.android.ui;

import android.database.ContentObserver;
import android.net.Uri;

final class PlayerObserver extends ContentObserver {
  final MusicPlayerMiniBar playerBar;

  PlayerObserver(MusicPlayerMiniBar musicPlayerMiniBar) {
    // With no Handler, onChange runs on whichever thread delivers the change instead of being
    // posted to a looper.
    super(null);
    playerBar = musicPlayerMiniBar;
  }

  @Override
  public final void onChange(boolean selfChange) {
    playerBar.refreshNowPlaying();
  }

  @Override
  public final void onChange(boolean selfChange, Uri uri) {
    playerBar.refreshNowPlaying();
  }
}
