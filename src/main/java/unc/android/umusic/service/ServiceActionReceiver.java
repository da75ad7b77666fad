/*
 * Routes service broadcast actions to UMusicService: engine start and stop, device search,
 * renderer choice, playback commands, seeking, volume steps and a state query. For next and
 * previous, the play list first computes the new index and scheduleProgress receives it, including
 * -1 for an empty list. Volume steps move service.volume by 10, clamp it to the range 0..100, and
 * do nothing while no current device is set.
 */
package unc.android.umusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unc.android.umusic.AppState;
import unc.android.umusic.utils.SettingsStore;

final class ServiceActionReceiver extends BroadcastReceiver {
	final UMusicService service;
	
	ServiceActionReceiver(UMusicService service) {
		super();
		this.service = service;
	}

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    final String action = intent.getAction();
    Log.d("UMusicService", " service action === " + action + " play state === " + service.playState);

    if (action.equals("unc.umusic.ACTION.SERVICE.START_SERVICE")) {

      UMusicService.startEngine(service);

    } else if (action.equals("unc.umusic.ACTION.SERVICE.STOP_SERVICE")) {

      service.stopEngine();

    } else if (action.equals("unc.umusic.ACTION.SERVICE.SEARCH")) {

      UMusicService.searchDevices(service);

    } else if(action.equals("unc.umusic.ACTION.SERVICE.SET_RENDER")) {
      final String renderName = intent.getStringExtra("renderName");
      UMusicService.selectRenderer(service, renderName);

    } else if(action.equals("unc.umusic.ACTION.SERVICE.PLAY_OPEN")) {
      service.reopenCurrent();
    } else if (action.equals("unc.umusic.ACTION.SERVICE.PLAY_RESUME")) {
      UMusicService.playOrResume(service);
    } else if (action.equals("unc.umusic.ACTION.SERVICE.PLAY_PAUSE")) {
      UMusicService.pausePlayback(service);
    } else if (action.equals("unc.umusic.ACTION.SERVICE.PLAY_NEXT")) {

      // Passing true makes this count as a service-side step, so the index advances in play_mode 1
      // as well.
      int next = UMusicService.playListManager.advance(true);

      service.scheduleProgress(next);
    } else if (action.equals("unc.umusic.ACTION.SERVICE.PLAY_PRE")) {

      int pre = UMusicService.playListManager.retreat();

      service.scheduleProgress(pre);

    } else if (action.equals("unc.umusic.ACTION.SERVICE.PLAY_STOP")) {
      service.pauseEngine();
    } else if (action.equals("unc.umusic.ACTION.SERVICE.PLAY_SEEK")) {
      final String seekTo = intent.getStringExtra("unc.umusic.ACTION.SERVICE.PLAY_SEEK");
      UMusicService.seek(service, seekTo);
    } else if (action.equals("unc.umusic.ACTION.PLAY_STATE_QUERY")) {
      
      service.pauseEngineOp();

      service.playEngine();

      final Intent response = new Intent();

      response.setAction("unc.umusic.ACTION.PLAY_STATE_RESPONSE");

      // The reply carries playState as it stands after pauseEngineOp and playEngine have run.
      response.putExtra("unc.umusic.ACTION.PLAY_STATE_RESPONSE", 
      		service.playState);

      service.sendBroadcast(response);
      
    } else if(action.equals("unc.umusic.ACTION.SERVICE.VOLUME_SET")) {
    	final int volume = intent.getIntExtra("unc.umusic.ACTION.SERVICE.VOLUME_SET", 0);
    	// With a default of 0, a missing extra and a volume of 0 both send nothing.
    	if (volume > 0) {
    		service.applyVolume(volume);
    	}
    } else if(action.equals("unc.umusic.ACTION.SERVICE.VOLUME_DOWN")) {
    	if (AppState.getCurrentDevice() == null) {
    		return;
    	}
    	// Example: volume 5 becomes −5 and is clamped to 0.
    	service.volume -= 10;
    	if (service.volume < 0) {
    		service.volume = 0;
    	}
    	service.applyVolume(service.volume);
    	VolumeController.reset();
    	// The slider is refreshed from the clamped value, but updateProgress acts only while the
    	// slider is visible.
    	service.volumeController.updateProgress(service.volume, service.maxVolume);
    	service.playEngine();
    } else if(action.equals("unc.umusic.ACTION.SERVICE.VOLUME_UP")) {
    	if (AppState.getCurrentDevice() == null) {
    		return;
    	}
    	service.volume += 10;
    	if (service.volume > 100) {
    		service.volume = 100;
    	}
    	service.applyVolume(service.volume);
    	VolumeController.reset();
    	service.volumeController.updateProgress(service.volume, service.maxVolume);
    	service.playEngine();
    } else if(action.equals("unc.umusic.ACTION.SERVICE.VOLUME_GET")) {
    	service.playEngine();
    } else if (action.equals("unc.umusic.ACTION.SERVICE.PLAY_ALARM_STOP")) {
			service.pauseEngine();

			// Besides pausing, an alarm stop clears the stored timer setting. It then announces
			// the stop with the same action that DlnaStateListener sends for STOPPED.
			SettingsStore.create(service.getApplicationContext()).putInt(
					"timer", 0);

			service.broadcastIntent = new Intent("unc.umusic.ACTION.DLNA.RESPONSE_STOPED");
			service.sendBroadcast(service.broadcastIntent);
		}
  }
}
