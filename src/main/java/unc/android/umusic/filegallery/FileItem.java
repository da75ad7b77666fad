/*
 * Plain holder whose package-private fields FileScanner fills straight from a MediaStore row; the
 * getters only read them.
 */
package unc.android.umusic.filegallery;

/**
 * One audio file of the phone, as MediaStore knows it.
 */
public final class FileItem {
	String fileName;
	String title;
	String artist;
	String album;
	String path;
	String uri;
	/**
	 * Bytes, from the SIZE column read as an int.
	 */
	int size;
	long duration;

	public String getFileName() {
		return fileName;
	}

	/** The name to show: the title. */
	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public String getPath() {
		return path;
	}

	public String getUri() {
		return uri;
	}

	public int getSize() {
		return size;
	}

	/** In milliseconds. */
	public long getDuration() {
		return duration;
	}

	/** Everything is read by the scan already. */
	public void load() {
	}
}
