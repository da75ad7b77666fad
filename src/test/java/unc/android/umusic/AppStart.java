/*
 * Sets up Wi-Fi on the network "home" with a speaker named WXT-Living on it, creates the service
 * and builds the launcher activity. Then, once a second for twenty seconds, it follows any
 * activity the current one has started and prints each newly shown dialog.
 */
package unc.android.umusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app from its launcher as Android would, with the
 * stand-ins running, lets it work and prints what each screen shows.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		wifiOn("home");
		startSpeaker("WXT-Living", true);
		startServices();
		Activity activity = Robolectric.buildActivity(LoadingActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		show(activity);
		Dialog shown = null;
		// Each round idles one second of real and looper time, then takes at most one started
		// activity.
		for (int second = 0; second < 20; second++) {
			idle(1000);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				System.out.println("-- opens " + next.getComponent().getShortClassName()
						+ (next.getAction() == null ? "" : " (" + next.getAction() + ")"));
				// The next activity is built from the started intent itself, so it sees the same
				// action and extras.
				activity = Robolectric.buildActivity(classOf(next), next).setup().get();
				show(activity);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			// shown remembers the last dialog printed, so a dialog that stays on screen prints
			// only once.
			if (dialog != null && dialog != shown && dialog.isShowing()) {
				shown = dialog;
				System.out.println("== dialog: " + texts(dialog));
			}
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The component's class name names an activity in this app; a class that cannot be
			// found ends the run with a RuntimeException.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
