/*
 * Runs as an Android Service that drives playback on a remote DLNA renderer and reports its state
 * to the rest of the app. Commands arrive as broadcasts handled by ServiceActionReceiver and go
 * through the static helpers or the engine methods. These forward to DlnaManager in mode 1 or
 * NativeDlna in mode 2, the mode onCreate always selects, and only after startEngine has set
 * serviceState to 1. The engine answers through the PlayerControl callbacks, which update
 * playState, restart or cancel the ProgressHandler timer, send broadcasts on the shared
 * broadcastIntent and refresh the foreground notification. The static instance, set at the end of
 * onCreate, lets other code reach the running service and its PositionObservable.
 */
package unc.android.umusic.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Observer;

import unc.android.umusic.AppState;
import unc.android.umusic.Device;
import unc.android.umusic.LoadingActivity;
import unc.android.umusic.R;
import unc.android.umusic.dlna.DlnaManager;
import unc.android.umusic.dlna.ResponseListener;
import unc.android.umusic.dlna.ValueChangeListener;
import unc.android.umusic.player.MusicRendererActivity;
import unc.android.umusic.utils.AppLog;
import unc.android.umusic.utils.SettingsStore;
import unc.android.umusic.utils.TimeUtils;

public class UMusicService extends Service implements PlayerControl {
	private final String SHARE_PROMPT_KEY = "have_prompt_share";
	private final String PLAY_COUNT_KEY = "play_count";
	private final String PLAY_TIME_KEY = "play_time";
	
	private String filePath;
	static UMusicService instance;

	/**
	 * Currently selected renderer
	 */
	String playingUrl;

	/*
	 * Play state playing = 0 pause = 1 stop = 2 buffering = 3
	 */
	int playState = 2;
	/**
	 * Set once the current item has been seen playing or buffering; openCurrent clears it so that
	 * onProgress treats an early position under 12 as the start of playback.
	 */
	boolean bufferingFlag = false;

	private String pendingUrl = null;

	/**
	 * Passed as the flags argument of super.onStartCommand; shutdown replaces it with
	 * START_STICKY_COMPATIBILITY before stopSelf.
	 */
	private int serviceFlags = 1;
	int startIndex;
	String renderName;
	int lastTrackId;
	String lastRk;

	/**
	 * Operation mode define
	 */
	int mode;
	/**
	 * Native DLNA engine
	 */
	NativeDlna dlnaEngine = null;

	/**
	 * Engine used in mode 1
	 */
	DlnaManager dlnaManager = null;

	/**
	 * Service state define
	 */
	int serviceState = 0;

	/**
	 * service status lock
	 */
	private Object lock = new Object();
	/**
	 * Multicast and wifi lock fields
	 */
	private WifiManager.WifiLock wifiLock;
	private WifiManager.MulticastLock multicastLock;

	/**
	 * Service action receiver
	 */
	private ServiceActionReceiver headsetReceiver = null;
	/**
	 * Callback handed to the mode 1 engine
	 */
	DlnaStateListener notifier = null;

	/**
	 * Observers are added and removed through the static addObserver and deleteObserver, which
	 * reach it only while instance is set.
	 */
	PositionObservable observable = new PositionObservable(this);

	public static void addObserver(final Observer observer) {
		if (instance == null ){
			Log.e("", "QQQQQQQQQQQQQQQ mInstance == null" );
		}
		if (instance != null && instance.observable != null) {
			instance.observable.addObserver(observer);
		} else {
			Log.e("UMusicService", "service instance = " + instance);
		}
	}
	
	/**
	 * Optionally stops the engine, leaves the foreground, then calls stopSelf, which leads to
	 * onDestroy; does nothing before onCreate has set instance.
	 */
	public static void shutdown(boolean pause) {
		if (instance != null ){
			if (pause) instance.pauseEngine();
			instance.stopForeground(true);
			instance.serviceFlags = START_STICKY_COMPATIBILITY;
			instance.stopSelf();
		}
	}

