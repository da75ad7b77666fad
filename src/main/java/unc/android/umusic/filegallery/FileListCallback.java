/*
 * One-method hook that FileScanner.prepare calls on its model.
 */
package unc.android.umusic.filegallery;

/**
 * Told to read the file list again.
 */
public interface FileListCallback {

	void reload();
}
