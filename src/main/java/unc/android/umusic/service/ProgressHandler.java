/*
 * Runs a local play-position clock and a repeating device search on this handler's thread.
 * startTimer takes a base position in seconds and records the start time. Message 1000 then
 * publishes elapsed time plus base, in milliseconds, through the service's observable. It repeats
 * every second only while playState is 0 and bufferingFlag is set.
 */
package unc.android.umusic.service;

import android.os.Handler;
import android.os.Message;

public final class ProgressHandler extends Handler { 
	final UMusicService service;
  private long baseTime = 0;
  private long startTime = 0;
  
  public ProgressHandler(UMusicService service) {
		super();
		this.service = service;
	}

  public final void startTimer(final int position) {

    // Example: position 90 gives baseTime 90000, so 2.5 s later the published position is 92500.
    baseTime = position * 1000;

    startTime = System.currentTimeMillis();

    removeMessages(1000);

    sendEmptyMessageDelayed(1000, 50);
  }

  public final void resetTimer() {

    removeMessages(1000);

    baseTime = 0;
  }

  public final void cancelTimer() {

    removeMessages(1000);
  }

  @Override
  public final void handleMessage(final Message message) {

    switch(message.what) {

      case 1000 :

        long currentTime = System.currentTimeMillis();
        final long currentPosition = currentTime - startTime + baseTime;
        service.observable.publishPosition(currentPosition);

        if ((service.playState == 0) && service.bufferingFlag) {

          sendEmptyMessageDelayed(1000, 1000);
        }

        break;

        // Repeat the device search every 30 seconds
      case 1001: {
      	
      	UMusicService.searchDevices(service);

      	sendEmptyMessageDelayed(1001, 30000);
      	break;
      }
      default:
    }

    super.handleMessage(message);
  }
}
