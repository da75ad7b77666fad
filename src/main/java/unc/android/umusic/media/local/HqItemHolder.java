/*
 * Caches a row's four views so that getView can skip repeated findViewById lookups.
 */
package unc.android.umusic.media.local;

import android.widget.ImageView;
import android.widget.TextView;

final class HqItemHolder {
	ImageView iconView;
	TextView titleView;
	TextView authorView;
	TextView infoView;
}
