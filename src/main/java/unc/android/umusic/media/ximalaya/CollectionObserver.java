/*
 * Redraws the collection's sound list whenever a change is reported through either onChange form.
 * Passing null to super gives it no Handler, so the callbacks run on whichever thread delivers
 * them.
 */
package unc.android.umusic.media.ximalaya;

import android.database.ContentObserver;
import android.net.Uri;

final class CollectionObserver extends ContentObserver {
	final CollectionActivity parent;
	private final CollectionAdapter adapter;

	CollectionObserver(CollectionActivity parent, CollectionAdapter adapter) {
		super(null);
		this.parent = parent;
		this.adapter = adapter;
	}
	@Override
	public final void onChange(boolean selfChange) {
		adapter.notifyDataSetChanged();
	}
	@Override
	public final void onChange(boolean selfChange, Uri uri) {
		adapter.notifyDataSetChanged();
	}
}
