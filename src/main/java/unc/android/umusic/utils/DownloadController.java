/*
 * A thread started by the constructor fetches the update reply once per instance. Its result lands
 * in volatile fields that hasUpdate, getUpdateMessage and download read from other threads. A
 * listener that is set when the check finds a newer version is called on that same thread. A
 * listener set after the check has ended is never called, but hasUpdate still reports the result.
 * download() needs the check to have found a version; the four-argument download works with any
 * address.
 */
package unc.android.umusic.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.json.JSONObject;

import unc.android.umusic.R;
import unc.android.umusic.media.ximalaya.HttpHelper;

/**
 * Checks for a newer version of the app and downloads it, or another app, through the system's
 * download manager. The check asks the address in the setting "update_url" (by default the
 * string update_url) for {"version": code, "message": text, "url": apk}.
 */
public final class DownloadController {

	private static DownloadController instance;

	private final Context context;
	private final Thread checkThread;
	private volatile boolean updateAvailable;
	private volatile String updateMessage;
	private volatile String updateUrl;
	private CompletionListener listener;

	private DownloadController(Context ctx) {
		this.context = ctx.getApplicationContext();
		this.checkThread = new Thread() {
			@Override
			public void run() {
				checkUpdate();
			}
		};
		this.checkThread.start();
	}

	public static synchronized DownloadController getInstance(Context ctx) {
		// A new controller, and so a new check, is made when none exists or the application
		// context differs, as after a new Application has been created; otherwise the first
		// check's result is reused.
		if (instance == null || instance.context != ctx.getApplicationContext()) {
			instance = new DownloadController(ctx);
		}
		return instance;
	}

	final void checkUpdate() {
		String address = SettingsStore.create(context).getString("update_url");
		// A stored update_url wins over the resource. A stored empty string turns the check off,
		// because it skips the fallback and fails the length test below.
		if (address == null) {
			address = context.getString(R.string.update_url);
		}
		if (address.length() == 0) {
			return;
		}
		try {
			String reply = HttpHelper.httpGet(address);
			// With no reply, updateAvailable stays false and nothing is logged.
			if (reply == null) {
				return;
			}
			JSONObject json = new JSONObject(reply);
			int current = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			// A reply with version 3 against an installed versionCode of 1 counts as newer; an
			// equal version does not. A missing version or url throws JSONException, which is
			// logged below.
			if (json.getInt("version") > current) {
				updateMessage = json.optString("message");
				updateUrl = json.getString("url");
				// Set last: the volatile write publishes the message and url first, so a thread
				// that sees true also sees both.
				updateAvailable = true;
				// Read once into a local, so a removeListener on another thread between the null
				// check and the call does not matter.
				CompletionListener l = listener;
				if (l != null) {
					l.onComplete();
				}
			}
		} catch (Exception e) {
			Logger.warn("DownloadController", "update check failed: " + e);
		}
	}

	/**
	 * @param wait whether to wait for the check that is still running, at most three seconds
	 */
	public boolean hasUpdate(boolean wait) {
		if (wait) {
			try {
				// Waits at most three seconds, and a check that has not finished by then still
				// reads as false. Once the thread has ended, join returns at once.
				checkThread.join(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return updateAvailable;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}

	public void removeListener() {
		this.listener = null;
	}

	/**
	 * Downloads the newer version of the app.
	 */
	public void download() {
		// Stays a no-op until a check has found a newer version.
		if (updateUrl != null) {
			download(updateUrl, context.getString(R.string.app_name), "umusic.apk", updateUrl);
		}
	}

	/**
	 * Downloads fileName from url under title.
	 */
	public void download(String url, String title, String fileName, String fallbackUrl) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		// Saved under fileName in the public Downloads folder; the id that enqueue returns is not
		// kept.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		manager.enqueue(request);
	}
}
