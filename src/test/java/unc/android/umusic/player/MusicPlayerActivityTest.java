/*
 * Drives the player screens under Robolectric: the mini bar in CollectionActivity,
 * MusicPlayerActivity with its seek, volume, mode, timer, share and collection controls, and the
 * MusicRendererActivity speaker picker. Tests queue tracks and start playback, mostly after
 * ready() names a speaker. They then press buttons and wait for the DLNA responses, toasts,
 * settings and broadcasts that result. player() opens the player from the mini bar's title and
 * keeps that list screen in the list field. key() reads that field, so it works only after
 * player() has run.
 */
package unc.android.umusic.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Catalog;
import standin.Speaker;
import unc.android.umusic.AppState;
import unc.android.umusic.AppTestBase;
import unc.android.umusic.R;
import unc.android.umusic.media.ximalaya.CollectionActivity;
import unc.android.umusic.media.ximalaya.CollectionDatabase;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.uMusicApplication;
import unc.android.umusic.utils.SettingsStore;

public class MusicPlayerActivityTest extends AppTestBase {

	private CollectionActivity list;

	/** The player as a user opens it: the title in a list screen's mini bar, resolved as Android does. */
	private MusicPlayerActivity player() {
		// Makes startActivity fail for an intent that matches no declared activity, so the mini
		// bar's click must produce a launchable intent.
		shadowOf(app).checkActivities(true);
		list = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		list.findViewById(R.id.mb_song).performClick();
		// The player is built from the exact intent the click started, so whatever extras the mini
		// bar adds reach it.
		return Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private void key(int code) {
		// Volume keys go to the list screen rather than the player, yet the tests expect the
		// player's volume bar to move.
		list.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int image(Activity activity, int id) {
		// Compares drawables by the resource id Robolectric recorded when loading them, so a test
		// can assert which icon is shown.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theMiniBarShowsWhatPlaysAndControlsIt() throws Exception {
		ready("WXT-Kitchen");
		queue(2, local("Rain"));
		play();
		CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		// The mini bar fills in after the activity starts, so a short idle comes before reading
		// it.
		idle(300);
		assertEquals("Rain", text(list, R.id.mb_song));
		// While playing, the button shows the pause icon; after pausing it switches to the play
		// icon.
		assertEquals(R.drawable.btn_pause_home, image(list, R.id.play_pause));
		list.findViewById(R.id.play_pause).performClick();
		await(DLNA + "RESPONSE_PAUSE");
		idle(100);
		assertEquals(R.drawable.btn_play_home, image(list, R.id.play_pause));
	}

	@Test
	public void thePlayerShowsTheTrackAndControlsPlayback() throws Exception {
		ready("WXT-Kitchen");
		queue(2, local("Rain"), local("Snow"));
		play();
		MusicPlayerActivity player = player();
		assertEquals("Rain", text(player, R.id.audio_name));
		assertEquals("Artist Rain", text(player, R.id.audio_author));
		// The total time is polled because it appears only some time after the screen opens.
		waitFor("the total time", 4000, () -> text(player, R.id.totalTimeTextView).equals("03:00"));
		String at = text(player, R.id.currTimeTextView);
		idle(1500);
		// The current-time label must change within 1.5 s of idling, proving the position is
		// updated while playing.
		assertNotEquals(at, text(player, R.id.currTimeTextView));

		SeekBar progress = (SeekBar) player.findViewById(R.id.play_seekbar);
		player.onProgressChanged(progress, 500, true);
		player.onStopTrackingTouch(progress);
		idle(1500);
		// The last tick must be at least 90000, half of the 03:00 total in milliseconds, so the
		// drag to 500 lands on the middle of the track.
		assertTrue(ticks.get(ticks.size() - 1) >= 90000);

		player.findViewById(R.id.pausebtn).performClick();
		await(DLNA + "RESPONSE_PAUSE");
		// Next and previous work even while paused and are checked through the title label.
		player.findViewById(R.id.nextbtn).performClick();
		waitFor("the next track", 3000, () -> text(player, R.id.audio_name).equals("Snow"));
		player.findViewById(R.id.prevbtn).performClick();
		waitFor("the previous track", 3000, () -> text(player, R.id.audio_name).equals("Rain"));

		shadowOf(app).clearBroadcastIntents();
		// Tapping the centre image reveals the volume controller; broadcasts are cleared first so
		// the nowvolume check below sees only fresh ones.
		player.findViewById(R.id.center_image).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.volume_controller).getVisibility());
		SeekBar volume = (SeekBar) player.findViewById(R.id.volume_seek);
		// Progress 300 stands for volume 50, per the message, and the wait also needs a broadcast
		// carrying nowvolume.
		waitFor("the speaker's volume, 50 of its 20 to 100", 3000, () -> volume.getProgress() == 300
				&& broadcasts().stream().anyMatch(i -> i.hasExtra("nowvolume")));
		player.onProgressChanged(volume, 500, true);
		player.onStopTrackingTouch(volume);
		idle(300);
		// From progress 500, one volume-up key reaches 600 and one volume-down returns to 500, so
		// a key step is 100 of progress.
		key(KeyEvent.KEYCODE_VOLUME_UP);
		waitFor("a step up from 50", 3000, () -> volume.getProgress() == 600);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		waitFor("a step down", 3000, () -> volume.getProgress() == 500);

		player.findViewById(R.id.play_mode).performClick();
		// Each click advances play_mode. The first gives 1 with the one_cycle_normal icon and the
		// single_repeat toast, and two more bring it back to 0, so the modes cycle through three
		// values.
		assertEquals(1, SettingsStore.create(app).getInt("play_mode"));
		assertEquals(R.drawable.one_cycle_normal, image(player, R.id.play_mode));
		assertEquals(player.getString(R.string.single_repeat), ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.play_mode).performClick();
		player.findViewById(R.id.play_mode).performClick();
		assertEquals(0, SettingsStore.create(app).getInt("play_mode"));
		player.findViewById(R.id.back).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void withoutASpeakerTheButtonsAskForOneFirst() throws Exception {
		// startServices() without ready() leaves no speaker chosen.
		startServices();
		queue(2, local("Rain"), local("Snow"));
		MusicPlayerActivity player = player();
		player.findViewById(R.id.nextbtn).performClick();
		// With no speaker, next opens a picker for a result with action selectDevice.
		Intent picker = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals("android.intent.action.selectDevice", picker.getAction());
		shadowOf(app).clearBroadcastIntents();
		// Returning RESULT_OK from that picker makes the player carry out the next, seen as a
		// PLAY_NEXT broadcast.
		shadowOf(player).receiveResult(picker, Activity.RESULT_OK, new Intent("android.intent.action.selectDevice"));
		assertTrue(sent(SERVICE + "PLAY_NEXT"));
	}

	@Test
	public void theSleepTimerStopsPlayback() throws Exception {
		ready("WXT-Kitchen");
		queue(2, local("Rain"));
		play();
		MusicPlayerActivity player = player();
		player.findViewById(R.id.timer).performClick();
		Dialog timer = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) timer.findViewById(R.id.list);
		// The timer dialog offers five choices; item 1 must schedule the alarm 15 minutes out.
		assertEquals(5, choices.getAdapter().getCount());
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Integer division truncates, so an alarm 15 minutes after a moment just before now reads
		// as 14: 899995 ms / 60000 gives 14. Both 14 and 15 are accepted.
		long minutes = (alarm.triggerAtTime - System.currentTimeMillis()) / 60000;
		assertTrue("in 15 minutes: " + minutes, minutes >= 14 && minutes <= 15);
		// Firing the alarm's PendingIntent by hand must stop playback and reset the stored timer
		// to 0.
		alarm.operation.send();
		await(DLNA + "RESPONSE_STOPED");
		assertEquals(0, SettingsStore.create(app).getInt("timer"));
	}