	public static void deleteObserver(final Observer observer) {
		if (instance != null && instance.observable != null)
			instance.observable.deleteObserver(observer);
		else {
			Log.e("UMusicService", "service instance = " + instance);
		}
	}

	/**
	 * switch to another renderer, reopening the current item if it was playing
	 */
	static void selectRenderer(UMusicService service, String url) {
		// Ignored before startEngine, for a null url, or when url is already the current renderer.
		if (service.serviceState == 0) {
			AppLog.warn("UMusicService", "service not started");
		} else if (url != null && (service.playingUrl == null || !service.playingUrl.equals(url))) {
			// Anything other than stopped counts as playing here. The engine is stopped and
			// playState set to 2 first, so reopenCurrent below does not stop it a second time and
			// simply opens the current item on the new renderer.
			boolean playing = service.playState != 2;
			if (playing && service.playingUrl != null) {
				service.pauseEngine();
				service.playState = 2;
			}
			switch (service.mode) {
			case 1:
				service.dlnaManager.startPlayback();
				break;
			case 2:
				service.dlnaEngine.setRenderer(url);
				break;
			}
			if (playing && service.playingUrl != null) {
				service.reopenCurrent();
			}
			// Recorded after the reopen; onDeviceLost compares against this value.
			service.playingUrl = url;
		}
	}

	static void startEngine(UMusicService service) {
		AppLog.warn("UMusicService", "private void startService() called!!!!!");
		// A second call while started is a no-op, so listeners and discovery are set up once per
		// start.
		if (service.serviceState > 0) {
			AppLog.warn("UMusicService", "service started already");
			return;
		}
		switch (service.mode) {
		case 1:
			service.dlnaManager = DlnaManager.getInstance(service.getBaseContext());
			// The same notifier object serves as both listener types, so it must implement
			// ResponseListener and ValueChangeListener or these casts throw.
			service.dlnaManager.addResponseListener((ResponseListener) service.notifier);
			service.dlnaManager.addValueListener((ValueChangeListener) service.notifier);
			service.dlnaManager.startDiscovery();
			break;
		case 2:
			AppState.clearDevices();
			service.dlnaEngine.startPlayback();
			break;
		}
		// Message 1001 is queued 30 seconds later; stopEngine removes it.
		service.serviceState = 1;
		service.handler.sendEmptyMessageDelayed(1001, 30000L);
	}

	static void seek(UMusicService service, String position) {
		if (service.serviceState == 0) {
			AppLog.warn("UMusicService", "service not started");
			return;
		}
		switch (service.mode) {
		case 2:
			service.dlnaEngine.seek(position);
			break;
		}
		// The timer restarts from the seek target in every mode, and lastProgress becomes -1 so
		// the next report cannot look like a backward jump: after seeking to 30, a report of 30 is
		// neither below -1 nor below 12, so no playing broadcast is repeated.
		int progressInt = TimeUtils.parseDuration(position);
		service.handler.startTimer(progressInt);
		service.lastProgress = -1;
	}

	static void searchDevices(UMusicService service) {
		if (service.serviceState == 0) {
			AppLog.warn("UMusicService", "service not started");
			return;
		}
		switch (service.mode) {
		case 1:
			service.dlnaManager.startDiscovery();
			break;
		case 2:
			service.dlnaEngine.searchDevices();
			break;
		}
	}

	/**
	 * resume when paused, open the current item when stopped
	 */
	static void playOrResume(UMusicService service) {
		// Playing does nothing, and buffering (3) matches neither branch below, so only paused and
		// stopped act.
		if (service.playState == 0) {
			return;
		}
		if (service.playState == 1) {
			// Paused: the UI is told playback is buffering, and the state stays 3 until onProgress
			// or onPlaying reports playback.
			service.broadcastIntent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_BUFFER");
			service.sendBroadcast(service.broadcastIntent);
			if (service.serviceState == 0) {
				AppLog.warn("UMusicService", "service not started");
			} else {
				switch (service.mode) {
				case 1:
					service.dlnaManager.startPlayback();
					break;
				case 2:
					service.dlnaEngine.resume();
					break;
				}
			}
			service.playState = 3;
			service.startForeground(1, service.buildNotification(service));
		} else if (service.playState == 2) {
			// Stopped: the current playlist item is opened from the start.
			service.openCurrent();
		}
	}

