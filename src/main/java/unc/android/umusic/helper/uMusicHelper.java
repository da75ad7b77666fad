/*
 * Only keeps a reference to the catalog activity it was made with; it has no behavior of its own.
 */
package unc.android.umusic.helper;

import unc.android.umusic.media.MediaCatalogActivity;

/**
 * Helper the catalog keeps while it is open.
 */
public final class uMusicHelper {
	final MediaCatalogActivity activity;

	public uMusicHelper(MediaCatalogActivity activity) {
		this.activity = activity;
	}
}
