/*
 * Caches a row's views, including the playing marker, so LocalMusicAdapter can reuse recycled
 * rows.
 */
package unc.android.umusic.media.local;

import android.widget.ImageView;
import android.widget.TextView;

final class MusicItemHolder {
	ImageView iconView;
	ImageView playingIcon;
	TextView titleView;
	TextView authorView;
	TextView infoView;
}
