/*
 * Drives the audiobook screens end to end under Robolectric. Each test builds real activities,
 * waits for their lists to fill, taps rows and buttons, and checks what results: the intents
 * started, the toasts shown, and what is left in SettingsStore, SessionManager and
 * PlayListManager. A fresh Audiobooks instance is made before every test and stopped after it. The
 * small helpers read list rows, tap them and pop started intents. next() consumes the intent it
 * returns, so its calls must follow the order in which a screen starts activities.
 */
package unc.android.umusic.media.yqts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Audiobooks;
import unc.android.umusic.AppTestBase;
import unc.android.umusic.R;
import unc.android.umusic.media.yqts.data.BookInfo;
import unc.android.umusic.media.yqts.data.PaymentInfo;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.utils.SettingsStore;

public class AudiobooksTest extends AppTestBase {
	private Audiobooks service;

	@Before
	public void startService() throws Exception {
		service = new Audiobooks();
		// Cleared before each test because several tests wait for a token or user info to appear,
		// and a session left by an earlier test would satisfy that wait at once.
		SessionManager.clear();
	}

	@After
	public void stopService() {
		service.stop();
	}

	private static AbsListView list(Activity activity, int id) {
		// Each list id names a container whose first child is the list view itself; the casts
		// throw ClassCastException if the layout nests it differently.
		return (AbsListView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
	}

	private static String row(AbsListView list, int position) {
		// Builds a fresh row view with nothing to recycle, so it reads the adapter's data even for
		// rows not on screen; every row must be a TextView.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	private static void tap(AbsListView list, int position) {
		// Passes the position as both position and id, so a click handler that uses either gets
		// the same number.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static Intent next(Activity activity) {
		// Robolectric removes the intent it returns, so each call yields the next launch in order
		// and null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so
		// listeners and loaders are live when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private YqtsLoginActivity logIn(String name, String password) {
		YqtsLoginActivity login = open(YqtsLoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.user_name)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.loginbt).performClick();
		// The login screen either finishes on success or has its button enabled again after a
		// refusal; waiting for either lets the caller tell the outcome from isFinishing().
		waitFor("the login's answer", 5000, () -> login.isFinishing() || login.loginButton.isEnabled());
		return login;
	}

	@Test
	public void hotRecommendationsListBooksAndClassesAndOpenThem() {
		YqtsHotCommendActivity hot = open(YqtsHotCommendActivity.class, new Intent());
		AbsListView list = list(hot, R.id.hot_commend);
		// Rows arrive asynchronously, so the count is polled; row 0 opens a book and row 2 a
		// class, as the taps below show.
		waitFor("the recommendations", 5000, () -> list.getAdapter().getCount() == 3);
		assertEquals("The Long Road - Lin", row(list, 0));
		assertEquals("Novels", row(list, 2));
		// Before any login the account line shows the no_login_tip string.
		assertEquals(hot.getString(R.string.no_login_tip), ((TextView) hot.findViewById(R.id.account_name)).getText().toString());
		tap(list, 0);
		Intent book = next(hot);
		assertEquals(YqtsAudioActivity.class.getName(), book.getComponent().getClassName());
		// The BookInfo travels as a Serializable extra, so the audio screen receives the tapped
		// book, id 11.
		assertEquals(11, ((BookInfo) book.getSerializableExtra("BookInfo")).id);
		tap(list, 2);
		assertEquals(YqtsClassActivity.class.getName(), next(hot).getComponent().getClassName());
		hot.findViewById(R.id.login_to).performClick();
		assertEquals(YqtsLoginActivity.class.getName(), next(hot).getComponent().getClassName());
		hot.findViewById(R.id.fenlei).performClick();
		assertEquals(YqtsActivity.class.getName(), next(hot).getComponent().getClassName());
	}

	@Test
	public void aFreeAudioPlaysTheBookFromThereAndTheOthersAreForSale() throws Exception {
		// A named speaker is needed because tapping an audio here must end with REPONSE_PLAYING
		// from the DLNA side.
		ready("WXT-Kitchen");
		YqtsActivity classes = open(YqtsActivity.class, new Intent());
		AbsListView grid = list(classes, R.id.yqts_music_category);
		waitFor("the classes", 5000, () -> grid.getAdapter().getCount() == 2);
		tap(grid, 0);
		Intent novels = next(classes);
		// The intent produced by the grid tap is replayed into a real YqtsClassActivity, so the
		// class it carries decides which books load.
		YqtsClassActivity books = open(YqtsClassActivity.class, novels);
		AbsListView bookList = list(books, R.id.class_result);
		waitFor("the books", 5000, () -> bookList.getAdapter().getCount() == 2);
		books.findViewById(R.id.title_icon).performClick();
		// The title icon offers the whole class for sale: a PaymentInfo of type 2 carrying the
		// class with id 1.
		PaymentInfo forClass = (PaymentInfo) next(books).getSerializableExtra("PaymentInfo");
		assertEquals(2, forClass.type);
		assertEquals(1, forClass.classInfo.id);
		tap(bookList, 0);
		YqtsAudioActivity audios = open(YqtsAudioActivity.class, next(books));
		AbsListView audioList = list(audios, R.id.audio_result);
		waitFor("the audios", 5000, () -> audioList.getAdapter().getCount() == 3);
		tap(audioList, 0);
		await(DLNA + "REPONSE_PLAYING");
		assertEquals("Chapter 1", PlayListManager.getInstance().getCurrentItem().title);
		// Moving to position 2 lands on Chapter 3, which shows the queue holds every audio of the
		// book in order, not only the tapped one.
		PlayListManager.getInstance().switchTo(2);
		assertEquals("the book's audios are the queue", "Chapter 3", PlayListManager.getInstance().getCurrentItem().title);
		tap(audioList, 1);
		// The second audio is not free: tapping it opens a payment of type 3 for the book with id
		// 11 instead of playing.
		PaymentInfo forBook = (PaymentInfo) next(audios).getSerializableExtra("PaymentInfo");
		assertEquals(3, forBook.type);
		assertEquals(11, forBook.bookInfo.id);
	}

