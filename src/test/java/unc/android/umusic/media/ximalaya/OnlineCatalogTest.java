/*
 * Runs the online catalog screens against a local Catalog server that is started before and
 * stopped after each test. It covers categories, paged album grids, album tracks, search,
 * favourites kept in CollectionDatabase, the download offer for the catalog's app, the cover cache
 * and the web-site menu. The server records what the app asks of it, so tests read played reports
 * and cover request counts from it as well as from the screens. Screens are built with the id and
 * title extras a calling screen would pass, and network results are awaited with waitFor on the
 * adapter's count.
 */
package unc.android.umusic.media.ximalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Catalog;
import unc.android.umusic.AppState;
import unc.android.umusic.AppTestBase;
import unc.android.umusic.R;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.uMusicApplication;

public class OnlineCatalogTest extends AppTestBase {
	/**
	 * A fresh server for each test, so its played reports and cover requests hold only what that
	 * test caused.
	 */
	private Catalog catalog;

	@Before
	public void startCatalog() throws Exception {
		catalog = new Catalog();
	}

	@After
	public void stopCatalog() {
		catalog.stop();
	}

	/**
	 * The extras are set before setup() because the screen reads them while it is created.
	 */
	private <T extends Activity> T open(Class<T> screen, int id, String title) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("id", id).putExtra("title", title)).setup().get();
	}

	private static AbsListView list(Activity activity, int id) {
		return (AbsListView) activity.findViewById(id);
	}

	private static View cell(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void tap(AbsListView list, int position) {
		list.performItemClick(cell(list, position), position, position);
	}

	/** Scrolls to the end of the list, as a user whose finger leaves it there. */
	private static void scrollToEnd(AbsListView list) throws Exception {
		// Selecting the last item and laying the list out 100000 px tall puts every item on
		// screen. The private mOnScrollListener is then read by reflection and told that scrolling
		// went idle, which makes the grid fetch its next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		list.layout(0, 0, 480, 100000);
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Waits up to five seconds for exactly one renderer named WXT-Kitchen, makes it current and
	 * tells the service to render to it. The 200 ms idle lets that broadcast be handled before a
	 * tap asks for playback.
	 */
	private void speakerChosen() throws Exception {
		startSpeaker("WXT-Kitchen", true);
		startServices();
		send(SERVICE + "START_SERVICE");
		waitFor("the renderer", 5000, () -> AppState.countDlnaDevices("WXT-Kitchen") == 1);
		AppState.setCurrentDevice((DlnaDevice) AppState.getDevices().get(0));
		app.sendBroadcast(new Intent(SERVICE + "SET_RENDER").putExtra("renderName", "WXT-Kitchen"));
		idle(200);
	}

	@Test
	public void theCategoriesOpenTheirAlbums() {
		// Six categories; the cell at position 1 opens Stories with id 3.
		XimalayaActivity categories = Robolectric.buildActivity(XimalayaActivity.class).setup().get();
		AbsListView grid = list(categories, R.id.ximalaya_music_category);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("Music", text(cell(grid, 0), R.id.text));
		tap(grid, 1);
		Intent next = shadowOf(categories).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("id", 0));
		assertEquals("Stories", next.getStringExtra("title"));
	}

	@Test
	public void albumsArePagedKeptAndOpened() throws Exception {
		// The first page holds 10 albums. Scrolling to the end shows the footer while the next
		// page loads and hides it at 12, so the second page brings 2 albums.
		CategoryActivity albums = open(CategoryActivity.class, 2, "Music");
		AbsListView grid = list(albums, R.id.ximalaya_music_album);
		waitFor("the first page", 5000, () -> grid.getAdapter().getCount() == 10);
		View first = cell(grid, 0);
		assertEquals("Morning Songs", text(first, R.id.album_name));
		assertEquals("Radio One", text(first, R.id.album_author));
		scrollToEnd(grid);
		assertEquals(View.VISIBLE, albums.findViewById(R.id.footer_view).getVisibility());
		waitFor("the last page", 5000, () -> grid.getAdapter().getCount() == 12);
		assertEquals(View.GONE, albums.findViewById(R.id.footer_view).getVisibility());

		// A click on the box writes the album to CollectionDatabase at once. A new view built for
		// the same position comes back checked, so the kept state does not live only in the
		// clicked view; a second click removes the album.
		CheckBox keep = (CheckBox) cell(grid, 1).findViewById(R.id.collection);
		keep.performClick();
		assertEquals(1, new CollectionDatabase(app).loadAlbums().size());
		assertTrue("still kept when the cell comes back", ((CheckBox) cell(grid, 1).findViewById(R.id.collection)).isChecked());
		keep.performClick();
		assertEquals(0, new CollectionDatabase(app).loadAlbums().size());

		// The first cell opens AlbumActivity with album id 101.
		tap(grid, 0);
		Intent next = shadowOf(albums).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(101, next.getIntExtra("id", 0));
	}

	@Test
	public void aTrackPlaysTheAlbumFromThereAndIsReported() throws Exception {
		// Row 1, Coffee, plays from the album with audio type 0, the type used for online tracks
		// here.
		speakerChosen();
		AlbumActivity tracks = open(AlbumActivity.class, 101, "Morning Songs");
		AbsListView list = list(tracks, R.id.list);
		waitFor("the tracks", 5000, () -> list.getAdapter().getCount() >= 3);
		assertEquals("Coffee", text(cell(list, 1), R.id.musicName));
		tap(list, 1);
		await(DLNA + "REPONSE_PLAYING");
		PlayListManager queue = PlayListManager.getInstance();
		assertEquals(0, queue.getAudioType());
		assertEquals("Coffee", queue.getCurrentItem().title);
		idle(200);
		// After 200 ms the row's playing image has the playing_icon background, checked through
		// the resource the drawable was created from.
		assertEquals(R.drawable.playing_icon, shadowOf(cell(list, 1).findViewById(R.id.playing_image).getBackground()).getCreatedFromResId());
		// The server receives one played report, whose address ends in id=1002, for the track that
		// started.
		waitFor("the played report", 5000, () -> catalog.getPlayed().size() == 1);
		assertTrue(catalog.getPlayed().get(0).endsWith("id=1002"));

		// Keeping a track stores it as a SoundInfo, Bus Stop for row 2, and a rebuilt row comes
		// back checked.
		CheckBox keep = (CheckBox) cell(list, 2).findViewById(R.id.collection);
		keep.performClick();
		assertEquals("Bus Stop", ((SoundInfo) new CollectionDatabase(app).loadSounds().get(0)).title);
		assertTrue("still kept when the row comes back", ((CheckBox) cell(list, 2).findViewById(R.id.collection)).isChecked());
		keep.performClick();
		assertEquals(0, new CollectionDatabase(app).loadSounds().size());
	}

	@Test
	public void searchListsTracksAndAlbumsAndSaysWhenItFails() throws Exception {
		// Pressing search with an empty field only shows the search_cofirm toast; "sun" on the
		// first tab lists tracks led by Sunrise.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(search.getString(R.string.search_cofirm), ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_edit)).setText("sun");
		search.findViewById(R.id.search_btn).performClick();
		AbsListView sounds = list(search, R.id.search_list_sound);
		waitFor("the tracks found", 5000, () -> sounds.getAdapter().getCount() >= 2);
		assertEquals("Sunrise", text(cell(sounds, 0), R.id.musicName));

		((TabHost) search.findViewById(R.id.search_tabhost)).setCurrentTab(1);
		((EditText) search.findViewById(R.id.search_edit)).setText("songs");
		// On the album tab the same button searches albums; the third result for "songs" opens
		// album 103.
		search.findViewById(R.id.search_btn).performClick();
		AbsListView albums = list(search, R.id.search_list_album);
		waitFor("the albums found", 5000, () -> albums.getAdapter().getCount() >= 3);
		tap(albums, 2);
		assertEquals(103, shadowOf(search).getNextStartedActivity().getIntExtra("id", 0));

		// Once the server fails, the search shows the network_retry toast instead of a list.
		catalog.setFailing(true);
		((EditText) search.findViewById(R.id.search_edit)).setText("river");
		search.findViewById(R.id.search_btn).performClick();
		waitFor("the retry notice", 5000, () -> search.getString(R.string.network_retry).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void favouritesPlayFromATrackAndOpenAlbums() throws Exception {
		// The favourites are written to CollectionDatabase before the screen opens, so they are
		// listed when it is created.
		CollectionDatabase kept = new CollectionDatabase(app);
		kept.saveSound(new SoundInfo(1001, "Sunrise", "", "http://127.0.0.1/sounds/1001.mp3", "Anna"));
		kept.saveSound(new SoundInfo(1003, "Bus Stop", "", "http://127.0.0.1/sounds/1003.mp3", "Ben"));
		kept.saveAlbum(new AlbumInfo(201, "Bedtime Stories", "", "Dora"));
		speakerChosen();
		// Not laid out: Robolectric's tab host leaves the hidden tab's list shown, whose rows have
		// no play column.
		CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).create().start().resume().get();
		AbsListView sounds = list(favourites, R.id.collection_list_sound);
		assertEquals(2, sounds.getAdapter().getCount());
		// Tapping row 1 plays Bus Stop with audio type 1. switchTo(0) then reaches Sunrise, so the
		// queue holds both kept sounds in list order.
		tap(sounds, 1);
		await(DLNA + "REPONSE_PLAYING");
		PlayListManager queue = PlayListManager.getInstance();
		assertEquals(1, queue.getAudioType());
		assertEquals("Bus Stop", queue.getCurrentItem().title);
		queue.switchTo(0);
		assertEquals("Sunrise", queue.getCurrentItem().title);

		// The delete button on the first row removes that sound from the database; the 100 ms idle
		// lets the removal finish.
		cell(sounds, 0).findViewById(R.id.collection_item_delete).performClick();
		idle(100);
		assertEquals(1, kept.loadSounds().size());

		// tabHost is switched straight to the album tab, and the one kept album opens
		// AlbumActivity with id 201.
		favourites.tabHost.setCurrentTab(1);
		AbsListView albums = list(favourites, R.id.collection_list_album);
		tap(albums, 0);
		Intent next = shadowOf(favourites).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(201, next.getIntExtra("id", 0));
	}

	@Test
	public void theTitleIconOffersTheCatalogsApp() {
		// The title icon's intent is handed to a DownloadActivity, whose download button queues
		// one https request and then finishes the activity.
		XimalayaActivity categories = Robolectric.buildActivity(XimalayaActivity.class).setup().get();
		categories.findViewById(R.id.title_icon).performClick();
		Intent next = shadowOf(categories).getNextStartedActivity();
		DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
		download.findViewById(R.id.download_ximalaya).performClick();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("https", shadowOf(shadowOf(downloads).getRequest(0)).getUri().getScheme());
		assertTrue(download.isFinishing());
	}

	@Test
	public void coversComeFromTheCacheTheSecondTime() {
		// The first display fetches the cover once and caches the bitmap under its address. A
		// second view with the same address is filled with no new request, and a null address
		// clears the image.
		ImageView first = new ImageView(app);
		ImageView second = new ImageView(app);
		String cover = "http://127.0.0.1/covers/101.png";
		uMusicApplication.getImageLoader().displayImage(cover, first);
		waitFor("the cover", 5000, () -> uMusicApplication.getImageLoader().getCachedBitmap(cover) != null);
		assertEquals(1, catalog.getCoverRequests());
		uMusicApplication.getImageLoader().displayImage(cover, second);
		idle(200);
		assertEquals(1, catalog.getCoverRequests());
		assertTrue(second.getDrawable() != null);
		uMusicApplication.getImageLoader().displayImage(null, second);
		assertTrue("no address clears the image", second.getDrawable() == null);
	}

	@Test
	public void theMenuKeyOpensTheWebSite() {
		// The menu key shows menuPopup; a click on its content view dismisses it and opens the
		// site with ACTION_VIEW.
		XimalayaActivity categories = Robolectric.buildActivity(XimalayaActivity.class).setup().get();
		categories.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(categories.menuPopup.isShowing());
		categories.menuPopup.getContentView().performClick();
		assertFalse(categories.menuPopup.isShowing());
		Intent web = shadowOf(categories).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.ximalaya.com/", web.getDataString());
	}
}
