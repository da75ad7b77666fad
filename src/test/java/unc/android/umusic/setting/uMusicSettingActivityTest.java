/*
 * Runs the speaker setup activity under Robolectric against a simulated speaker and phone Wi-Fi,
 * opening it with one of three intent actions: adding a device, adding the first device, or
 * configuring speakers already on the network. Each test opens the activity through open, which
 * keeps its controller so closeSetup can pause, stop and destroy it afterwards. The app only asks
 * the system to enable a network, so tests that apply settings wait with runSystemUntil. On every
 * poll it plays the system's part by joining that network and broadcasting the connectivity
 * change. Panels are told apart by the type of currentPanel.
 */
package unc.android.umusic.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import unc.android.umusic.AppState;
import unc.android.umusic.AppTestBase;
import unc.android.umusic.R;
import unc.android.umusic.media.MediaCatalogActivity;
import unc.android.umusic.service.DlnaDevice;

public class uMusicSettingActivityTest extends AppTestBase {
	/**
	 * The last enabled network already joined, as Robolectric records it: a network id and a flag.
	 * It keeps joinEnabledNetwork from joining and broadcasting the same network again on every
	 * poll.
	 */
	private Pair<Integer, Boolean> joined;
	/**
	 * Set by open; it stays null when a test never opens the activity, which closeSetup checks
	 * before tearing down.
	 */
	private ActivityController<uMusicSettingActivity> setup;

	/** The setup's threads stop with it. */
	@After
	public void closeSetup() {
		if (setup != null) {
			setup.pause().stop().destroy();
		}
	}

	private uMusicSettingActivity open(String action) {
		// The test's services are started first; setup() then takes the activity through create,
		// start, resume and visible in one call.
		startServices();
		setup = Robolectric.buildActivity(uMusicSettingActivity.class, new Intent(action)).setup();
		return setup.get();
	}

