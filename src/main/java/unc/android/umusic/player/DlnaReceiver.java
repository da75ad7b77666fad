/*
 * Turns the player service's broadcasts into player screen state. Each action sets the activity's
 * playState, switches between the play/pause button and the buffering spinner, and calls
 * setPlaying. Progress is the one action not handled in place: it is forwarded to the activity's
 * messageHandler. Volume replies move the volume seek bar. The playState codes match between the
 * DLNA actions and PLAY_STATE_RESPONSE: 0 playing, 1 paused, 2 stopped, 3 buffering.
 */
package unc.android.umusic.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import unc.android.umusic.R;

final class DlnaReceiver extends BroadcastReceiver {
	final MusicPlayerActivity activity;

	DlnaReceiver(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The extra is read before the action is checked, so every broadcast evaluates it; for
		// actions that do not carry it, the value is the default 0 and is then ignored.
		long disduration = intent.getLongExtra(
				"unc.umusic.ACTION.DLNA.REPONSE_PROGRESS", 0);

		if (action.equals("unc.umusic.ACTION.DLNA.REPONSE_PROGRESS")) {
			Log.d("jsmith", "progress comming value == " + disduration);
			// The position is handed to the message handler as a Long in obj with what 0, which is
			// the shape the handler unboxes.
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = 0;
			msg.obj = disduration;
			activity.messageHandler.sendMessage(msg);
		} else if (action.equals("unc.umusic.ACTION.DLNA.RESPONSE_PAUSE")) {
			// Pause leaves the button's visibility as it is and only swaps its image, unlike stop
			// and playing, which also make it visible.
			activity.playState = 1;
			activity.testProgress.setVisibility(View.GONE);
			activity.pauseButton.setImageResource(R.drawable.btn_play_detail);
			activity.setPlaying(false);
		} else if (action.equals("unc.umusic.ACTION.DLNA.RESPONSE_BUFFER")) {
			activity.pauseButton.setVisibility(View.GONE);
			activity.testProgress.setVisibility(View.VISIBLE);
			activity.setPlaying(false);
		} else if (action.equals("unc.umusic.ACTION.DLNA.RESPONSE_STOPED")) {
			activity.playState = 2;
			activity.pauseButton.setVisibility(View.VISIBLE);
			activity.pauseButton.setImageResource(R.drawable.btn_play_detail);
			activity.testProgress.setVisibility(View.GONE);
			activity.progressSeekBar.setProgress(0);
			activity.currTimeText.setText("00:00");
			activity.setPlaying(false);
		} else if (action.equals("unc.umusic.ACTION.DLNA.REPONSE_PLAYING")) {
			activity.playState = 0;
			activity.pauseButton.setVisibility(View.VISIBLE);
			activity.testProgress.setVisibility(View.GONE);
			activity.pauseButton.setImageResource(R.drawable.btn_pause_detail);
			activity.setPlaying(true);
		} else if (action.equals("unc.umusic.ACTION.DLNA.RESPONSE_ON_ERR") || action.equals("unc.umusic.ACTION.DLNA.RESPONSE_COMMAND_ERR")) {
			Toast.makeText(activity.appContext,
					activity.getString(R.string.open_error),
					Toast.LENGTH_LONG).show();
			// An error shows a toast and resets the controls to stopped, but unlike the other
			// branches it does not call setPlaying.
			activity.playState = 2;
			activity.pauseButton.setVisibility(View.VISIBLE);
			activity.pauseButton.setImageResource(R.drawable.btn_play_ctl);
			activity.testProgress.setVisibility(View.GONE);
		} else if (action.equals("unc.umusic.ACTION.PLAY_STATE_RESPONSE")) {
			// A missing extra reads as 0 and is treated as playing.
			int status = intent.getIntExtra("unc.umusic.ACTION.PLAY_STATE_RESPONSE", 0);
			activity.playState = status;
			// Codes other than 0 to 3 still set playState but leave the controls untouched.
			switch (status) {
			case 1:
				activity.pauseButton.setImageResource(R.drawable.btn_play_detail);
				activity.setPlaying(false);
				activity.pauseButton.setVisibility(View.VISIBLE);
				activity.testProgress.setVisibility(View.GONE);
				break;
			case 0:
				activity.pauseButton.setImageResource(R.drawable.btn_pause_detail);
				activity.setPlaying(true);
				activity.pauseButton.setVisibility(View.VISIBLE);
				activity.testProgress.setVisibility(View.GONE);
				break;
			case 2:
				activity.pauseButton.setImageResource(R.drawable.btn_play_detail);
				activity.setPlaying(false);
				activity.pauseButton.setVisibility(View.VISIBLE);
				activity.testProgress.setVisibility(View.GONE);
				break;
			case 3:
				activity.pauseButton.setVisibility(View.GONE);
				activity.testProgress.setVisibility(View.VISIBLE);
				activity.setPlaying(false);
				break;
			}
		} else if (intent.getAction().equals("unc.umusic.ACTION.DLNA.RESPONSE_VOLUME")) {
			activity.savedProgress = intent.getIntExtra("nowvolume",
					0);
			activity.volumeLevel = intent.getIntExtra(
					"maxvolume", 0);
			// The volume is scaled to a 0 to 1000 bar: now 30 of max 100 gives 300. A max of 0 is
			// skipped because it would divide by zero, and a negative current value is skipped
			// too.
			if (!(activity.savedProgress < 0)
					&& (activity.volumeLevel != 0)) {
				activity.volumeSeek.setProgress(activity.savedProgress * 1000 / activity.volumeLevel);
			}
		}
	}
}
