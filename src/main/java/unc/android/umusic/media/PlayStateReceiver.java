/*
 * Receives play state replies for MediaCatalogActivity and stores the int extra, keyed by the
 * response action, into playState. The value is -1 when the extra is absent.
 */
package unc.android.umusic.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayStateReceiver extends BroadcastReceiver {
    final MediaCatalogActivity activity;

    PlayStateReceiver(MediaCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("unc.umusic.ACTION.PLAY_STATE_RESPONSE")) {
            activity.playState = intent.getIntExtra("unc.umusic.ACTION.PLAY_STATE_RESPONSE", -1);
        }
    }
}
