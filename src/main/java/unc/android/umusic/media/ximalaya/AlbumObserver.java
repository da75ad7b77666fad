/*
 * Redraws the album list on any change notification by calling notifyDataSetChanged on
 * activity.adapter; the one-argument onChange forwards to the two-argument one, which ignores the
 * URI.
 */
package unc.android.umusic.media.ximalaya;

import android.database.ContentObserver;
import android.net.Uri;

final class AlbumObserver extends ContentObserver {

	final AlbumActivity activity;
	
	AlbumObserver(AlbumActivity activity){
		super(null);
		this.activity = activity;
	}
	
    @Override
    public void onChange(boolean selfChange) {
    	onChange(selfChange, null);
    }
    
    public void onChange(boolean selfChange, Uri uri) {
       	activity.adapter.notifyDataSetChanged();
	}
	
	
}
