/*
 * Runs on the thread that created it. After each load message it removes the album list's footer
 * once the adapter reports no further pages.
 */
package unc.android.umusic.media.ximalaya;

import android.os.Handler;
import android.os.Message;

final class AlbumHandler extends Handler {
	final AlbumActivity parent;

	AlbumHandler(AlbumActivity activity) {
		parent = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!parent.adapter.hasMore()) {
			parent.listView.removeFooterView(parent.footerView);
		}
		if (msg.what == LoadResult.FAILED.ordinal()) {
		}
	}
}