	static void pausePlayback(UMusicService service) {
		// Only acts while playing; the state still becomes paused and the notification shows the
		// resume button even when the engine is not started.
		if (service.playState == 0) {
			if (service.serviceState == 0) {
				AppLog.warn("UMusicService", "service not started");
			} else {
				switch (service.mode) {
				case 1:
					service.dlnaManager.pause();
					break;
				case 2:
					service.dlnaEngine.pause();
					break;
				}
				service.handler.cancelTimer();
			}
			service.playState = 1;
			service.startForeground(1, service.buildNotification(service));
		}
	}

	final void scheduleProgress(int progress) {
		// Negative values are ignored; others go to a ServiceRunnable posted on handler.
		if (progress >= 0)
			handler.post(new ServiceRunnable(this, progress));
	}
	/**
	 * Assigned in onCreate from PlayListManager.getInstance(), so openCurrent and the callbacks
	 * that use it need onCreate to have run.
	 */
	static PlayListManager playListManager = null;
	/**
	 * open and play current file
	 */
	final void openCurrent()
	{
		// Audio types 0 and 1 pass the path unchanged, while types 2 and 3 are URI-encoded for the
		// native engine. Other types, or a service not yet started, skip the engine call but still
		// fall through to the buffering broadcast, state 3 and the PlayedReportTask below.
		int audioType = playListManager.getAudioType();
		String url = playListManager.getCurrentUrl();

		if (url == null)
		{
			AppLog.warn("UMusicService", "Error open file, file path is null");
			return;
		}
		this.filePath = url;
		switch (audioType) {
		case 0:
		case 1:
			if (serviceState == 0) {
				AppLog.warn("UMusicService", "service not started");
				break;
			}
			switch (mode) {
			case 1:
				dlnaManager.setMediaUri(this.filePath);
				break;
			case 2:
				dlnaEngine.openUrl(this.filePath);
				break;
			}
			break;
		case 2:
		case 3:
			if (serviceState == 0) {
				AppLog.warn("UMusicService", "service not started");
				break;
			}
			switch (mode) {
			case 1:
				dlnaManager.setMediaUri(this.filePath);
				break;
			case 2:
				dlnaEngine.openUrl(Uri.encode(this.filePath));
				break;
			}
			break;
		}

		/**
		 * send info to activity
		 */
		broadcastIntent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_BUFFER");
        sendBroadcast(broadcastIntent);
		// State 3 holds until onProgress or onPlaying moves it to 0; clearing bufferingFlag lets
		// the first progress value under 12 trigger that move.
		playState = 3;
        bufferingFlag = false;
		Notification notification = buildNotification(this);
		startForeground(1, notification);
		new PlayedReportTask(this, audioType).execute();
	}

	/**
	 * Stops the engine unless already stopped, then opens the current item again.
	 */
	final void reopenCurrent() {
		if (playState != 2) {
			pauseEngine();
		}
		openCurrent();
	}

	final void stopEngine() {
		AppLog.warn("UMusicService", "private void stopService() called!!!!!");
		if (serviceState == 0) {
			AppLog.warn("UMusicService", "service not started");
			return;
		}
		switch (mode) {
		case 1:
			dlnaManager.stopDiscovery();
			break;
		case 2:
			dlnaEngine.stopPlayback();
			break;
		}
		// Drops the 1001 message queued by startEngine before marking the engine stopped.
		handler.removeMessages(1001);
		serviceState = 0;
	}
	/**
	 * pause engine
	 */
	final void pauseEngine() {
		// In mode 2 this sends NativeDlna.stop; once started, the progress timer is reset in every
		// mode.
		if (serviceState == 0) {
			AppLog.warn("UMusicService", "service not started");
			return;
		}
		switch (mode) {
		case 1:
			dlnaManager.next();
			break;
		case 2:
			dlnaEngine.stop();
			break;
		}
		handler.resetTimer();
	}




