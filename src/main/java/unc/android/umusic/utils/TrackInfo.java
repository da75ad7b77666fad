/*
 * A plain holder filled by setters; only title and path are read back, by IndexComparator.
 */
package unc.android.umusic.utils;

/**
 * Where a track sorts in the list: its index letter (title), the pinyin of its title (path) and
 * its initials (album).
 */
public class TrackInfo {
	/**
	 * Holds an index letter rather than the song's name, and "#" sorts after all letters.
	 */
	private String title;
	private String artist;
	private String path;
	private String album;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setAlbum(String album) {
		this.album = album;
	}
}
