/*
 * Every level writes to android.util.Log and appends "tag: msg" to one shared buffer capped at
 * MAX_LINES entries. getLog returns a copy taken under the same lock.
 */
package unc.android.umusic.utils;

import android.util.Log;

/**
 * The app's log: writes to android.util.Log and keeps the recent lines for a diagnostic report.
 */
public class Logger {

	private static final int MAX_LINES = 200;
	private static final StringBuilder recent = new StringBuilder();
	/**
	 * Counts the entries in recent and, like the buffer, is only touched while holding recent's
	 * lock.
	 */
	private static int lines;

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
		keep(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
		keep(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
		keep(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
		keep(tag, msg);
	}

	public static String getLog() {
		synchronized (recent) {
			return recent.toString();
		}
	}

	private static void keep(String tag, String msg) {
		synchronized (recent) {
			// At the cap, the oldest entry goes before the new one is added: the 201st call drops
			// the first entry and leaves 200.
			if (lines == MAX_LINES) {
				recent.delete(0, recent.indexOf("\n") + 1);
			} else {
				lines++;
			}
			recent.append(tag).append(": ").append(msg).append('\n');
		}
	}
}
