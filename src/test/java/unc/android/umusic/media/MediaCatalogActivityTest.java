/*
 * Exercises the catalog screen that the loading screen opens. It covers the list of sources, the
 * title-bar popup menu, Back handling that depends on whether a track plays, the Wi-Fi sleep
 * policy prompt, and the badges for a known update or a speaker waiting for firmware. Tests start
 * the services through open, act on rows, popup items or dialogs, and read the result from the
 * next started activity, the latest dialog or toast, the stored settings or the system settings.
 * Several tests build the activity again, because what it asks on setup depends on the answers
 * stored by earlier launches.
 */
package unc.android.umusic.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentetor.android.ui.TitleLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.UpdateServer;
import unc.android.umusic.AboutActivity;
import unc.android.umusic.AppTestBase;
import unc.android.umusic.R;
import unc.android.umusic.media.local.LocalMediaActivity;
import unc.android.umusic.media.ximalaya.CollectionActivity;
import unc.android.umusic.media.ximalaya.XimalayaActivity;
import unc.android.umusic.setting.uMusicHelpActivity;
import unc.android.umusic.setting.uMusicSettingActivity;
import unc.android.umusic.utils.SettingsStore;

public class MediaCatalogActivityTest extends AppTestBase {

	/**
	 * The services start before the activity, so setup() finds them running.
	 */
	private MediaCatalogActivity open() {
		startServices();
		return Robolectric.buildActivity(MediaCatalogActivity.class).setup().get();
	}

