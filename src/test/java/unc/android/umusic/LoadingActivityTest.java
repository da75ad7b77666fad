/*
 * Drives the loading screen under Robolectric through each way it can leave. It goes to the
 * catalog when a speaker answers, or to the PIN panel and setup when a speaker waits to be set up.
 * It offers a retry-or-setup prompt when nothing is found, the Wi-Fi settings when Wi-Fi is off,
 * and an update offer that holds back the scan; Back exits the app. Each test arranges the
 * network, speakers or settings through AppTestBase helpers before launch, then reads the result
 * from the next started activity, the latest dialog or the recorded broadcasts. nextActivity and
 * prompt wait for it, because the screen reaches its result asynchronously.
 */
package unc.android.umusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.UpdateServer;
import unc.android.umusic.media.MediaCatalogActivity;
import unc.android.umusic.setting.uMusicSettingActivity;
import unc.android.umusic.utils.SettingsStore;

public class LoadingActivityTest extends AppTestBase {

	/**
	 * The services are started first so they already exist when setup() runs the activity through
	 * create, start and resume.
	 */
	private LoadingActivity launch() {
		startServices();
		return Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	/**
	 * The one-element array lets the lambda hand back the intent it polled, since a lambda cannot
	 * assign a local variable. It must keep the first non-null read, because
	 * getNextStartedActivity removes the intent from the shadow's queue.
	 */
	private Intent nextActivity(LoadingActivity activity, long millis) {
		Intent[] next = new Intent[1];
		waitFor("an activity", millis, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Both checks are needed: a dialog stays the latest one after it is dismissed, so isShowing
	 * keeps a stale dialog from satisfying the wait.
	 */
	private Dialog prompt(long millis) {
		waitFor("a prompt", millis, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aSpeakerOnTheNetworkOpensTheCatalog() throws Exception {
		// With a speaker answering on the home network, the screen opens the catalog within six
		// seconds and finishes itself, and no device has been made current on the way.
		wifiOn("home");
		startSpeaker("WXT-Kitchen", true);
		LoadingActivity activity = launch();
		Intent next = nextActivity(activity, 6000);
		assertEquals(MediaCatalogActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertNull(AppState.getCurrentDevice());
	}

	@Test
	public void speakersToSetUpShowThePinPanelThenTheSetup() throws Exception {
		// With "WXT-New" passed to wifiOn beside the home network, the PIN panel appears. Its
		// configure button starts setup with the action for a first device, and the intent is read
		// at once because performClick starts it synchronously.
		wifiOn("home", "WXT-New");
		LoadingActivity activity = launch();
		// currentPanel is compared by reference with the activity's own pinPanel field.
		waitFor("the PIN panel", 12000, () -> activity.currentPanel == activity.pinPanel);
		assertTrue(texts(activity).contains(activity.getString(R.string.pin_prompt)));
		activity.findViewById(R.id.configure).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(uMusicSettingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("UMUSIC_ADD_DEVICE_FIRST", next.getAction());
	}

	@Test
	public void nothingFoundPromptsToScanAgainOrSetUp() throws Exception {
		wifiOn("home");
		LoadingActivity activity = launch();
		Dialog dialog = prompt(12000);
		assertTrue(texts(dialog).contains(activity.getString(R.string.no_device_warning)));
		// Broadcasts recorded so far are dropped, so searched can only see a START_SERVICE sent
		// after the left button is pressed.
		shadowOf(app).clearBroadcastIntents();
		dialog.findViewById(R.id.left_btn).performClick();
		assertFalse(dialog.isShowing());
		waitFor("a new search", 3000, this::searched);
		// The repeated search finds nothing either, so a second prompt appears; its right button
		// opens setup instead of searching again.
		Dialog again = prompt(14000);
		again.findViewById(R.id.right_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(uMusicSettingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("UMUSIC_ADD_DEVICE_FIRST", next.getAction());
	}

	/**
	 * Wi-Fi is switched off through the shadowed WifiManager before launch, so the prompt shows
	 * almost at once and its center button opens the system Wi-Fi settings.
	 */
	@Test
	public void wifiOffPromptsToOpenTheWifiSettings() {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		LoadingActivity activity = launch();
		Dialog dialog = prompt(2000);
		assertTrue(texts(dialog).contains(activity.getString(R.string.no_wifi_open_warning)));
		dialog.findViewById(R.id.center_btn).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void aKnownUpdateIsOfferedBeforeTheScan() throws Exception {
		wifiOn("home");
		UpdateServer server = new UpdateServer(2, "Plays hi-fi lists");
		try {
			// update_url must be stored before launch, because the startup check reads it; the
			// offer's text comes back from this local server.
			SettingsStore.create(app).putString("update_url", server.base() + "/version");
			LoadingActivity activity = launch();
			// The offer is already showing once setup() returns, so this dialog is read without
			// waiting.
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(texts(dialog).contains("Plays hi-fi lists"));
			// One and a half idle seconds without a START_SERVICE broadcast show that the scan
			// waits on the offer; pressing right dismisses it and lets the scan start.
			idle(1500);
			assertFalse("no scan while the update is offered", searched());
			dialog.findViewById(R.id.right_btn).performClick();
			assertFalse(dialog.isShowing());
			waitFor("the scan", 3000, this::searched);

			// A second launch offers the update again; its left button queues exactly one
			// download, for the apk beside the version file.
			Robolectric.buildActivity(LoadingActivity.class).setup();
			ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
			DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
			assertEquals(1, shadowOf(downloads).getRequestCount());
			DownloadManager.Request request = shadowOf(downloads).getRequest(0);
			// The single request may sit at index 0 or 1 of the shadow, so the second slot is
			// tried when the first is empty.
			if (request == null) {
				request = shadowOf(downloads).getRequest(1);
			}
			assertEquals(server.base() + "/umusic.apk", shadowOf(request).getUri().toString());
		} finally {
			// The server is stopped in finally so a failing assertion does not leave it running.
			server.stop();
		}
	}

	/**
	 * A search counts as begun once START_SERVICE is among the recorded broadcasts; callers clear
	 * the record first when they need a fresh search.
	 */
	private boolean searched() {
		return broadcasts().stream()
				.anyMatch(i -> "unc.umusic.ACTION.SERVICE.START_SERVICE".equals(i.getAction()));
	}

	@Test
	public void backLeavesTheAppAndStopsTheService() throws Exception {
		// Back ends in exit status 0, the activity finishes and the service has stopped itself.
		LoadingActivity activity = launch();
		assertEquals(0, exitStatus(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
