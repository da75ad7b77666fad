/*
 * Compares IndexedItems through their TrackInfo, where title holds the index letter and path the
 * pinyin key; both must be non-null.
 */
package unc.android.umusic.utils;

import java.util.Comparator;

import unc.android.umusic.service.IndexedItem;

/**
 * Orders tracks by index letter, "#" last, then by the pinyin of the title.
 */
public class IndexComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {
		TrackInfo a = ((IndexedItem) first).getTrackInfo();
		TrackInfo b = ((IndexedItem) second).getTrackInfo();
		// "#" against "B" gives 1, so "#" sorts after every letter; items with the same letter
		// fall through to the pinyin.
		if (!a.getTitle().equals(b.getTitle())) {
			if (a.getTitle().equals("#")) {
				return 1;
			}
			if (b.getTitle().equals("#")) {
				return -1;
			}
			return a.getTitle().compareTo(b.getTitle());
		}
		return a.getPath().compareTo(b.getPath());
	}
}
