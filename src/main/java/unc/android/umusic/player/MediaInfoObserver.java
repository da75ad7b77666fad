/*
 * Refreshes the mini player's song text and artwork whenever the observed content changes, with
 * callbacks delivered on the Handler passed to the constructor.
 */
package unc.android.umusic.player;

import android.database.ContentObserver;
import android.os.Handler;
import unc.android.umusic.utils.Logger;

final class MediaInfoObserver extends ContentObserver {
    final MiniPlayerController player;

    MediaInfoObserver(MiniPlayerController player, Handler handler) {
        super(handler);
        this.player = player;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.player.updateInfo();
        Logger.log("mlopez", " content changert");
    }
}
