/*
 * Checks the media screen in the three modes picked by the mediaType extra: 0 shows the online
 * categories, 1 the scanned local music and 2 the hi-fi list. It also covers the test-play menu,
 * the mini player and the current-audio content provider. library registers AudioStore under the
 * media authority before each test and fills it with four rows, so each listing assertion depends
 * on which rows a mode keeps. Playing tests call ready with a speaker first and then wait for the
 * DLNA playing response before reading PlayListManager's current item.
 */
package unc.android.umusic.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import unc.android.provider.CurrentAudioContract;
import unc.android.umusic.AppTestBase;
import unc.android.umusic.R;
import unc.android.umusic.media.local.AudioStore;
import unc.android.umusic.media.ximalaya.CategoryActivity;
import unc.android.umusic.service.PlayListManager;

public class MediaActivityTest extends AppTestBase {

	@Before
	public void library() throws Exception {
		// Mode 1 later lists three rows in title order, Alpha, Thin and Zulu, leaving out
		// Bell.ogg. Mode 2 lists only Alpha and Zulu and drops Thin, whose 1 MB over 600 seconds
		// is about 14 kbit/s against about 335 kbit/s for 8 MB over 200 seconds.
		Robolectric.setupContentProvider(AudioStore.class, "media");
		track("Zulu.mp3", "Zulu", 200, 8);
		track("Alpha.mp3", "Alpha", 200, 8);
		track("Thin.mp3", "Thin", 600, 1);
		track("Bell.ogg", "Bell", 200, 8);
	}

