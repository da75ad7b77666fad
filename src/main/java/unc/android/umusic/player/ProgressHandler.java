/*
 * Applies progress values posted by MiniPlayerController.update on its looper thread, scaling each
 * onto the 0 to 1000 seek bar by dividing by the parsed audio_duration.
 */
package unc.android.umusic.player;

import unc.android.umusic.utils.TimeUtils;
import android.os.Handler;
import android.os.Message;
import unc.android.umusic.utils.Logger;

final class ProgressHandler extends Handler {
    final MiniPlayerController player;

    ProgressHandler(MiniPlayerController player) {
        this.player = player;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be a Long; any other type throws ClassCastException.
        long progress = (Long)msg.obj;
        Logger.log("mlopez","progress comming value == " + progress);
        int total = TimeUtils.parseDuration(this.player.queryColumn("audio_duration"));
        if(total != 0)
            this.player.progressSeekBar.setProgress((int)(progress/total));
    }
}
