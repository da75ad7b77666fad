/*
 * parseDuration and formatDuration convert between seconds and H:MM:SS text, and stripLeadingZeros
 * shortens formatDuration's output when the hour is 0.
 */
package unc.android.umusic.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Play times as the renderer gives and takes them, "H:MM:SS".
 */
public final class TimeUtils {

    /**
     * Parses "[[h:]m:]s" into seconds, so "1:02:03" gives 3723 and "4:05" gives 245. Empty input,
     * any non-digit other than ':', or more than three parts gives 0.
     */
    public static int parseDuration(String duration) {
        // Split into at most hours, minutes and seconds
        if (TextUtils.isEmpty(duration))
            return 0;
        // Once the colons are removed, only digits may remain, so "1:2a" and "-5" both give 0.
        if (!TextUtils.isDigitsOnly(duration.replace(":", "")))
            return 0;
        String[] parts = duration.split(":");
        if (parts.length > 3)
            return 0;
        // Parse the result
        int index = 0;
        int result = 0;
        // Walks from the last part, so index 0 is seconds, 1 is minutes and 2 is hours.
        for (int i = parts.length - 1; i >= 0; i--) {
            String part = parts[i];
            int value = 0;
            // An empty part, as in "1::2", passes the digit check but throws here. That part then
            // counts as 0, so "1::2" gives 3602.
            try {
                // A part too large for an int also throws here and counts as 0.
                value = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            switch (index){
                case 0:
                    result += value;
                    break;
                case 1:
                    result += value * 60;
                    break;
                case 2:
                    result += value * 60 * 60;
                    break;
            }
            if(index > 2)
                break;
            index++;
        }

        return result;
    }

	public static String formatDuration(Context context, long seconds) {
		// 3723 gives "1:02:03". The hour is neither padded nor capped, so 90000 gives "25:00:00".
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * Drops a zero hour: "0:03:25" gives "03:25".
	 */
	public static String stripLeadingZeros(String duration) {
		// Only a single 0 before the first colon is dropped, so "10:03:25" and "1:03:25" come back
		// unchanged.
		if (duration != null && duration.startsWith("0:")) {
			return duration.substring(2);
		}
		return duration;
	}
}
