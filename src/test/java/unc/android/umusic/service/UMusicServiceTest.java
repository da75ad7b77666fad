/*
 * Exercises UMusicService through the broadcasts it listens for, mostly after ready() has found a
 * speaker. It covers search and device loss, SET_RENDER, open, pause, resume and stop, the play
 * mode at a track's end, the state query, a refused command, and stop and destroy. Results are
 * read from awaited DLNA broadcasts, the service's playState and serviceState, its handler queue
 * and the foreground notification. The tracks server and the clinkc.duration property are set by
 * some tests and undone in stopTracks after each.
 */
package unc.android.umusic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

import standin.Speaker;
import unc.android.umusic.AppState;
import unc.android.umusic.AppTestBase;
import unc.android.umusic.R;
import unc.android.umusic.player.MusicRendererActivity;
import unc.android.umusic.utils.SettingsStore;

public class UMusicServiceTest extends AppTestBase {
	private HttpServer tracks;

	@After
	public void stopTracks() {
		// Cleared after every test so the value set in theEndFollowsThePlayMode cannot reach the
		// next test.
		System.clearProperty("clinkc.duration");
		if (tracks != null) {
			// tracks stays null in tests that never start it.
			tracks.stop(0);
		}
	}

	private View notificationView() {
		FrameLayout parent = new FrameLayout(app);
		// Inflates the RemoteViews of the service's last foreground notification into a throwaway
		// parent, so its texts and images can be read like normal views.
		return shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, parent);
	}

	private static int imageOf(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startFindsTheSpeakersAndLosesTheOneInUse() throws Exception {
		UMusicService music = ready("WXT-Kitchen");
		DlnaDevice found = (DlnaDevice) AppState.getDevices().get(0);
		assertEquals("WXT-Kitchen", found.getName());
		assertEquals("127.0.0.1", found.getIp());
		speaker.stop();
		send(SERVICE + "SEARCH");
		// Device loss shows as an empty device list, then RESPONSE_STOPED, a picker started with
		// deviceDisconnected and playingUrl cleared.
		waitFor("the loss", 5000, () -> AppState.getDevices().isEmpty());
		await(DLNA + "RESPONSE_STOPED");
		Intent picker = shadowOf(app).getNextStartedActivity();
		assertEquals(MusicRendererActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals("android.intent.action.deviceDisconnected", picker.getAction());
		assertEquals(null, music.playingUrl);
	}

	@Test
	public void setRenderMovesWhatPlaysToTheOtherSpeaker() throws Exception {
		ready("WXT-Kitchen");
		Speaker second = secondSpeaker("WXT-Hall");
		try {
			queue(2, local("one"));
			play();
			shadowOf(app).clearBroadcastIntents();
			app.sendBroadcast(new Intent(SERVICE + "SET_RENDER").putExtra("renderName", "WXT-Hall"));
			// Moving to WXT-Hall must buffer and then play again there.
			await(DLNA + "RESPONSE_BUFFER");
			await(DLNA + "REPONSE_PLAYING");
		} finally {
			second.stop();
		}
	}

	@Test
	public void playOpenPlaysLocalAndOnlineItemsAndTicks() throws Exception {
		UMusicService music = ready("WXT-Kitchen");
		// Port 0 takes any free loopback port; the handler answers every request with four zero
		// bytes.
		tracks = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		tracks.createContext("/track.mp3", exchange -> {
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write(new byte[4]);
			exchange.close();
		});
		tracks.start();
		queue(2, local("Rain"));
		shadowOf(app).clearBroadcastIntents();
		send(SERVICE + "PLAY_OPEN");
		// RESPONSE_BUFFER is checked without awaiting, so it must already have been sent by the
		// time send returns, with playState at 3; playState becomes 0 once REPONSE_PLAYING
		// arrives.
		assertTrue(sent(DLNA + "RESPONSE_BUFFER"));
		assertEquals(3, music.playState);
		await(DLNA + "REPONSE_PLAYING");
		assertEquals(0, music.playState);
		waitFor("ticks", 4000, () -> ticks.size() >= 3);
		// At least three ticks are awaited and the last must exceed the first, showing the
		// position advances.
		assertTrue(ticks.get(ticks.size() - 1) > ticks.get(0));
		View shown = notificationView();
		// The notification joins title and artist with a bar and shows the pause icon while
		// playing.
		assertTrue(texts(shown), texts(shown).contains("Rain | Artist Rain"));
		assertEquals(R.drawable.btn_notification_pause, imageOf(shown, R.id.play_btn));

		IndexedItem online = new IndexedItem();
		online.title = "Wind";
		// The second play uses the loopback server's URL instead of a local file.
		online.url = "http://127.0.0.1:" + tracks.getAddress().getPort() + "/track.mp3";
		queue(0, online);
		play();
	}

	@Test
	public void pauseAndResume() throws Exception {
		UMusicService music = ready("WXT-Kitchen");
		queue(2, local("one"));
		play();
		send(SERVICE + "PLAY_PAUSE");
		await(DLNA + "RESPONSE_PAUSE");
		// Pause sets playState 1 and swaps the notification button to the play icon.
		assertEquals(1, music.playState);
		assertEquals(R.drawable.btn_notification_play, imageOf(notificationView(), R.id.play_btn));
		shadowOf(app).clearBroadcastIntents();
		send(SERVICE + "PLAY_RESUME");
		// Resuming from pause goes straight to playing, while resuming after PLAY_STOP, playState
		// 2, buffers first.
		await(DLNA + "REPONSE_PLAYING");
		send(SERVICE + "PLAY_STOP");
		waitFor("the stop", 3000, () -> music.playState == 2);
		shadowOf(app).clearBroadcastIntents();
		send(SERVICE + "PLAY_RESUME");
		await(DLNA + "RESPONSE_BUFFER");
		await(DLNA + "REPONSE_PLAYING");
	}

	@Test
	public void theEndFollowsThePlayMode() throws Exception {
		ready("WXT-Kitchen");
		System.setProperty("clinkc.duration", "2");
		queue(2, local("one"), local("two"), local("three"));
		play();
		waitFor("the end of one", 6000, () -> PlayListManager.getInstance().getCurrentPosition() == 1);
		// With play_mode 0 the end of one moves to position 1; once play_mode is 1, the next end
		// buffers again at position 1 instead of moving on.
		SettingsStore.create(app).putInt("play_mode", 1);
		shadowOf(app).clearBroadcastIntents();
		waitFor("two again", 6000, () -> sent(DLNA + "RESPONSE_BUFFER"));
		assertEquals(1, PlayListManager.getInstance().getCurrentPosition());
	}

	@Test
	public void playStateQueryAnswersTheState() throws Exception {
		ready("WXT-Kitchen");
		queue(2, local("one"));
		play();
		assertEquals(0, stateAfterQuery());
		send(SERVICE + "PLAY_PAUSE");
		await(DLNA + "RESPONSE_PAUSE");
		assertEquals(1, stateAfterQuery());
	}

	private int stateAfterQuery() {
		shadowOf(app).clearBroadcastIntents();
		// The reply carries the state under an extra named like its action. Broadcasts are cleared
		// first so an older reply is not read, and get() fails the test if none was sent.
		send("unc.umusic.ACTION.PLAY_STATE_QUERY");
		return broadcasts().stream()
				.filter(i -> "unc.umusic.ACTION.PLAY_STATE_RESPONSE".equals(i.getAction())).findFirst().get()
				.getIntExtra("unc.umusic.ACTION.PLAY_STATE_RESPONSE", -1);
	}

	@Test
	public void aRefusedOpIsReported() throws Exception {
		startSpeaker("WXT-Kitchen", true);
		startServices();
		send(SERVICE + "START_SERVICE");
		// With the speaker started with the true flag, a VOLUME_SET of 40 must come back as
		// RESPONSE_COMMAND_ERR.
		app.sendBroadcast(new Intent(SERVICE + "VOLUME_SET").putExtra(SERVICE + "VOLUME_SET", 40));
		await(DLNA + "RESPONSE_COMMAND_ERR");
	}

	@Test
	public void stopServiceStopsTheEngineAndDestroyReleasesIt() throws Exception {
		UMusicService music = ready("WXT-Kitchen");
		// Message 1001 is pending while the service runs. STOP_SERVICE removes it and sets
		// serviceState 0, and a second start and stop does the same.
		assertTrue(music.handler.hasMessages(1001));
		send(SERVICE + "STOP_SERVICE");
		assertEquals(0, music.serviceState);
		assertFalse("the search loop stops", music.handler.hasMessages(1001));
		send(SERVICE + "START_SERVICE");
		send(SERVICE + "STOP_SERVICE");
		assertFalse(music.handler.hasMessages(1001));
		send(SERVICE + "START_SERVICE");
		service.destroy();
		// destroy() on a running service removes the message, leaves dlnaEngine null and
		// unregisters the receiver, so SEARCH no longer reaches anything.
		assertFalse("destroy stops a running engine", music.handler.hasMessages(1001));
		service = null;
		assertEquals(null, music.dlnaEngine);
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(SERVICE + "SEARCH")));
	}
}