	@Test
	public void anOnlineTrackShowsItsCoverAndTheHeartKeepsIt() throws Exception {
		ready("WXT-Kitchen");
		Catalog catalog = new Catalog();
		// Catalog is stopped in finally so it does not outlive a failing test.
		try {
			IndexedItem online = local("Wind");
			online.id = 7;
			online.coverUrl = "http://127.0.0.1/covers/7.png";
			queue(0, online);
			MusicPlayerActivity player = player();
			View centre = player.findViewById(R.id.center_image);
			waitFor("the blurred cover behind the disc", 5000,
					() -> shadowOf(centre.getBackground()).getCreatedFromResId() != R.drawable.ratate_bkg);
			View heart = player.findViewById(R.id.song_collection);
			assertEquals(View.VISIBLE, heart.getVisibility());
			heart.performClick();
			// Each click toggles the track in CollectionDatabase: one sound after the first click,
			// none after the second.
			assertEquals(1, new CollectionDatabase(app).loadSounds().size());
			PlayListManager.getInstance().switchTo(0);
			heart.performClick();
			assertEquals(0, new CollectionDatabase(app).loadSounds().size());
		} finally {
			catalog.stop();
		}
	}

	@Test
	public void shareHandsThePageToWeChat() throws Exception {
		startServices();
		MusicPlayerActivity player = player();
		player.findViewById(R.id.weixin_share).performClick();
		idle(200);
		// The share click must hand the WeChat API a request titled with weixin_share_title.
		assertEquals(app.getString(R.string.weixin_share_title), uMusicApplication.getWxApi().request.b.title);
	}