	/**
	 * called when an operation fails
	 */
	@Override
	public final void onCommandError() {
		// Any failed engine operation, which onNotify reports when param1 is -1, leaves the
		// service stopped.
		playState = 2;
        broadcastIntent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_COMMAND_ERR");
        sendBroadcast(broadcastIntent);
	}

	@Override
	public final void onVolume(int progress) {
		// Maps the device volume to the 0 to 100 UI scale, the inverse of applyVolume. Below 20
		// gives 0, 20 to 79 drop by 20, 80 to 99 double their excess over 80 on top of 60, and 100
		// and up give 100. For example, device 90 gives 60 + 10 * 2 = 80.
		if (progress < 20)
			volume = 0;
		else if (progress < 80) {
			volume = progress - 20;
		} else if (progress < 100) {
			volume = 60 + (progress - 80) * 2;
		} else
			volume = 100;
		Intent intent = new Intent();
		intent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_VOLUME");
		intent.putExtra("nowvolume", volume);
		intent.putExtra("maxvolume", maxVolume);
		// Replace-pending collapses rapid volume reports into the latest one.
		intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
		sendBroadcast(intent);
		volumeController.updateProgress(volume, maxVolume);
	}
	        
  
	int maxVolume;
	/**
	 * One Intent is reused for all state broadcasts and only its action changes, so extras put on
	 * it, such as maxvolume in onMaxVolume, ride along with later broadcasts.
	 */
	Intent broadcastIntent;
	{
	 broadcastIntent = new Intent();
	}
	@Override
	public final void onDeviceLost(final String url)  {
		AppState.removeDevice(url);
		// Only losing the current renderer matters: it is cleared, playback is marked stopped and,
		// while the engine runs, MusicRendererActivity is opened with a disconnect action.
		// NEW_TASK is needed to start an activity from a service.
		if (playingUrl != null && playingUrl.equals(url)) {
			playingUrl = null;
			playState = 2;
	        broadcastIntent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_STOPED");
	        sendBroadcast(broadcastIntent);
	        if (serviceState > 0) {
		        Intent intent = new Intent(getBaseContext(),MusicRendererActivity.class);
		        intent.setAction("android.intent.action.deviceDisconnected");
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
	        }
		}
	}

	@Override
	public final void onDeviceFound(final Device device) {
		// Devices must be DlnaDevice instances, as NativeDlna.onDlnaDevice creates them; any other
		// Device fails the cast.
		AppState.addDevice((DlnaDevice) device);
	}

	@Override
	public final void onBuffering() {

		AppLog.debug("UMusicService", "notify_to_ui onTransfer come");
		bufferingFlag = true;
		// Resets the progress timer while buffering; onProgress restarts it with the next
		// position.
		handler.resetTimer();
	}

	@Override
	public final void onMaxVolume(int maxvolume) {
		   broadcastIntent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_VOLUME");
		   broadcastIntent.putExtra("maxvolume",maxvolume);
		   sendBroadcast(broadcastIntent);
			// Stored after the broadcast so later onVolume broadcasts carry it. In mode 2 this is
			// the low byte of the reply to the query sent by pauseEngineOp.
			maxVolume = maxvolume;
	}

    /**
     * Starts high so the first report below 1000 counts as a backward jump and announces playing.
     */
    int lastProgress = 1000;
    
	@Override
	public final void onProgress(String progress) {
		Log.d("UMusicService", " dlna return progress " + progress);
		// Each report restarts the timer from the reported position. Playing is announced when the
		// position moves backwards, e.g. 200 then 3 when a new item begins, or when it is under 12
		// while openCurrent has left bufferingFlag cleared. Setting the flag stops further small
		// values from repeating the announcement.
		int progressInt = TimeUtils.parseDuration(progress);
		handler.startTimer(progressInt);
		if (progressInt < lastProgress || (progressInt < 12 && !bufferingFlag)) {
			bufferingFlag = true;
        	playState = 0;
            broadcastIntent.setAction("unc.umusic.ACTION.DLNA.REPONSE_PLAYING");
            sendBroadcast(broadcastIntent);
			Notification notification = buildNotification(this);
			startForeground(1, notification);
		}
		lastProgress = progressInt;
	}

