/*
 * Refreshes MusicRendererActivity's device list when a RESPONSE_RENDERER_UPDATE broadcast arrives
 * and ignores every other action delivered to it.
 */
package unc.android.umusic.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RendererUpdateReceiver extends BroadcastReceiver {
    final MusicRendererActivity activity;
    RendererUpdateReceiver(MusicRendererActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("unc.umusic.ACTION.DLNA.RESPONSE_RENDERER_UPDATE")) {
            activity.refreshDeviceList();
        }
    }
}