	@Test
	public void thePickerListsTheSpeakersThatCanPlay() throws Exception {
		AppState.addDevice(new DlnaDevice("uuid-a", "127.0.0.1", "WXT-Upgrading"));
		AppState.addDevice(new DlnaDevice("uuid-b", "127.0.0.1", "WXT-Kitchen"));
		((DlnaDevice) AppState.getDevices().get(0)).upgradeState = 2;
		MusicRendererActivity picker = Robolectric.buildActivity(MusicRendererActivity.class,
				new Intent("android.intent.action.selectDevice")).setup().get();
		ListView speakers = (ListView) picker.findViewById(R.id.list);
		assertEquals(1, speakers.getAdapter().getCount());
		speakers.performItemClick(speakers.getAdapter().getView(0, null, speakers), 0, 0);
		// get() throws if no SET_RENDER broadcast was sent, failing the test.
		Intent set = broadcasts().stream()
				.filter(i -> (SERVICE + "SET_RENDER").equals(i.getAction())).findFirst().get();
		assertEquals("WXT-Kitchen", set.getStringExtra("renderName"));
		assertEquals("WXT-Kitchen", AppState.getCurrentDevice().getName());
		// Choosing a speaker broadcasts SET_RENDER with its name, makes it current and finishes
		// the picker with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void withNoSpeakerThePickerSaysSoAndCloses() {
		MusicRendererActivity picker = Robolectric.buildActivity(MusicRendererActivity.class,
				new Intent("android.intent.action.deviceDisconnected")).setup().get();
		// Opened with deviceDisconnected, the picker tells that the active device closed.
		assertTrue(texts(picker).contains(picker.getString(R.string.active_device_closed)));
		View none = picker.findViewById(R.id.no_device_found);
		assertEquals(View.VISIBLE, none.getVisibility());
		AppState.addDevice(new DlnaDevice("uuid-b", "127.0.0.1", "WXT-Kitchen"));
		idle(100);
		// The empty notice hides when a device appears; once the device is removed again, tapping
		// the notice closes the picker.
		assertEquals("a speaker that comes is listed", View.INVISIBLE, none.getVisibility());
		AppState.removeDevice("uuid-b");
		idle(100);
		none.performClick();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void anEngineErrorShowsTheNoticeAndThePlayButtonPlaysAgain() throws Exception {
		ready("WXT-Kitchen");
		IndexedItem gone = local("Gone");
		// Deleting the file behind the second item makes opening it fail.
		new File(gone.url).delete();
		queue(2, local("Rain"), gone);
		play();
		MusicPlayerActivity player = player();
		idle(300);
		player.findViewById(R.id.nextbtn).performClick();
		idle(100);
		// test_progress shows while the next track opens.
		assertEquals(View.VISIBLE, player.findViewById(R.id.test_progress).getVisibility());
		await(DLNA + "RESPONSE_ON_ERR");
		idle(100);
		assertEquals(player.getString(R.string.open_error), ShadowToast.getTextOfLatestToast());
		// After RESPONSE_ON_ERR the player toasts open_error, hides the progress and shows the
		// play button again.
		assertEquals(View.GONE, player.findViewById(R.id.test_progress).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.pausebtn).getVisibility());
		// Recreating the file lets the play button's retry reach REPONSE_PLAYING.
		new FileOutputStream(gone.url).close();
		shadowOf(app).clearBroadcastIntents();
		player.findViewById(R.id.pausebtn).performClick();
		await(DLNA + "REPONSE_PLAYING");
	}

	@Test
	public void whenTheSpeakerInUseLeavesAnotherIsPickedAndPlaysOn() throws Exception {
		ready("WXT-Kitchen");
		Speaker second = secondSpeaker("WXT-Hall");
		try {
			queue(2, local("Rain"));
			play();
			MusicPlayerActivity player = player();
			// Stopping the first speaker and searching again makes the service lose it, report
			// RESPONSE_STOPED and start the picker.
			speaker.stop();
			send(SERVICE + "SEARCH");
			await(DLNA + "RESPONSE_STOPED");
			MusicRendererActivity picker = Robolectric.buildActivity(MusicRendererActivity.class,
					shadowOf(app).getNextStartedActivity()).setup().get();
			ListView speakers = (ListView) picker.findViewById(R.id.list);
			// With the kitchen speaker gone, row 0 is WXT-Hall.
			speakers.performItemClick(speakers.getAdapter().getView(0, null, speakers), 0, 0);
			assertEquals("WXT-Hall", AppState.getCurrentDevice().getName());
			idle(300);
			shadowOf(app).clearBroadcastIntents();
			// Pressing play on the new speaker must start playback there.
			player.findViewById(R.id.pausebtn).performClick();
			await(DLNA + "REPONSE_PLAYING");
		} finally {
			second.stop();
		}
	}
}
