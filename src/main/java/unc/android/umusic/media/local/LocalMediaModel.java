/*
 * Holds the file list produced by a FileScanner. setSource must be called before reload, which
 * rescans the source, loads the entries whose indices are pending and records the list's size.
 * getPlaylist returns the last scanned list, or null before any reload. The class is both an
 * Observable and an Observer, though its update callback does nothing.
 */
package unc.android.umusic.media.local;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.WeakHashMap;

import unc.android.umusic.filegallery.FileList;
import unc.android.umusic.filegallery.FileListCallback;
import unc.android.umusic.filegallery.FileScanner;

public final class LocalMediaModel
	extends Observable
	implements Observer, FileListCallback {

	private int position = -1;
	private int playingIndex = 0;
	private int selectedIndex = 0;
	private FileScanner source;
	private FileList playlist;
	private List<Integer> pendingItems = new ArrayList<Integer>();
	private int total = 0;

	private long lastUpdate = 0;

	private boolean loaded = false;

	private WeakHashMap cache = new WeakHashMap(128);

	private List listeners = new ArrayList();

	private boolean loading = false;

	private Bitmap placeholder = Bitmap.createBitmap(1, 1,
			Bitmap.Config.RGB_565);

	@Override
	public final void reload() {
		// Each reload replaces the whole list, and nothing from the previous scan is kept.
		playlist = source.scan();
		for (int index : pendingItems) {
			playlist.get(index).load();
		}

		// A null scan result gives a size of zero.
		total = playlist == null ? 0 : playlist.size();
		if (loading) {
			loading = false;
		}
	}
	
	public final void setSource(FileScanner source) {
		this.source = source;
	}

	@Override
	public final void update(Observable observable, Object data) {
	}
	
	public final FileList getPlaylist() {
		return playlist;
	}

}
