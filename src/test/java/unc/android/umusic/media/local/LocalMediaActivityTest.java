/*
 * Tests the local music list in its plain and hi-fi forms, fed by AudioStore, which library
 * registers under the media authority before each test. track writes a row whose title, MIME type,
 * length and size decide which list keeps it and where it sorts. The helpers read rows straight
 * from the list's adapter, tap them and check the playing mark. Playing tests start a speaker and
 * the services, choose the renderer, and wait for the DLNA playing response before reading
 * PlayListManager.
 */
package unc.android.umusic.media.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import unc.android.umusic.AppState;
import unc.android.umusic.AppTestBase;
import unc.android.umusic.R;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.service.DlnaDevice;

public class LocalMediaActivityTest extends AppTestBase {

	@Before
	public void library() {
		Robolectric.setupContentProvider(AudioStore.class, "media");
	}

	/** A track of the given seconds and megabytes in the phone's library. */
	private void track(String title, String mime, int seconds, double megabytes) throws Exception {
		// The size goes through an int cast of whole bytes, for example 30 MB as 31457280 and 3 MB
		// as 3145728; the duration is stored in milliseconds.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Audio.Media.DATA, local(title).url);
		row.put(MediaStore.Audio.Media.TITLE, title);
		row.put(MediaStore.Audio.Media.TITLE_KEY, title);
		row.put(MediaStore.Audio.Media.MIME_TYPE, mime);
		row.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
		row.put(MediaStore.Audio.Media.ARTIST, "Artist " + title);
		row.put(MediaStore.Audio.Media.SIZE, (int) (megabytes * 1024 * 1024));
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
	}

	/**
	 * The hifi extra chooses between the full list and the high-rate list before setup() runs.
	 */
	private LocalMediaActivity open(boolean hifi) {
		return Robolectric.buildActivity(LocalMediaActivity.class,
				new Intent().putExtra("hifi", hifi)).setup().get();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	private static View row(Activity activity, int position) {
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	private static String title(Activity activity, int position) {
		return ((TextView) row(activity, position).findViewById(R.id.musicName)).getText().toString();
	}

	private static void tap(Activity activity, int position) {
		list(activity).performItemClick(row(activity, position), position, position);
	}

	/**
	 * A row counts as marked only when its image holds a BitmapDrawable with a bitmap; no drawable
	 * or any other kind counts as unmarked.
	 */
	private static boolean marked(Activity activity, int position) {
		Drawable mark = ((ImageView) row(activity, position).findViewById(R.id.musicImage)).getDrawable();
		return mark instanceof BitmapDrawable && ((BitmapDrawable) mark).getBitmap() != null;
	}

	@Test
	public void theLibraryIsListedByThePinyinOfItsTitles() throws Exception {
		// Five rows go in but four are listed, so the audio/ogg row is dropped. The order follows
		// the pinyin of the titles with case ignored: beijing sorts after apple and before Zebra,
		// and zhongguo sorts after Zebra.
		track("Zebra", "audio/mpeg", 200, 3);
		track("北京", "audio/flac", 200, 30);
		track("apple", "audio/aac", 200, 3);
		track("中国", "audio/x-wav", 200, 30);
		track("Ogg", "audio/ogg", 200, 3);
		LocalMediaActivity local = open(false);
		assertEquals(4, list(local).getAdapter().getCount());
		assertEquals("apple", title(local, 0));
		assertEquals("北京", title(local, 1));
		assertEquals("Zebra", title(local, 2));
		assertEquals("中国", title(local, 3));
		assertEquals("Artist apple", ((TextView) row(local, 0).findViewById(R.id.musicAuthor)).getText().toString());
	}

	@Test
	public void anEmptyLibraryListsNothing() {
		// With no rows in the store, the adapter exists and counts zero.
		assertEquals(0, list(open(false)).getAdapter().getCount());
	}

	@Test
	public void theSideBarJumpsToALetter() throws Exception {
		// Sorted by pinyin, the titles give Alpha, Beta, 北京, Gamma, Mango, Zulu, so Zulu sits at
		// position 5.
		for (String name : new String[] { "Alpha", "Beta", "Gamma", "Mango", "Zulu", "北京" }) {
			track(name, "audio/mpeg", 200, 3);
		}
		LocalMediaActivity local = open(false);
		View bar = local.findViewById(R.id.sidrbar);
		// The bar must be laid out, because the touch point is computed from its height.
		assertTrue(bar.getHeight() > 0);
		// z is the middle of the 26th of 27 equal bands of the bar's height, touched at x 5; the
		// list then selects position 5.
		float z = bar.getHeight() * 25.5f / 27;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, z, 0));
		assertEquals(5, list(local).getSelectedItemPosition());
	}