	@Override
	public final void onPlaying() {
		// NativeDlna calls this once per change into the playing status, so the broadcast and
		// notification are not repeated for each report.
		bufferingFlag = true;
		playState = 0;
        broadcastIntent.setAction("unc.umusic.ACTION.DLNA.REPONSE_PLAYING");
        sendBroadcast(broadcastIntent);
		Notification notification = buildNotification(this);
		startForeground(1, notification);
	}

	int volume = 0;
	/**
	 * apply volume change for sending messages
	 * 
	 * @param volume
	 */
	protected final void applyVolume(int volume) {
		if (serviceState == 0) {
			AppLog.warn("UMusicService", "service not started");
			return;
		}
		switch (mode) {
		case 1:
			// Mode 1 passes only true, and the requested value is not used.
			dlnaManager.changeVolume(true);
			break;
		case 2:
			// The UI value is stored before conversion and then mapped to the device range. Below
			// 0 gives 20, 0 to 59 add 20, 60 to 99 become 80 plus half their excess over 60 with
			// integer division, and 100 and up give 100. For example, 70 gives 80 + 10 / 2 = 85,
			// which onVolume maps back to 60 + 5 * 2 = 70.
			UMusicService.this.volume = volume;
			if (volume < 0)
				volume = 20;
			else if (volume < 60) {
				volume = 20 + volume;
			} else if (volume < 100) {
				volume = 80 + (volume - 60)/2;
			} else
				volume = 100;
			dlnaEngine.setVolume(volume);
			break;
		}
	}

	@Override
	public final void onDuration(String duration) {
		// Called on every playing status report, so the playlist duration follows the engine's
		// latest value.
		playListManager.setDuration(duration);
	}

	@Override
	public final void onPaused() {
		// The position timer stops until playback resumes.
		playState = 1;
        broadcastIntent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_PAUSE");
        sendBroadcast(broadcastIntent);
		handler.cancelTimer();
	}

	@Override
	public final void onStopped() {
		// The first stop report after playback only marks the state stopped and resets the timer.
		// A report arriving while already stopped is what sends the stopped broadcast.
		if (playState != 2) {
			playState = 2;
			bufferingFlag = true;
			handler.resetTimer();
		} else {
	        broadcastIntent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_STOPED");
	        sendBroadcast(broadcastIntent);
		}
	}


	@Override
	public final void onPlayComplete() {
		// The result of playListManager.advance(false) goes to scheduleProgress, which ignores
		// negative values.
		playState = 2;
		scheduleProgress(playListManager.advance(false));
	}

	@Override
	public final void onError() {
		playState = 2;
        broadcastIntent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_ON_ERR");
        sendBroadcast(broadcastIntent);
	}

	/**
	 * apply volume get query
	 */
	protected final void playEngine() {
		// In mode 2 the volume reply arrives through NativeDlna.onNotify and reaches onVolume;
		// mode 1 sends changeVolume(false) instead.
		if (serviceState == 0) {
			AppLog.warn("UMusicService", "service not started");
			return;
		}
		switch (mode) {
		case 1:
			dlnaManager.changeVolume(false);
			break;
		case 2:
			dlnaEngine.getVolume();
			break;
		}
	}

	protected final void pauseEngineOp() {
		if (serviceState == 0) {
			AppLog.warn("UMusicService", "service not started");
			return;
		}
		switch (mode) {
		case 2:
			// The reply to this query comes back in NativeDlna.onNotify under the same opcode and
			// is delivered as onMaxVolume.
			dlnaEngine.queryPosition();
			break;
		}
	}


	/**
	 * Owns the position timer and the delayed 1001 message; each service instance creates its own.
	 */
	ProgressHandler handler = new ProgressHandler(this);

