/*
 * Drives the help screen under Robolectric: it checks the help link text is shown, swipes the
 * paged view left twice and right once while reading which drawable the page indicator was built
 * from, then expects the back button to finish the activity.
 */
package unc.android.umusic.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import unc.android.umusic.AppTestBase;
import unc.android.umusic.R;

public class uMusicHelpActivityTest extends AppTestBase {

	private static View pages(uMusicHelpActivity help) {
		return help.findViewById(R.id.ScrollLayout);
	}

	private void swipe(uMusicHelpActivity help, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		// All three events share one down time and span 100 ms, so the paged view sees one drag
		// from fromX to toX at a height of 100.
		pages(help).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		pages(help).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
		pages(help).dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private int indicator(uMusicHelpActivity help) {
		return shadowOf(help.indexImage.getBackground()).getCreatedFromResId();
	}

	@Test
	public void swipesMoveThroughThreePagesWithTheIndicator() {
		uMusicHelpActivity help = Robolectric.buildActivity(uMusicHelpActivity.class).setup().get();
		assertTrue(texts(help).contains(help.getString(R.string.help_link_content)));
		int width = pages(help).getWidth();
		assertTrue(width > 0);
		// A drag from 80% to 10% of the width moves on to the next page; the reverse drag further
		// down goes back one.
		swipe(help, width * 0.8f, width * 0.1f);
		assertEquals(R.drawable.index_2, indicator(help));
		swipe(help, width * 0.8f, width * 0.1f);
		assertEquals(R.drawable.index_3, indicator(help));
		swipe(help, width * 0.1f, width * 0.8f);
		assertEquals(R.drawable.index_2, indicator(help));
		help.findViewById(R.id.back).performClick();
		assertTrue(help.isFinishing());
	}
}
