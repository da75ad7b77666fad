package com.rentetor.android.ui;

import android.os.Handler;
import android.os.Message;

import unc.android.umusic.utils.Logger;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.utils.TimeUtils;

/**
 * Turns progress messages into seek bar positions by dividing the value by the current item's
 * parsed duration.
 */
final class ProgressHandler extends Handler {
	
	final MusicPlayerMiniBar playerBar;

    ProgressHandler(MusicPlayerMiniBar player) {
      playerBar = player;
    }

    @Override
    public final void handleMessage(Message msg) {
      // msg.obj must hold a Long; unboxing throws if it is null or of another type.
      long msgValue = (Long) msg.obj;
      Logger.debug("ui_debug", "progress comming value == "+msgValue);
      IndexedItem item = playerBar.serviceManager.getCurrentItem();
      int duration = 0;
      if(item != null) {
        duration = TimeUtils.parseDuration(item.duration);
      }
      // A missing item or a zero duration skips the update, which avoids dividing by zero.
      if(duration != 0) {
        // Uses long division, truncated to int. For example, a value of 90000 with a duration of
        // 300 gives progress 300.
        playerBar.seekBar.setProgress((int) (msgValue / duration)) ;
      }
    }
  }