	@Override
	public void onCreate() {
		
		super.onCreate();
		Log.d("", "QQQQQQQQQQQQQ UMusicService onCreate");
		headsetReceiver = new ServiceActionReceiver(this);
		IntentFilter filter = new IntentFilter();
        filter.addAction("unc.umusic.ACTION.SERVICE.START_SERVICE");
        filter.addAction("unc.umusic.ACTION.SERVICE.STOP_SERVICE");
        filter.addAction("unc.umusic.ACTION.SERVICE.QUERY_RENDER");
        filter.addAction("unc.umusic.ACTION.SERVICE.SET_RENDER");
        filter.addAction("unc.umusic.ACTION.SERVICE.SEARCH");
        filter.addAction("unc.umusic.ACTION.SERVICE.PLAY_NEXT");
        filter.addAction("unc.umusic.ACTION.SERVICE.PLAY_OPEN");
        filter.addAction("unc.umusic.ACTION.SERVICE.PLAY_PAUSE");
        filter.addAction("unc.umusic.ACTION.SERVICE.PLAY_RESUME");
        filter.addAction("unc.umusic.ACTION.SERVICE.PLAY_PRE");
        filter.addAction("unc.umusic.ACTION.SERVICE.PLAY_SEEK");
        filter.addAction("unc.umusic.ACTION.SERVICE.PLAY_STOP");
        filter.addAction("unc.umusic.ACTION.PLAY_STATE_QUERY");
        filter.addAction("unc.umusic.ACTION.SERVICE.VOLUME_GET");
        filter.addAction("unc.umusic.ACTION.SERVICE.VOLUME_SET");
        filter.addAction("unc.umusic.ACTION.SERVICE.VOLUME_DOWN");
        filter.addAction("unc.umusic.ACTION.SERVICE.VOLUME_UP");
        filter.addAction("unc.umusic.ACTION.SERVICE.PLAY_ALARM_STOP");
		// Every service action goes through this one receiver, which onDestroy unregisters.
		registerReceiver(headsetReceiver, filter);
		playListManager = PlayListManager.getInstance();
		notifier = new DlnaStateListener(getBaseContext());
		// The mode is fixed here, so the switch below always takes the native branch.
		mode = 2;
		
		synchronized (lock) {
			// The multicast and Wi-Fi locks are created and acquired once and kept until
			// onDestroy, so multicast discovery packets keep arriving.
			if (multicastLock == null) {
				WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
				multicastLock = wm.createMulticastLock("multicast.test");
				multicastLock.acquire();
				wifiLock = wm.createWifiLock("wifilock.test");
				wifiLock.acquire();
			}
		}
		switch (mode) {

		case 1:
			dlnaManager = DlnaManager.getInstance(getBaseContext());
			break;
		case 2:
			dlnaEngine = new NativeDlna();
			dlnaEngine.initEngine();
			// The listener is set right after init so engine callbacks reach this service.
			dlnaEngine.setListener(this);
			break;
		}
		// The engine is initialised but not started; startEngine must run before any command
		// reaches it.
		serviceState = 0;
		playState = 2;
		volumeController = new VolumeController(this);
		// Published last, so the static helpers only see a fully built service.
		instance  = this;
	}
	
VolumeController volumeController;
	@Override
	public void onDestroy() {
		AppLog.warn("UMusicService", "exit +");
		// Locks are released first, then the engine is stopped and, in mode 2, uninitialised and
		// dropped.
		synchronized (lock) {
			if (multicastLock != null) {
				multicastLock.release();
				multicastLock = null;
			}
			if (wifiLock != null && wifiLock.isHeld()) {
				wifiLock.release();
				wifiLock = null;
			}
		}
		stopEngine();
		serviceState = 0;
		switch (mode) {

		case 1:
			dlnaManager = DlnaManager.getInstance(getBaseContext());
			break;
		case 2:
			dlnaEngine.uninitEngine();
			dlnaEngine = null;
			break;

		}
		unregisterReceiver(headsetReceiver);
		 playState = 2;
		// The stored timer setting is reset to -1 on every exit.
		SettingsStore.create(getApplicationContext()).putInt("timer", -1);
		AppLog.warn("UMusicService", "exit -");
		 Log.d("", "QQQQQQQQ uMusicService onDestroy");
		 super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
	 	// The service is only started, never bound.
	 	return null;
	}

