/*
 * Base for the app's Robolectric tests. resetApp clears the singletons and AppState before each
 * test. Helpers then build what a test needs: Wi-Fi connection info and scan results, Speaker
 * instances that the search engine finds through the clinkc.search property, and UMusicService
 * created from the start requests the Application made. Tests drive the service with broadcasts
 * (send, ready, play) and wait on broadcasts or conditions through idle and waitFor. Both of these
 * sleep in real time while advancing the paused main looper, since the app's own threads run in
 * real time. stopApp stops the speaker and the service and clears the property.
 */
package unc.android.umusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Speaker;

import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.service.UMusicService;
import unc.android.umusic.setting.WifiApManager;

/**
 * Starts the app as Android would and runs the main looper while the app's threads work. The
 * app keeps state in statics, which live on from test to test in one sandbox: they are reset
 * here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	/**
	 * Null until startServices finds a start request for UMusicService.
	 */
	protected ServiceController<UMusicService> service;
	/**
	 * Only the speaker from startSpeaker; stopApp stops this one, not any second one.
	 */
	protected Speaker speaker;
	/**
	 * Prefixes of the action names the app's receivers take, as in SERVICE + "PLAY_OPEN".
	 */
	protected static final String DLNA = "unc.umusic.ACTION.DLNA.";
	protected static final String SERVICE = "unc.umusic.ACTION.SERVICE.";
	/** The positions the service reported to its observers. */
	protected final List<Long> ticks = new ArrayList<>();

	@Before
	public void resetApp() throws Exception {
		// Robolectric builds a fresh Application for each test, so the singletons below that held
		// the previous one are cleared or repointed.
		app = RuntimeEnvironment.getApplication();
		set(WifiApManager.class, null, "instance", null);
		set(PlayListManager.class, PlayListManager.getInstance(), "context", app);
		PlayListManager.getInstance().setPlayList(new java.util.ArrayList(), -2);
		set(PlayListManager.class, PlayListManager.getInstance(), "currentPosition", -1);
		AppState.clear();
		set(unc.android.umusic.media.local.LocalMusicManager.class, null, "instance", null);
	}

	@After
	public void stopApp() {
		if (speaker != null) {
			speaker.stop();
		}
		if (service != null) {
			// Runs the service's onDestroy through Robolectric's controller.
			service.destroy();
		}
		// Cleared so the next test does not search an address whose speaker has stopped.
		System.clearProperty("clinkc.search");
	}

	/** A speaker on the network, or waiting as an access point to be set up, that the engine searches. */
	protected Speaker startSpeaker(String name, boolean onNetwork) throws Exception {
		// The same MAC every time; wifiOn gives WXT- access points the BSSID one above it.
		speaker = new Speaker(name, "a0:b1:c2:d3:e4:56", "1.0", onNetwork);
		speaker.start();
		// Points the search at this speaker's address alone.
		System.setProperty("clinkc.search", speaker.searchAddress());
		return speaker;
	}

	/** A second speaker on the network, found by the engine too; the caller stops it. */
	protected Speaker secondSpeaker(String name) throws Exception {
		Speaker second = new Speaker(name, "a0:b1:c2:d3:e4:99", "1.0", true);
		second.start(false);
		// The property now names both search addresses, separated by a comma.
		System.setProperty("clinkc.search", speaker.searchAddress() + "," + second.searchAddress());
		// The SEARCH broadcast asks the running service to search again; the wait then needs
		// exactly one device with this name in AppState.
		send(SERVICE + "SEARCH");
		waitFor("the second renderer", 5000, () -> AppState.countDlnaDevices(name) == 1);
		return second;
	}

	/** The phone on the Wi-Fi network "home" at 127.0.0.5, where a scan sees the given access points. */
	protected void wifiOn(String... accessPoints) throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// The connection info the app reads: SSID "home" and a loopback address.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
		shadowOf(wifi).setConnectionInfo(info);
		List<ScanResult> results = new ArrayList<>();
		for (String ssid : accessPoints) {
			ScanResult result = new ScanResult();
			result.SSID = ssid;
			result.BSSID = ssid.startsWith("WXT-") ? "a0:b1:c2:d3:e4:57" : "10:20:30:40:50:60";
			result.capabilities = ssid.startsWith("WXT-") ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]";
			result.level = -50;
			results.add(result);
		}
		shadowOf(wifi).setScanResults(results);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The same connected Wi-Fi network is returned both for TYPE_WIFI and as the active
		// network.
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
		shadowOf(connectivity).setActiveNetworkInfo(network);
	}

	/** Creates the services the app asked to start, as the system would. */
	protected void startServices() {
		Intent intent;
		// Drains every start request recorded so far; requests for other services are taken off
		// the queue and dropped, so a second call finds nothing new.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(UMusicService.class.getName())) {
				// create, then startCommand with flags 0 and start id 1, as a first start by the
				// system would run.
				service = Robolectric.buildService(UMusicService.class, intent).create().startCommand(0, 1);
			}
		}
	}

	protected void send(String action) {
		app.sendBroadcast(new Intent(action));
		// The 100 ms idle lets the main looper deliver the broadcast to the registered receivers.
		idle(100);
	}

	/** The broadcasts sent so far; the app's threads may be sending more meanwhile. */
	protected List<Intent> broadcasts() {
		while (true) {
			try {
				return new ArrayList<>(shadowOf(app).getBroadcastIntents());
			} catch (java.util.ConcurrentModificationException e) {
				// one more went out while copying
			}
		}
	}

	protected boolean sent(String action) {
		// Looks at every broadcast since the last clearBroadcastIntents, so an earlier one with
		// the same action also counts.
		return broadcasts().stream().anyMatch(i -> action.equals(i.getAction()));
	}

	protected void await(String action) {
		// Throws an AssertionError after about five seconds.
		waitFor(action, 5000, () -> sent(action));
	}

	/** The service running with the speaker found and chosen, as the renderer picker does. */
	protected UMusicService ready(String name) throws Exception {
		startSpeaker(name, true);
		startServices();
		send(SERVICE + "START_SERVICE");
		waitFor("the renderer", 5000, () -> AppState.countDlnaDevices(name) == 1);
		// Takes the first device in AppState, which is this speaker when it is the only one found.
		AppState.setCurrentDevice((DlnaDevice) AppState.getDevices().get(0));
		// The renderer is chosen by name, through the renderName extra.
		app.sendBroadcast(new Intent(SERVICE + "SET_RENDER").putExtra("renderName", name));
		idle(300);
		// Every position the service reports is appended to ticks; it must arrive as a Long or the
		// cast throws.
		UMusicService.addObserver((observable, position) -> ticks.add((Long) position));
		return service.get();
	}

	protected IndexedItem local(String title) throws Exception {
		// An existing, empty .mp3 file that is removed when the JVM exits, so the item's url is a
		// real path.
		File file = File.createTempFile("track", ".mp3");
		file.deleteOnExit();
		new FileOutputStream(file).close();
		IndexedItem item = new IndexedItem();
		item.title = title;
		item.artist = "Artist " + title;
		item.url = file.getPath();
		return item;
	}

	protected void queue(int start, IndexedItem... items) {
		List<IndexedItem> list = new ArrayList<>();
		for (IndexedItem item : items) {
			list.add(item);
		}
		// The list replaces the current one, with start passed through to setPlayList.
		PlayListManager.getInstance().setPlayList(list, start);
		// switchTo(0) runs whatever start was.
		PlayListManager.getInstance().switchTo(0);
	}

	protected void play() {
		// Clearing first means await below sees only a REPONSE_PLAYING sent after this PLAY_OPEN.
		shadowOf(app).clearBroadcastIntents();
		send(SERVICE + "PLAY_OPEN");
		await(DLNA + "REPONSE_PLAYING");
	}

	/** Lets real time pass while the main looper runs what falls due. */
	protected static void idle(long millis) {
		// Works in 50 ms steps, each a real sleep followed by 50 ms of looper time, so idle(100)
		// takes two steps and idle(120) takes three.
		for (long spent = 0; spent < millis; spent += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs the looper until the condition holds; fails after the time-out. */
	protected static void waitFor(String what, long millis, BooleanSupplier condition) {
		// The condition is checked before each step. With millis 5000, the error comes once spent
		// reaches 5050, after 101 steps.
		for (long spent = 0; !condition.getAsBoolean(); spent += 50) {
			if (spent > millis) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle(50);
		}
	}

	/** The texts a person sees on the screen, in order. */
	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	protected static String texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		// The trim keeps the final bar, so two TextViews "A" and "B" give "A | B |".
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons count too, as TextViews, while empty texts are left out; a parent's text comes
		// before its children's.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Runs what leaves the app and returns the status it exits with, -1 when it does not exit. */
	protected static int exitStatus(Runnable leave) {
		// Saved so the finally block can restore it.
		SecurityManager before = System.getSecurityManager();
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission is what lets the finally block put the previous manager
			// back.
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			// System.exit reaches checkExit first; the code is kept, and the exception stops the
			// exit.
			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			// Any SecurityException from leave is swallowed below, so an exit ends only leave, not
			// the JVM.
			leave.run();
		} catch (SecurityException e) {
			// the app exits here
		} finally {
			System.setSecurityManager(before);
		}
		// Stays -1 when leave returned normally, or threw a SecurityException without calling
		// exit.
		return status[0];
	}

	protected static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		// getDeclaredField finds only fields declared on type itself, not inherited ones; pass a
		// null target for static fields.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
