/*
 * Runs the about screen under Robolectric. With a local UpdateServer that reports version 3, the
 * upgrade button is enabled. Clicking the button opens a dialog with the server's message, and
 * confirming that dialog enqueues one download. The announcement opens DisclaimerActivity on a
 * page from the app's assets. Without a stored update address, the button stays off and back
 * finishes the activity.
 */
package unc.android.umusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.UpdateServer;
import unc.android.umusic.utils.SettingsStore;

public class AboutActivityTest extends AppTestBase {

	@Test
	public void aboutOffersAKnownUpdateAndTheDisclaimer() throws Exception {
		UpdateServer server = new UpdateServer(3, "Faster scan");
		try {
			// Stored before AboutActivity is built, since DownloadController reads update_url when
			// its check thread starts.
			SettingsStore.create(app).putString("update_url", server.base() + "/version");
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			assertTrue(texts(about).contains("V1.0"));
			assertTrue(about.upgradeButton.isEnabled());
			about.upgradeButton.performClick();
			assertFalse(about.upgradeButton.isEnabled());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(texts(dialog).contains("Faster scan"));
			// Clicking left_btn starts the download, which Robolectric's DownloadManager shadow
			// counts as one enqueued request.
			dialog.findViewById(R.id.left_btn).performClick();
			DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
			assertEquals(1, shadowOf(downloads).getRequestCount());

			about.findViewById(R.id.announcement).performClick();
			Intent next = shadowOf(about).getNextStartedActivity();
			DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, next).setup().get();
			WebView page = (WebView) disclaimer.findViewById(R.id.web);
			assertEquals("file:///android_asset/umusic_license.html", shadowOf(page).getLastLoadedUrl());
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server running.
			server.stop();
		}
	}

	@Test
	public void withoutAnUpdateTheUpgradeButtonIsOff() {
		// No update_url is stored in this test, so the check falls back to the string resource.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertFalse(about.upgradeButton.isEnabled());
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}
}