	/**
	 * The _data path is local(title).url with its .mp3 ending swapped for the file's own
	 * extension, so Bell's path ends in .ogg. Duration is stored in milliseconds and size in
	 * bytes, for example 200 s as 200000 and 8 MB as 8388608.
	 */
	private void track(String file, String title, int seconds, int megabytes) throws Exception {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Audio.Media.DISPLAY_NAME, file);
		row.put(MediaStore.Audio.Media.DATA, local(title).url.replace(".mp3", file.substring(file.indexOf('.'))));
		row.put(MediaStore.Audio.Media.TITLE, title);
		row.put(MediaStore.Audio.Media.TITLE_KEY, title);
		row.put(MediaStore.Audio.Media.ARTIST, "Artist " + title);
		row.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
		row.put(MediaStore.Audio.Media.SIZE, megabytes * 1024 * 1024);
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
	}

	private MediaActivity open(int mediaType) {
		// The mediaType extra must be in the intent before setup(), which takes the activity
		// through create, start and resume.
		return Robolectric.buildActivity(MediaActivity.class, new Intent().putExtra("mediaType", mediaType)).setup().get();
	}

	private static AbsListView list(MediaActivity activity, int id) {
		return (AbsListView) activity.findViewById(id);
	}

	private static void tap(AbsListView list, int position) {
		// The row view comes from the adapter and is passed with the position used as both
		// position and id, which is how performItemClick reaches the list's click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void typeZeroShowsTheCategoriesThatOpenTheirAlbums() {
		// The id passed on is not the position: the cell at position 2 sends id 4 with the title
		// Comedy.
		MediaActivity media = open(0);
		AbsListView grid = list(media, R.id.ximalaya_music_category);
		assertEquals(6, grid.getAdapter().getCount());
		tap(grid, 2);
		Intent next = shadowOf(media).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("the id of ximalaya_category_ids", 4, next.getIntExtra("id", -1));
		assertEquals("Comedy", next.getStringExtra("title"));
	}

	@Test
	public void typeOneListsTheScannedMusicAndPlaysIt() throws Exception {
		// Tapping position 2 of the three-row local list plays Zulu, so the tap maps through the
		// sorted list rather than the insertion order.
		ready("WXT-Kitchen");
		MediaActivity media = open(1);
		AbsListView tracks = list(media, R.id.list);
		assertEquals(3, tracks.getAdapter().getCount());
		assertEquals("Alpha", ((TextView) tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.musicName)).getText());
		shadowOf(app).clearBroadcastIntents();
		tap(tracks, 2);
		await(DLNA + "REPONSE_PLAYING");
		assertEquals("Zulu", PlayListManager.getInstance().getCurrentItem().title);
	}

	@Test
	public void typeTwoListsTheHifiPageAndPlaysIt() throws Exception {
		// Both the hi-fi list and the local lists leave the queue at audio type 2; row 1 of the
		// two-row hi-fi list is Zulu.
		ready("WXT-Kitchen");
		MediaActivity media = open(2);
		AbsListView tracks = list(media, R.id.list);
		assertEquals(2, tracks.getAdapter().getCount());
		tap(tracks, 1);
		await(DLNA + "REPONSE_PLAYING");
		assertEquals(2, PlayListManager.getInstance().getAudioType());
		assertEquals("Zulu", PlayListManager.getInstance().getCurrentItem().title);
	}

	private void tapAndPlay(MediaActivity media, int row, String title) {
		// Earlier broadcasts are cleared so that the playing response awaited next comes from this
		// tap.
		shadowOf(app).clearBroadcastIntents();
		tap(list(media, R.id.list), row);
		await(DLNA + "REPONSE_PLAYING");
		assertEquals(title, PlayListManager.getInstance().getCurrentItem().title);
	}

	@Test
	public void aTapPlaysTheTappedTrackWhateverListPlayedBefore() throws Exception {
		// Alternating between modes checks that each tap loads the list it came from. Row 1 plays
		// Thin in mode 1 and Zulu in mode 2, even right after the other list played.
		ready("WXT-Kitchen");
		tapAndPlay(open(1), 1, "Thin");
		tapAndPlay(open(2), 1, "Zulu");
		tapAndPlay(open(1), 1, "Thin");
	}

	@Test
	public void theMenuStartsAndCancelsTheTestPlay() throws Exception {
		ready("WXT-Kitchen");
		MediaActivity media = open(1);
		// Menu item 1 starts the test play with a toast. After ten idle seconds on the main looper
		// a PLAY_NEXT has been sent, so the test play moves to the next track on a timer.
		media.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(media.getString(R.string.start_test), ShadowToast.getTextOfLatestToast());
		await(DLNA + "REPONSE_PLAYING");
		shadowOf(app).clearBroadcastIntents();
		// idleFor advances the main looper's clock and runs every delayed message that falls due
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(sent(SERVICE + "PLAY_NEXT"));
		// Item 2 cancels the test play, and twenty more idle seconds send no PLAY_NEXT.
		media.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals(media.getString(R.string.cancel_test), ShadowToast.getTextOfLatestToast());
		shadowOf(app).clearBroadcastIntents();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertTrue(!sent(SERVICE + "PLAY_NEXT"));
	}

	@Test
	public void theMiniPlayerShowsWhatTheProviderHolds() throws Exception {
		// The queue is started from a local track, and the test waits for its duration to read
		// 0:03:00, three minutes in h:mm:ss, before the screen opens. The provider row read below
		// then already carries it.
		ready("WXT-Kitchen");
		queue(2, local("Rain"));
		play();
		waitFor("the track's length", 3000, () -> "0:03:00".equals(PlayListManager.getInstance().getCurrentItem().duration));
		MediaActivity media = open(1);
		idle(300);
		// The mini player's song and singer must match the provider's current row: Rain, by Artist
		// Rain.
		Cursor current = app.getContentResolver().query(CurrentAudioContract.CONTENT_URI, null, null, null, null);
		assertTrue(current.moveToFirst());
		assertEquals("Rain", current.getString(current.getColumnIndex("audio_name")));
		assertEquals("0:03:00", current.getString(current.getColumnIndex("audio_duration")));
		current.close();
		assertEquals("Rain", ((TextView) media.findViewById(R.id.mb_song)).getText().toString());
		assertEquals("Artist Rain", ((TextView) media.findViewById(R.id.mb_singer)).getText().toString());
		// With the track playing, the play/pause button yields the DLNA pause response.
		media.findViewById(R.id.play_pause).performClick();
		await(DLNA + "RESPONSE_PAUSE");
	}

	@Test
	public void theProviderAnswersOnBothTablesAlsoByRowId() {
		// Each table accepts an insert and returns a row URI. An update through that URI changes
		// exactly one row, and a query by the appended id reads the new name back. A delete with
		// no selection removes the single row inserted in each table.
		Uri last = Uri.parse("content://unc.umusic.current_audio.ContentProvider/last_audio_list");
		ContentValues row = new ContentValues();
		row.put("audio_name", "One");
		Uri one = app.getContentResolver().insert(CurrentAudioContract.CONTENT_URI, row);
		Uri inList = app.getContentResolver().insert(last, row);
		row.put("audio_name", "Two");
		assertEquals(1, app.getContentResolver().update(one, row, null, null));
		assertEquals(1, app.getContentResolver().update(inList, row, null, null));
		// parseId takes the trailing id from the insert result, and withAppendedId builds the same
		// row address on the contract's base URI.
		Cursor byId = app.getContentResolver().query(ContentUris.withAppendedId(CurrentAudioContract.CONTENT_URI,
				ContentUris.parseId(one)), null, null, null, null);
		assertTrue(byId.moveToFirst());
		assertEquals("Two", byId.getString(byId.getColumnIndex("audio_name")));
		byId.close();
		Cursor listById = app.getContentResolver().query(inList, null, null, null, null);
		assertEquals(1, listById.getCount());
		listById.close();
		assertEquals(1, app.getContentResolver().delete(CurrentAudioContract.CONTENT_URI, null, null));
		assertEquals(1, app.getContentResolver().delete(last, null, null));
	}
}
