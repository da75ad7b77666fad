/*
 * Turns the playback broadcasts registered by MiniPlayerController into changes to its play/pause
 * button, buffer spinner, seek bar and playing flag. PLAY_STATE_RESPONSE is handled by its own
 * state switch; every other action goes through one else-if chain, and actions outside both change
 * nothing. It writes straight into the controller's package-visible fields, so attach must have
 * set them before a broadcast arrives.
 */
package unc.android.umusic.player;

import unc.android.umusic.utils.TimeUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import unc.android.umusic.R;
import unc.android.umusic.utils.Logger;

final class PlaybackReceiver extends BroadcastReceiver {
    final MiniPlayerController player;

    PlaybackReceiver(MiniPlayerController player) {
        this.player = player;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("mlopez", " bottom commming action == " + action);
        if (action.equals("unc.umusic.ACTION.PLAY_STATE_RESPONSE")) {
            // The action name doubles as the extra key; a missing extra defaults to 0, which the
            // switch treats as playing.
            int state = intent.getIntExtra("unc.umusic.ACTION.PLAY_STATE_RESPONSE", 0);
            Logger.log("mlopez", " bottom commming action == " + action + " ddddddddd == " + state);
            // 0 shows the pause icon and marks playing, 1 and 2 both show the play icon and mark
            // not playing, and any other code changes nothing.
            switch (state) {
                case 0:
                    player.playPauseButton.setImageResource(R.drawable.btn_pause_ctl);
                    player.playing = true;
                    break;
                case 1:
                    player.playPauseButton.setImageResource(R.drawable.btn_play_ctl);
                    player.playing = false;
                    break;
                case 2:
                    player.playPauseButton.setImageResource(R.drawable.btn_play_ctl);
                    player.playing = false;
                    break;
            }
        }

        // Read for every action but used only in the progress branch.
        long value = intent.getLongExtra("unc.umusic.ACTION.DLNA.REPONSE_PROGRESS", 0L);
        if(action.equals("unc.umusic.ACTION.DLNA.REPONSE_PROGRESS")) {
            Logger.log("mlopez", "progress comming value == " + value);
            // Progress is divided by the parsed duration, so value 90000 with total 180 sets 500
            // of the bar's 1000. A zero total skips the update, so the division never runs by
            // zero.
            int total = TimeUtils.parseDuration(player.queryColumn("audio_duration"));
            if (total != 0)
                player.progressSeekBar.setProgress((int) (value / total));
        }else if(action.equals("unc.umusic.ACTION.DLNA.RESPONSE_BUFFER")){
            // Buffering swaps the button for the spinner and rewinds the bar to 0.
            player.bufferProgress.setVisibility(View.VISIBLE);
            player.playPauseButton.setVisibility(View.GONE);
            player.progressSeekBar.setProgress(0);
        }else if(action.equals("unc.umusic.ACTION.DLNA.RESPONSE_ON_ERR")){
            Toast.makeText(player.activity, player.activity.getResources().getString(R.string.open_error), Toast.LENGTH_LONG).show();
            player.playPauseButton.setImageResource(R.drawable.btn_play_ctl);
            player.bufferProgress.setVisibility(View.GONE);
            player.playing = false;
        }else if(action.equals("unc.umusic.ACTION.DLNA.RESPONSE_PAUSE")){
            player.playPauseButton.setVisibility(View.VISIBLE);
            player.playPauseButton.setImageResource(R.drawable.btn_play_ctl);
            player.bufferProgress.setVisibility(View.GONE);
            player.playing = false;
        }else if(action.equals("unc.umusic.ACTION.DLNA.RESPONSE_STOPED")){
            player.playPauseButton.setVisibility(View.VISIBLE);
            player.playPauseButton.setImageResource(R.drawable.btn_play_ctl);
            player.bufferProgress.setVisibility(View.GONE);
            // Of the states below, only stopped rewinds the bar.
            player.progressSeekBar.setProgress(0);
            player.playing = false;
        }else if(action.equals("unc.umusic.ACTION.DLNA.REPONSE_PLAYING")){
            player.playPauseButton.setVisibility(View.VISIBLE);
            // The pause icon goes with playing true, so the next tap sends PLAY_PAUSE.
            player.playPauseButton.setImageResource(R.drawable.btn_pause_ctl);
            player.bufferProgress.setVisibility(View.GONE);
            player.playing = true;
        }
    }
}