	@Test
	public void searchListsTheMatchingBooks() {
		YqtsSearchActivity search = open(YqtsSearchActivity.class, new Intent());
		search.findViewById(R.id.search_btn).performClick();
		// An empty query is refused with the search_cofirm toast.
		assertEquals(search.getString(R.string.search_cofirm), ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_edit)).setText("night");
		search.findViewById(R.id.search_btn).performClick();
		AbsListView found = list(search, R.id.search_result);
		// The adapter is null until the first results arrive, so the count is read only after that
		// check.
		waitFor("the books found", 5000, () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		assertEquals("Night Train - Wu", row(found, 0));
	}

	@Test
	public void theAccountLogsInAndOthersDoNot() {
		YqtsHotCommendActivity hot = open(YqtsHotCommendActivity.class, new Intent());
		// A wrong password leaves the login screen open and shows login_failed.
		logIn("reader@example.com", "wrong");
		assertEquals(hot.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		logIn("reader@example.com", "secret");
		TextView name = (TextView) hot.findViewById(R.id.account_name);
		// The recommendations screen opened before the login updates its account line on its own,
		// so the name is polled on that screen.
		waitFor("the user", 5000, () -> name.getText().toString().equals("Reader"));
		assertEquals("XP:120", ((TextView) hot.findViewById(R.id.jifen)).getText().toString());

		YqtsEmailRegisterActivity register = open(YqtsEmailRegisterActivity.class, new Intent());
		((EditText) register.findViewById(R.id.user_name)).setText("new@example.com");
		((EditText) register.findViewById(R.id.password)).setText("one");
		((EditText) register.findViewById(R.id.confirm_password)).setText("two");
		register.findViewById(R.id.register).performClick();
		assertEquals(register.getString(R.string.yqts_password_inconsistent), ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.confirm_password)).setText("one");
		register.findViewById(R.id.register).performClick();
		waitFor("the registration", 5000, () -> register.isFinishing());
		// A successful registration stores yqts_ruid, here the account name prefixed with r-.
		assertEquals("r-new@example.com", SettingsStore.create(app).getString("yqts_ruid"));
		// Success of this second login is read from isFinishing(), which logIn leaves true only
		// when the account was accepted.
		assertTrue("the new account logs in with its password", logIn("new@example.com", "one").isFinishing());
	}

	@Test
	public void logoutEndsTheSessionAndPaymentAsksForALoginAgain() {
		YqtsHotCommendActivity hot = open(YqtsHotCommendActivity.class, new Intent());
		logIn("reader@example.com", "secret");
		waitFor("the session", 5000, () -> SessionManager.getUserInfo() != null);
		YqtsPersonalCenterActivity me = open(YqtsPersonalCenterActivity.class, new Intent());
		assertEquals("Reader", ((TextView) me.findViewById(R.id.nickName)).getText().toString());
		assertEquals("RP:45", ((TextView) me.findViewById(R.id.readPointNum)).getText().toString());
		me.findViewById(R.id.logout).performClick();
		// A short idle lets the logout work run before its effects are checked.
		idle(100);
		// Logout must drop both the stored yqts_ruid and the session token.
		assertFalse(SettingsStore.create(app).hasKey("yqts_ruid"));
		assertNull(SessionManager.getToken());
		PaymentInfo everything = new PaymentInfo();
		everything.type = 1;
		YqtsPaymentActivity pay = open(YqtsPaymentActivity.class, new Intent().putExtra("PaymentInfo", everything));
		// With no session the payment screen toasts yqts_please_login and starts the login screen.
		assertEquals(pay.getString(R.string.yqts_please_login), ShadowToast.getTextOfLatestToast());
		assertEquals(YqtsLoginActivity.class.getName(), next(pay).getComponent().getClassName());
	}

	@Test
	public void anOrderIsAnsweredUnpaid() {
		YqtsHotCommendActivity hot = open(YqtsHotCommendActivity.class, new Intent());
		logIn("reader@example.com", "secret");
		waitFor("the session", 5000, () -> SessionManager.getToken() != null);
		PaymentInfo book = new PaymentInfo();
		book.type = 3;
		book.bookInfo = new BookInfo();
		book.bookInfo.id = 12;
		book.bookInfo.name = "Night Train";
		book.bookInfo.price = 8;
		YqtsPaymentActivity pay = open(YqtsPaymentActivity.class, new Intent().putExtra("PaymentInfo", book));
		// The order line is formatted from the book's name and price, here Night Train and 8.
		assertTrue(texts(pay).contains(pay.getString(R.string.yqts_order_book_hint, "Night Train", 8)));
		// Earlier broadcasts are cleared so the check below only sees what the confirm click
		// causes.
		shadowOf(app).clearBroadcastIntents();
		pay.findViewById(R.id.confirm).performClick();
		waitFor("the answer", 5000, () -> app.getString(R.string.yqts_not_paid).equals(ShadowToast.getTextOfLatestToast()));
		// The answer is unpaid, so the payment success broadcast must not appear.
		assertFalse(sent("unc.android.umusic.intent.action.YQTS_PAYMENT_SUCCESS"));
	}
}
