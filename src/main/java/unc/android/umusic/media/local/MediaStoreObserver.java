/*
 * Refreshes the activity's list whenever the observed content changes. Both onChange overloads end
 * in notifyDataSetChanged. With no Handler given, callbacks run on the thread that dispatches the
 * change.
 */
package unc.android.umusic.media.local;

import android.database.ContentObserver;
import android.net.Uri;

final class MediaStoreObserver extends ContentObserver{

	final LocalMediaActivity activity;
	
	MediaStoreObserver(LocalMediaActivity activity){
		super(null);
		this.activity = activity;
	}
	
	@Override
    public final void onChange(boolean selfChange) {
        this.onChange(selfChange, null);
    }

	@Override
    public final void onChange(boolean selfChange, Uri uri) {
		activity.localMusicAdapter.notifyDataSetChanged();
    }
}