	/** Acts as the phone's system: joins the network the app enables, and says so. */
	private void joinEnabledNetwork() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Null until the app enables a network, so before then a poll changes nothing.
		Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
		if (enabled != null && !enabled.equals(joined)) {
			joined = enabled;
			WifiConfiguration network = shadowOf(wifi).getWifiConfiguration(enabled.first);
			WifiInfo info = ShadowWifiInfo.newInstance();
			// The configuration's SSID carries double quotes, e.g. "home" in quotes, and they are
			// stripped before it goes into the connection info.
			shadowOf(info).setSSID(network.SSID.replace("\"", ""));
			// An address is given only if the phone already had one (an IP of 0 means none), so a
			// phone without an address stays without one after joining.
			shadowOf(info).setInetAddress(wifi.getConnectionInfo().getIpAddress() == 0 ? null : loopback());
			shadowOf(wifi).setConnectionInfo(info);
			// Without this broadcast the app's receivers would not learn that the connection
			// changed.
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	private static java.net.InetAddress loopback() {
		try {
			// A literal address is parsed without a name lookup, so the catch only satisfies the
			// checked exception.
			return java.net.InetAddress.getByName("127.0.0.5");
		} catch (java.net.UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	private void runSystemUntil(String what, long millis, java.util.function.BooleanSupplier done) {
		// Each poll first joins any newly enabled network and then asks done, so a step that waits
		// on the network keeps moving while the test waits.
		waitFor(what, millis, () -> {
			joinEnabledNetwork();
			return done.getAsBoolean();
		});
	}

	private ListView list(uMusicSettingActivity activity) {
		return (ListView) activity.findViewById(R.id.wifi_device_list);
	}

	private void tap(ListView list, int position) {
		// A fresh view for the row is built from the adapter and passed as the clicked view, with
		// the position also serving as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private TextView text(uMusicSettingActivity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	/** Picks an entry of the popup that a name label opens. */
	private void pick(uMusicSettingActivity activity, int label, int position) {
		text(activity, label).performClick();
		// The popup belongs to the current panel, so this works only while a MusicSettingView is
		// shown; otherwise the cast fails.
		ListView options = (ListView) ((MusicSettingView) activity.currentPanel).popup.getContentView()
				.findViewById(R.id.options_device_list);
		tap(options, position);
		idle(1000);
	}

	private uMusicSettingActivity formForNewSpeaker() throws Exception {
		wifiOn("home", "WXT-New");
		// The first-device action leads to the same list as the add action, and its single new
		// speaker is tapped to open that speaker's form.
		uMusicSettingActivity activity = open("UMUSIC_ADD_DEVICE_FIRST");
		waitFor("the new speaker", 9000, () -> list(activity).getAdapter().getCount() == 1);
		tap(list(activity), 0);
		assertTrue(activity.currentPanel instanceof MusicSettingView);
		idle(1000);
		return activity;
	}

	@Test
	public void addingListsTheNewSpeakersAndRefreshes() throws Exception {
		wifiOn("home", "WXT-New");
		uMusicSettingActivity activity = open("UMUSIC_ADD_DEVICE");
		waitFor("the new speaker", 9000, () -> list(activity).getAdapter().getCount() == 1);
		assertTrue(texts(activity), texts(activity).contains("WXT-New"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());
		// The title icon starts the search again: the progress shows at once, and the wait ends
		// when it hides and the list again holds exactly one row.
		activity.findViewById(R.id.title_icon).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_progress).getVisibility());
		waitFor("the list again", 9000, () -> list(activity).getAdapter().getCount() == 1
				&& activity.findViewById(R.id.search_progress).getVisibility() != View.VISIBLE);
		tap(list(activity), 0);
		assertTrue(activity.currentPanel instanceof MusicSettingView);
		// Two spaces are submitted through the same toggle as a real name would be.
		rename(activity, "  ");
		assertEquals("an empty name changes nothing", "WXT-New", text(activity, R.id.ushare_music_name).getText().toString());
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.currentPanel instanceof WifiChooserView);
	}

	@Test
	public void theFormSetsUpTheSpeakerOnTheHomeNetwork() throws Exception {
		startSpeaker("WXT-New", false);
		uMusicSettingActivity activity = formForNewSpeaker();
		assertEquals("the phone's network comes first", "home", text(activity, R.id.wifi_name).getText().toString());
		// Position 0 of the network popup is taken to be home, the network the form shows first.
		pick(activity, R.id.wifi_name, 0);
		EditText password = (EditText) activity.findViewById(R.id.write_wifi_code);
		assertEquals("a protected network asks for its password", View.VISIBLE, password.getVisibility());
		password.setText("secret");
		// The form puts WXT- in front of what is typed, so Kitchen becomes WXT-Kitchen.
		rename(activity, "Kitchen");
		assertEquals("WXT-Kitchen", text(activity, R.id.ushare_music_name).getText().toString());
		activity.findViewById(R.id.title_icon).performClick();
		// Applying makes the app enable networks for the system to join, so the wait joins them as
		// it polls; it ends when the activity starts another activity.
		runSystemUntil("the speaker set up", 40000, () -> shadowOf(activity).getNextStartedActivity() != null);
		assertTrue(activity.isFinishing());
		assertEquals("WXT-Kitchen", speaker.getName());
		assertEquals("home", speaker.getNetwork());
		assertEquals(1, AppState.countDlnaDevices("WXT-Kitchen"));
	}

	private void rename(uMusicSettingActivity activity, String name) {
		// The same icon opens the name editor and, when pressed again, takes the text typed in
		// between.
		activity.findViewById(R.id.modify_device_name_icon).performClick();
		((EditText) activity.findViewById(R.id.edit_music_name)).setText(name);
		activity.findViewById(R.id.modify_device_name_icon).performClick();
	}

	private void connectHome(uMusicSettingActivity activity) {
		// Picks home and types its password before applying, the same steps the full form test
		// takes.
		pick(activity, R.id.wifi_name, 0);
		((EditText) activity.findViewById(R.id.write_wifi_code)).setText("secret");
		activity.findViewById(R.id.title_icon).performClick();
	}

	@Test
	public void aSpeakerThatAsksForItsKeyShowsTheKeyHint() throws Exception {
		startSpeaker("WXT-New", false).setPinRequired(true);
		uMusicSettingActivity activity = formForNewSpeaker();
		connectHome(activity);
		View key = activity.findViewById(R.id.pin_umusic);
		// The key hint must appear while the setup runs, and must go again once the speaker
		// reports its key pressed.
		runSystemUntil("the key hint", 20000, () -> key.getVisibility() == View.VISIBLE);
		speaker.pressKey();
		runSystemUntil("the key pressed", 5000, () -> key.getVisibility() != View.VISIBLE);
	}

	@Test
	public void aSpeakerThatRefusesShowsTheErrorAndTheFormStaysUsable() throws Exception {
		startSpeaker("WXT-New", false);
		// With the speaker stopped, nothing answers the setup, so the app must end with its
		// connecting error.
		speaker.stop();
		speaker = null;
		uMusicSettingActivity activity = formForNewSpeaker();
		connectHome(activity);
		// While the setup runs, the password field is locked.
		assertFalse(activity.findViewById(R.id.write_wifi_code).isEnabled());
		runSystemUntil("the error", 20000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(texts(error), texts(error).contains(activity.getString(R.string.music_connecting_to_wifi_err_2)));
		// Closing the error with its centre button must hide it and unlock the form again.
		error.findViewById(R.id.center_btn).performClick();
		idle(100);
		assertFalse(error.isShowing());
		assertTrue("the form can be used again", activity.findViewById(R.id.write_wifi_code).isEnabled());
	}

	private uMusicSettingActivity configure(String name) {
		uMusicSettingActivity activity = open("UMUSIC_CONFIGURE_DEVICE");
		// After this broadcast the wait polls AppState until exactly one device is listed and its
		// version reads 1.0, i.e. the speaker's info has been read.
		app.sendBroadcast(new Intent(SERVICE + "START_SERVICE"));
		waitFor("the speaker's info", 8000, () -> AppState.getDevices().size() == 1
				&& "1.0".equals(((DlnaDevice) AppState.getDevices().get(0)).getVersion()));
		// The title icon refreshes the list; the row is recognised by the speaker's MAC address.
		activity.findViewById(R.id.title_icon).performClick();
		waitFor("the row", 3000, () -> texts(activity).contains("a0:b1:c2:d3:e4:56"));
		assertTrue(texts(activity), texts(activity).contains(name));
		return activity;
	}

	@Test
	public void configureListsTheSpeakersAndOpensOneInStationMode() throws Exception {
		wifiOn("home");
		startSpeaker("WXT-Hall", true);
		uMusicSettingActivity activity = configure("WXT-Hall");
		assertEquals("home", text(activity, R.id.cur_network).getText().toString());
		activity.findViewById(R.id.musicStaSetting).performClick();
		assertTrue(activity.currentPanel instanceof MusicSettingView);
		assertEquals("WXT-Hall", text(activity, R.id.ushare_music_name).getText().toString());
		assertEquals("a speaker on the network keeps its password", "********",
				text(activity, R.id.write_wifi_code).getText().toString());
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.currentPanel instanceof DeviceListView);
		activity.findViewById(R.id.add_device).performClick();
		assertTrue(activity.currentPanel instanceof WifiChooserView);
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.currentPanel instanceof DeviceListView);
		activity.findViewById(R.id.back).performClick();
		// Backing out of the device list leaves the setup for the media catalog.
		assertEquals(MediaCatalogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSpeakerWhoseInfoRunsPast127BytesIsListed() throws Exception {
		// The name is well over 100 characters, so the speaker's info runs past 127 bytes; the
		// test passes if configure still finds the row.
		String name = "WXT-Living room speaker on the bookshelf by the south window, beside the old record player and the tall plants";
		wifiOn("home");
		startSpeaker(name, true);
		configure(name);
	}

	@Test
	public void aSpeakerOnTheNetworkIsRenamedFromItsSettings() throws Exception {
		wifiOn("home");
		startSpeaker("WXT-Lounge", true);
		uMusicSettingActivity activity = configure("WXT-Lounge");
		activity.findViewById(R.id.musicStaSetting).performClick();
		rename(activity, "Study");
		activity.findViewById(R.id.title_icon).performClick();
		// A rename is applied through the network steps too, so the wait plays the system until
		// the panel is back on the device list.
		runSystemUntil("the speaker list again", 40000, () -> activity.currentPanel instanceof DeviceListView);
		assertEquals("WXT-Study", speaker.getName());
		assertEquals(1, AppState.countDlnaDevices("WXT-Study"));
		// Refreshing once more must show the new name on the row.
		activity.findViewById(R.id.title_icon).performClick();
		waitFor("the row renamed", 5000, () -> texts(activity).contains("WXT-Study"));
	}

	@Test
	public void aSpeakerWaitingForFirmwareIsUpgradedFromItsRow() throws Exception {
		wifiOn("home");
		startSpeaker("WXT-Hall", true).setFirmwareWaiting(true);
		uMusicSettingActivity activity = open("UMUSIC_CONFIGURE_DEVICE");
		app.sendBroadcast(new Intent(SERVICE + "START_SERVICE"));
		// The upgrade button may not exist until the speaker's row is drawn, hence the null check
		// before isEnabled.
		waitFor("the upgrade button", 8000, () -> activity.findViewById(R.id.musicStaUpgrade) != null
				&& activity.findViewById(R.id.musicStaUpgrade).isEnabled());
		activity.findViewById(R.id.musicStaUpgrade).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm), texts(confirm).contains("WXT-Hall"));
		// The confirmation's left button starts the upgrade.
		confirm.findViewById(R.id.left_btn).performClick();
		// Downloading is the first stage checked on the row; the success prompt may then take up
		// to 45 s.
		waitFor("the stages on the row", 15000, () -> texts(activity).contains(activity.getString(R.string.downloading)));
		waitFor("the success prompt", 45000, () -> texts(ShadowDialog.getLatestDialog())
				.contains(activity.getString(R.string.host_update_success_prompt, "WXT-Hall")));
		assertEquals("1.0.1", speaker.getVersion());
		ShadowDialog.getLatestDialog().dismiss();
		activity.findViewById(R.id.title_icon).performClick();
		// After the speaker restarts, its info must be read again and carry the new version 1.0.1.
		waitFor("the info after the restart", 8000, () -> texts(activity).contains("1.0.1"));
	}
}
