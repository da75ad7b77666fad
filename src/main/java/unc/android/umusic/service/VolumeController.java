/*
 * Connects a volume SeekBar on a 0..1000 scale to the service. While the bar is touched, a volume
 * is sent once the bar is more than 50 away from the last sent value, and releasing it always
 * sends the final value. Each touch move reschedules VolumeHandler messages that hide the overlay
 * after 5 idle seconds and call playEngine 160 ms after the last move.
 */
package unc.android.umusic.service;

import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public final class VolumeController implements SeekBar.OnSeekBarChangeListener {
  private SeekBar seekBar;
  UMusicService service;
  private int baseProgress;
  private int pendingProgress;
  LinearLayout layout;
  WindowManager windowManager;
  boolean visible;
  private Handler handler = new VolumeHandler(this);
  
	VolumeController(UMusicService service) {
		super();
		this.service = service;
	}
	
	public static void reset() {
		
	}
  
  private void sendVolume(int progress) {
  	// Example: progress 640 gives 0.64, which sends volume 64.
  	float currentFloat = progress / 1000f;
  	int currentVolume = (int)(currentFloat * 100);
  	service.applyVolume(currentVolume);
  }
  
	public final void updateProgress(final int progress, final int maxVolume) {
		if (this.visible) {
			
			if (progress >= 0 && maxVolume != 0) {
				// Example: volume 30 with a maximum of 100 sets the bar to 300.
				seekBar.setProgress(progress * 1000 / maxVolume);
			}
			baseProgress = progress * 1000/ maxVolume;
		}
	}
  
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		if (fromTouch) {
			Log.d("Volume activity","volume progress = " + progress);
			if (progress < baseProgress - 50 || progress > baseProgress + 50) {
				sendVolume(progress);
				baseProgress = progress;
			}
			pendingProgress = progress;
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 5000);
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 160);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		sendVolume(pendingProgress);
	}
}