	@Test
	public void theHifiListHoldsHighBitRatesOnly() throws Exception {
		// Both tracks last 200 seconds, but only the 30 MB one, about 1.26 Mbit/s against about
		// 126 kbit/s, is kept. Its info line shows 03:20 and 30.00M, and its HQ icon is visible.
		track("Low", "audio/mpeg", 200, 3);
		track("High", "audio/flac", 200, 30);
		LocalMediaActivity hifi = open(true);
		assertEquals(1, list(hifi).getAdapter().getCount());
		View high = row(hifi, 0);
		assertEquals(View.VISIBLE, high.findViewById(R.id.hq_icon).getVisibility());
		assertNotNull(((ImageView) high.findViewById(R.id.hq_icon)).getDrawable());
		assertEquals("03:20/30.00M", ((TextView) high.findViewById(R.id.hq_music_info)).getText().toString());
	}

	@Test
	public void aTappedTrackPlaysTheListFromThereAfterASpeakerIsChosen() throws Exception {
		// Tapping row 1 with no current speaker starts the device picker for a result instead of
		// playing.
		track("One", "audio/mpeg", 200, 3);
		track("Two", "audio/mpeg", 200, 3);
		startSpeaker("WXT-Kitchen", true);
		startServices();
		send(SERVICE + "START_SERVICE");
		waitFor("the renderer", 5000, () -> AppState.countDlnaDevices("WXT-Kitchen") == 1);
		LocalMediaActivity local = open(false);
		tap(local, 1);
		Intent picker = shadowOf(local).getNextStartedActivityForResult().intent;
		assertEquals("android.intent.action.selectDevice", picker.getAction());
		// The test makes the renderer current and sends SET_RENDER itself before handing back
		// RESULT_OK. Play then starts from Two with audio type 2, and its row is marked.
		AppState.setCurrentDevice((DlnaDevice) AppState.getDevices().get(0));
		app.sendBroadcast(new Intent(SERVICE + "SET_RENDER").putExtra("renderName", "WXT-Kitchen"));
		shadowOf(local).receiveResult(picker, Activity.RESULT_OK, new Intent());
		await(DLNA + "REPONSE_PLAYING");
		PlayListManager queue = PlayListManager.getInstance();
		assertEquals(2, queue.getAudioType());
		assertEquals("Two", queue.getCurrentItem().title);
		assertTrue(marked(local, 1));

		// The hi-fi list is empty, since both 3 MB tracks fall below its rate. The reopened plain
		// list still marks row 1 and not row 0.
		LocalMediaActivity hifi = open(true);
		assertEquals(0, list(hifi).getAdapter().getCount());
		LocalMediaActivity again = open(false);
		assertTrue("marked after the list is reopened", marked(again, 1));
		assertFalse(marked(again, 0));
		// With the queue emptied, tapping the marked row still sends PLAY_OPEN and keeps audio
		// type 2.
		queue.setPlayList(new java.util.ArrayList<IndexedItem>(), 0);
		shadowOf(app).clearBroadcastIntents();
		tap(again, 1);
		assertTrue("the same row of another list plays", sent(SERVICE + "PLAY_OPEN"));
		assertEquals(2, queue.getAudioType());
	}

	@Test
	public void theVolumeKeysSetTheSpeakersVolume() {
		// onKeyDown is called directly; each volume key sends its VOLUME_UP or VOLUME_DOWN
		// broadcast to the service.
		LocalMediaActivity local = open(false);
		local.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(sent(SERVICE + "VOLUME_UP"));
		local.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(sent(SERVICE + "VOLUME_DOWN"));
	}
}
