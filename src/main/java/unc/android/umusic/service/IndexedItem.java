/*
 * Plain record for one play list entry. An optional TrackInfo is attached through its getter and
 * setter.
 */
package unc.android.umusic.service;

import unc.android.umusic.utils.TrackInfo;

/**
 * One item of the play list.
 */
public class IndexedItem {
	public int id;
	public String title;
	public String artist;
	/** What is played: a stream URL or a local file's path. */
	public String url;
	public String coverUrl;
	public String album;
	public int size;
	/** The play time, "H:MM:SS". */
	public String duration;
	public boolean hq;
	/**
	 * Null until setTrackInfo is called.
	 */
	private TrackInfo trackInfo;

	public TrackInfo getTrackInfo() {
		return trackInfo;
	}

	public void setTrackInfo(TrackInfo trackInfo) {
		this.trackInfo = trackInfo;
	}
}
