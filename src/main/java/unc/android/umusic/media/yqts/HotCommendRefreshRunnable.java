/*
 * Starts a new PointsInfoTask on every run. A new task is created each time because an AsyncTask
 * can be executed only once.
 */
package unc.android.umusic.media.yqts;

/**
 * Reads the account's points again while the recommendations are shown.
 */
final class HotCommendRefreshRunnable implements Runnable {
	final YqtsHotCommendActivity activity;

	HotCommendRefreshRunnable(YqtsHotCommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new PointsInfoTask(activity).execute();
	}
}
