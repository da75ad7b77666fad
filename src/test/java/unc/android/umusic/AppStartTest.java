/*
 * Checks that the Application subclass is in use, that its onCreate asked for UMusicService
 * (startServices creates it), and that LoadingActivity opens on its scan panel with the scanning
 * text.
 */
package unc.android.umusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import unc.android.umusic.service.UMusicService;

public class AppStartTest extends AppTestBase {

	@Test
	public void startShowsTheScanScreenWithTheServiceRunning() {
		assertTrue(app instanceof uMusicApplication);
		startServices();
		assertNotNull("the application starts the playback service", service);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The screen's texts serve as the failure message, so a failed run shows what was on
		// screen.
		assertTrue(texts(activity), texts(activity).contains(activity.getString(R.string.scanning_device)));
		assertEquals(activity.scanPanel, activity.currentPanel);
	}
}
