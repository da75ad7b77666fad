/*
 * Broadcast receiver that tells the activity its content is ready when a renderer-update response
 * arrives.
 */
package unc.android.umusic.media.ximalaya;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RendererUpdateReceiver extends BroadcastReceiver
{
    final BaseActivity activity;

    RendererUpdateReceiver(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Other actions delivered here are ignored; getAction must not be null, since equals is
        // called on it.
        if (intent.getAction().equals("unc.umusic.ACTION.DLNA.RESPONSE_RENDERER_UPDATE"))
            this.activity.onContentReady();
    }
}