	private static ListView list(MediaCatalogActivity catalog) {
		return (ListView) catalog.findViewById(R.id.resource_cata);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only the activity
	 * started by its own tap.
	 */
	private Intent tapRow(MediaCatalogActivity catalog, int position) {
		ListAdapter rows = list(catalog).getAdapter();
		View row = rows.getView(position, null, list(catalog));
		list(catalog).performItemClick(row, position, position);
		return shadowOf(catalog).getNextStartedActivity();
	}

	@Test
	public void rowsOpenTheirScreens() {
		// Four rows by default: the online categories, the favourites, local music with hifi
		// false, and local music with hifi true.
		MediaCatalogActivity catalog = open();
		assertEquals(4, list(catalog).getAdapter().getCount());
		assertEquals(XimalayaActivity.class.getName(), tapRow(catalog, 0).getComponent().getClassName());
		assertEquals(CollectionActivity.class.getName(), tapRow(catalog, 1).getComponent().getClassName());
		Intent local = tapRow(catalog, 2);
		assertEquals(LocalMediaActivity.class.getName(), local.getComponent().getClassName());
		assertFalse(local.getBooleanExtra("hifi", false));
		assertTrue(tapRow(catalog, 3).getBooleanExtra("hifi", false));
	}

	@Test
	public void appModeOneListsOnlyLocalMusic() {
		// Mode 1 is stored before launch and leaves two rows, both local; the second is the hi-fi
		// list.
		SettingsStore.create(app).putInt("mode", 1);
		MediaCatalogActivity catalog = open();
		assertEquals(2, list(catalog).getAdapter().getCount());
		Intent hifi = tapRow(catalog, 1);
		assertEquals(LocalMediaActivity.class.getName(), hifi.getComponent().getClassName());
		assertTrue(hifi.getBooleanExtra("hifi", false));
	}

	/**
	 * The popupWindow and popupView fields are read straight from the activity. The 100 ms idle
	 * lets the popup's dismissal run before the test checks that it closed.
	 */
	private Intent menuItem(MediaCatalogActivity catalog, int id) {
		((TitleLayout) catalog.findViewById(R.id.title)).getTitleIcon().performClick();
		assertTrue(catalog.popupWindow.isShowing());
		catalog.popupView.findViewById(id).performClick();
		idle(100);
		assertFalse(catalog.popupWindow.isShowing());
		return shadowOf(catalog).getNextStartedActivity();
	}

	@Test
	public void theMenuOpensSetupAboutAndHelp() {
		MediaCatalogActivity catalog = open();
		Intent add = menuItem(catalog, R.id.add_new_device);
		assertEquals(uMusicSettingActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("UMUSIC_ADD_DEVICE", add.getAction());
		// The two setup entries reach the settings screen with different actions,
		// UMUSIC_ADD_DEVICE and UMUSIC_CONFIGURE_DEVICE.
		assertEquals("UMUSIC_CONFIGURE_DEVICE", menuItem(catalog, R.id.configure_device).getAction());
		assertEquals(AboutActivity.class.getName(), menuItem(catalog, R.id.about_music).getComponent().getClassName());
		assertEquals(uMusicHelpActivity.class.getName(), menuItem(catalog, R.id.help_music).getComponent().getClassName());
	}

	@Test
	public void backWhilePlayingAsksBeforeLeaving() throws Exception {
		// A local track is playing before the screen opens, so Back shows the exit dialog instead
		// of the press-again toast.
		ready("WXT-Kitchen");
		queue(2, local("one"));
		play();
		MediaCatalogActivity catalog = open();
		// The 300 ms idle lets pending work on the main looper run before Back is pressed.
		idle(300);
		catalog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog).contains(catalog.getString(R.string.exit_hint)));
		// The box starts ticked, because one click leaves AUTO_STOP false. The click writes the
		// preference at once, before either button is pressed.
		CheckBox autoStop = (CheckBox) dialog.findViewById(R.id.auto_stop);
		autoStop.performClick();
		assertFalse(app.getSharedPreferences("perference", 0).getBoolean("AUTO_STOP", true));
		// The right button only closes the dialog; a second Back brings the dialog back, and its
		// left button exits with status 0 and stops the service.
		dialog.findViewById(R.id.right_btn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(catalog.isFinishing());
		catalog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals(0, exitStatus(() -> again.findViewById(R.id.left_btn).performClick()));
		assertTrue(catalog.isFinishing());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void backWhenNotPlayingAsksToPressAgain() {
		// With nothing playing, the first Back shows only the exit_prompt toast, and a second Back
		// leaves with status 0.
		MediaCatalogActivity catalog = open();
		idle(300);
		catalog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(catalog.getString(R.string.exit_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals(0, exitStatus(() -> catalog.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
	}

	@Test
	public void theWifiSleepPromptChangesThePolicyOrStopsAsking() throws Exception {
		// The prompt shows on the first setup; its left button sets the system WIFI_SLEEP_POLICY
		// to NEVER.
		MediaCatalogActivity catalog = open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog).contains(catalog.getString(R.string.wifi_sleep_policy_change_prompt)));
		dialog.findViewById(R.id.left_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Settings.System.WIFI_SLEEP_POLICY_NEVER,
				Settings.System.getInt(app.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY));

		// After the policy is reset to 0, the default, the next launch asks again. The center
		// button only dismisses that prompt, so a further launch asks with a new dialog.
		Settings.System.putInt(app.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, 0);
		Robolectric.buildActivity(MediaCatalogActivity.class).setup();
		Dialog later = ShadowDialog.getLatestDialog();
		later.findViewById(R.id.center_btn).performClick();
		assertFalse(later.isShowing());
		Robolectric.buildActivity(MediaCatalogActivity.class).setup();
		Dialog never = ShadowDialog.getLatestDialog();
		assertTrue(never != later && never.isShowing());
		// The right button stores 2 under wifi_sleep_prompt, after which a launch opens no dialog
		// and the latest one is still the one answered.
		never.findViewById(R.id.right_btn).performClick();
		assertEquals(2, SettingsStore.create(app).getInt("wifi_sleep_prompt"));
		Robolectric.buildActivity(MediaCatalogActivity.class).setup();
		assertTrue("not asked again", ShadowDialog.getLatestDialog() == never);
	}

	@Test
	public void badgesMarkAKnownUpdateAndASpeakerWaitingForFirmware() throws Exception {
		// With an update known from the local server, the more and about badges show on a rounded
		// ShapeDrawable, while the configure badge stays hidden.
		UpdateServer server = new UpdateServer(2, "New");
		try {
			SettingsStore.create(app).putString("update_url", server.base() + "/version");
			MediaCatalogActivity catalog = open();
			idle(200);
			assertTrue(catalog.moreBadge.isShown());
			assertTrue("the badge has its rounded shape", catalog.moreBadge.getBackground() instanceof ShapeDrawable);
			assertTrue(catalog.aboutBadge.isShown());
			assertFalse(catalog.configureBadge.isShown());

			// A speaker flagged as waiting for firmware and found by a fresh START_SERVICE scan
			// makes the configure badge appear.
			startSpeaker("WXT-Hall", true).setFirmwareWaiting(true);
			send(SERVICE + "START_SERVICE");
			waitFor("the configure badge", 8000, () -> catalog.configureBadge.isShown());
			// onDeviceUpdated(false) hides the configure badge again, but the pending update still
			// keeps the more badge visible.
			catalog.onDeviceUpdated(false);
			idle(100);
			assertFalse(catalog.configureBadge.isShown());
			assertTrue("the update still marks the menu", catalog.moreBadge.isShown());
		} finally {
			server.stop();
		}
	}
}
