/*
 * Sets up process-wide state in onCreate: the instance, an ImageLoader and an e object go into
 * statics, whose getters return null until then, and UMusicService is asked to start. The mode
 * getters all read the same "mode" setting on every call. getFileList starts the local music scan
 * the first time it is called and returns the same manager's playlist afterwards.
 */
package unc.android.umusic;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import unc.android.umusic.filegallery.FileList;
import unc.android.umusic.media.local.LocalMusicManager;
import unc.android.umusic.media.ximalaya.ImageLoader;
import unc.android.umusic.service.UMusicService;
import unc.android.umusic.utils.SettingsStore;

/**
 * The application: keeps the context and the shared image loader, and starts the playback
 * service, whose receiver takes the app's commands.
 */
public class uMusicApplication extends Application {

	private static uMusicApplication instance;
	private static ImageLoader imageLoader;
	private static com.tencent.mm.sdk.openapi.e wxApi;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so the static getters below have a context from here on.
		instance = this;
		imageLoader = new ImageLoader();
		wxApi = new com.tencent.mm.sdk.openapi.e();
		// This only asks the system to start the service; the service itself is created after this
		// method returns.
		startService(new Intent(this, UMusicService.class));
	}

	public static uMusicApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public static com.tencent.mm.sdk.openapi.e getWxApi() {
		return wxApi;
	}

	/**
	 * The app's mode, setting "mode": 0 normal, 1 local music only, 2 started from the smart-home
	 * app, which it returns to on exit.
	 */
	public static int getLaunchMode() {
		// A new SettingsStore reads the preferences on each call, so a changed mode shows at once;
		// an unset mode reads as 0.
		return SettingsStore.create(instance).getInt("mode");
	}

	public static int getDeviceType() {
		return getLaunchMode();
	}

	public static int getAppMode() {
		return getLaunchMode();
	}

	public static String getLanguageCode() {
		// Gives the default locale's country code, such as "CN" for zh_CN, or an empty string when
		// the locale names no country.
		return Locale.getDefault().getCountry();
	}

	public static boolean shouldExit() {
		return false;
	}

	public static void clearSession() {
	}

	public static void checkResources() {
	}

	/**
	 * The phone's audio files, scanned when first asked for.
	 */
	public FileList getFileList() {
		LocalMusicManager manager = LocalMusicManager.getInstance();
		// A null helper means the manager has not been set up yet, so only the first call
		// initialises it and starts the scan.
		if (manager.getHelper() == null) {
			manager.init();
			manager.startScan();
		}
		return manager.getHelper().getPlaylist();
	}
}
