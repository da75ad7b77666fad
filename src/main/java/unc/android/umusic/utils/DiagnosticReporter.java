/*
 * Turns connection failures and phone details into Logger entries, so they reach the system log
 * and the recent lines Logger keeps.
 */
package unc.android.umusic.utils;

import android.content.Context;
import android.os.Build;

/**
 * Reports what went wrong to the app's log.
 */
public final class DiagnosticReporter {

	public static void reportConnection(String name, String version, String targetSsid,
			String securityType, String maskedPassword, int lastStatus, int hostErrorCode,
			String log, String extra) {
		// Everything goes into one warning entry; a multi-line log argument is kept as one entry
		// in Logger's buffer.
		Logger.warn("DiagnosticReporter", "device " + name + " " + version + ", network "
				+ targetSsid + " " + securityType + " " + maskedPassword + ", status "
				+ lastStatus + ", host error " + hostErrorCode + " " + extra + "\n" + log);
	}

	public static void reportPhoneInfo(Context context) {
		// The Build fields give the phone's maker, model and Android release.
		Logger.info("DiagnosticReporter", Build.MANUFACTURER + " " + Build.MODEL + ", Android "
				+ Build.VERSION.RELEASE + ", " + context.getPackageName());
	}
}
