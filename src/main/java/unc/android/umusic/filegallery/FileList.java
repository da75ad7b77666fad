/*
 * Read-only view over the list that FileScanner appends to; get throws for an index outside 0 to
 * size()-1.
 */
package unc.android.umusic.filegallery;

import java.util.ArrayList;

/**
 * The audio files a scan found.
 */
public final class FileList {
	final ArrayList<FileItem> items = new ArrayList<FileItem>();

	public int size() {
		return items.size();
	}

	public FileItem get(int index) {
		return items.get(index);
	}
}
