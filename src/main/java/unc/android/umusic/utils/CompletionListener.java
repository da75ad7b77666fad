/*
 * DownloadController calls it on its check thread, after storing the newer version's message and
 * address.
 */
package unc.android.umusic.utils;

/**
 * Told when the update check has found a newer version of the app.
 */
public interface CompletionListener {

	void onComplete();
}