	/**
	 * Builds the ongoing notification passed to startForeground with id 1, so each call replaces
	 * the previous one.
	 */
	private Notification buildNotification(Context context) {

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_layout);

		IndexedItem item = PlayListManager.getInstance().getCurrentItem();

        String name;
        String artist;
        // With no current item, the app name and a fixed subtitle are shown.
        if (item == null) {
            name = getResources().getString(R.string.app_name);
            artist = getResources().getString(R.string.wifi_music);
        } else {
        	name = item.title;
        	artist = item.artist;
        }
        contentView.setTextViewText(R.id.audio_name, name);
        contentView.setTextViewText(R.id.audio_artist, artist);

		// Buttons are configured only above API level 10; older versions hide the buffering and
		// next buttons.
		if (Build.VERSION.SDK_INT > 10) {

			// Stopped shows play and next icons with no click intents attached.
			if (playState == 2) {
				contentView.setImageViewResource(R.id.play_btn,
						R.drawable.btn_notification_play);
				contentView.setImageViewResource(R.id.next_btn,
						R.drawable.btn_notification_next);

			} else if (playState == 0) {
				// Playing: the pause icon sends PLAY_PAUSE and next sends PLAY_NEXT.
				contentView.setInt(R.id.play_btn, "setVisibility", View.VISIBLE);
				contentView.setInt(R.id.buffering_btn, "setVisibility", View.INVISIBLE);
				contentView.setImageViewResource(R.id.play_btn,
						R.drawable.btn_notification_pause);
				Intent ssintent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_PAUSE");
				PendingIntent pintent = PendingIntent.getBroadcast(context, 0, ssintent, 0);
				contentView.setOnClickPendingIntent(R.id.play_btn, pintent);
				Intent nintent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_NEXT");
				pintent = PendingIntent.getBroadcast(context, 0, nintent, 0);
				contentView.setOnClickPendingIntent(R.id.next_btn, pintent);

			} else if (playState == 3) {
				// Buffering: the play button is swapped for the buffering indicator, and only next
				// is active.
				contentView.setInt(R.id.play_btn, "setVisibility", View.INVISIBLE);
				contentView.setInt(R.id.buffering_btn, "setVisibility", View.VISIBLE);
				Intent ssintent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_NEXT");
				PendingIntent pintent = PendingIntent.getBroadcast(context, 0, ssintent, 0);
				contentView.setOnClickPendingIntent(R.id.next_btn, pintent);
				
			} else if (playState == 1) {
				

				// Paused: play sends PLAY_RESUME and next sends PLAY_NEXT.
				contentView.setImageViewResource(R.id.play_btn,
						R.drawable.btn_notification_play);
				contentView.setImageViewResource(R.id.next_btn,
						R.drawable.btn_notification_next);
				Intent ssintent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_RESUME");
				PendingIntent pintent = PendingIntent.getBroadcast(context, 0,ssintent, 0);
				contentView.setOnClickPendingIntent(R.id.play_btn, pintent);
				Intent nintent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_NEXT");
				pintent = PendingIntent.getBroadcast(context, 0, nintent, 0);
				contentView.setOnClickPendingIntent(R.id.next_btn, pintent);
			}
		} else {
			contentView.setInt(R.id.buffering_btn, "setVisibility", View.GONE);
			contentView.setInt(R.id.next_btn, "setVisibility", View.INVISIBLE);
		}

		// Tapping the notification body launches LoadingActivity as a launcher entry.
		Intent ssintent = new Intent(context, LoadingActivity.class);
		ssintent.setAction("android.intent.action.MAIN");
		ssintent.addCategory("android.intent.category.LAUNCHER");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				ssintent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();

		notification.icon = R.drawable.app_icon;
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.tickerText = context.getResources().getString(
				R.string.app_name);
		notification.when = 0;
		notification.contentIntent = pendingIntent;
		notification.contentView = contentView;
		return notification;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// serviceFlags is handed to the base implementation in place of the flags the system
		// passed.
		return super.onStartCommand(intent, serviceFlags, startId);
	}
}
