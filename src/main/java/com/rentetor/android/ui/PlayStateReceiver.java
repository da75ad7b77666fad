/*
 * Updates the mini player bar from play-state broadcasts. It switches the play and pause icon,
 * shows or hides the buffering spinner, resets the seek bar, and keeps the bar's playing flag in
 * step. Broadcasts from the remote side each carry their own action. A general state broadcast
 * carries a numeric state in an int extra.
 */
package com.rentetor.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import unc.android.umusic.R;

final class PlayStateReceiver extends BroadcastReceiver{
  final MusicPlayerMiniBar playerBar;

  PlayStateReceiver(MusicPlayerMiniBar musicPlayerMiniBar) {
	  playerBar = musicPlayerMiniBar;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Each branch compares the action with an exact string, so a broadcast is acted on only if its
    // action matches character for character. Unmatched actions are ignored.
    String action = intent.getAction();
    if(action.equals("unc.umusic.ACTION.DLNA.RESPONSE_PAUSE")) {
      playerBar.playPauseButton.setImageResource(R.drawable.btn_play_home);
      playerBar.playing = false;
    }else if(action.equals("unc.umusic.ACTION.DLNA.RESPONSE_BUFFER")) {
      playerBar.seekBar.setProgress(0);
      playerBar.bufferProgress.setVisibility(View.VISIBLE);
      playerBar.playPauseButton.setVisibility(View.INVISIBLE);
    }else if(action.equals("unc.umusic.ACTION.DLNA.RESPONSE_STOPED")) {
      playerBar.bufferProgress.setVisibility(View.GONE);
      playerBar.playPauseButton.setVisibility(View.VISIBLE);
      playerBar.seekBar.setProgress(0);
      playerBar.playing = false;
    }else if(action.equals("unc.umusic.ACTION.DLNA.REPONSE_PLAYING")) {
      playerBar.bufferProgress.setVisibility(View.GONE);
      playerBar.playPauseButton.setVisibility(View.VISIBLE);
      playerBar.playPauseButton.setImageResource(R.drawable.btn_pause_home);
      playerBar.playing = true;
    }else if(action.equals("unc.umusic.ACTION.PLAY_STATE_RESPONSE")) {
      // A missing extra reads as 0, which is handled the same as playing. For example, an intent
      // with no extra sets playing to true and shows the pause icon.
      int state = intent.getIntExtra("unc.umusic.ACTION.PLAY_STATE_RESPONSE", 0);
      switch(state) {
        case 0 : // playing
          playerBar.playing = true;
          playerBar.playPauseButton.setImageResource(R.drawable.btn_pause_home);
          playerBar.bufferProgress.setVisibility(View.GONE);
          playerBar.playPauseButton.setVisibility(View.VISIBLE);
          break;
        case 1 : // paused
          playerBar.playing = false;
          playerBar.playPauseButton.setImageResource(R.drawable.btn_play_home);
          playerBar.bufferProgress.setVisibility(View.GONE);
          playerBar.playPauseButton.setVisibility(View.VISIBLE);
          break;
        case 2 : // stopped
          playerBar.playing = false;
          playerBar.playPauseButton.setImageResource(R.drawable.btn_play_home);
          playerBar.bufferProgress.setVisibility(View.GONE);
          playerBar.playPauseButton.setVisibility(View.VISIBLE);
          break;
        // Buffering is the only state here that clears the seek bar and hides the button. Values
        // other than 0 to 3 change nothing.
        case 3 : // buffering
          playerBar.playing = false;
          playerBar.playPauseButton.setVisibility(View.INVISIBLE);
          playerBar.bufferProgress.setVisibility(View.VISIBLE);
          playerBar.seekBar.setProgress(0);
          break;
        default:
           break;
      }
    }
  }
}
