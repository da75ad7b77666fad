/*
 * Holds one renderer's state. The identity strings are set at construction; path, name and version
 * can change later. setVersion and initPreviousVersion fix previousVersion once, and
 * isNewerVersion compares it with the current version. recordDuration stores samples in the
 * duration table and logs their spread every 20 samples.
 */
package unc.android.umusic.service;

import unc.android.umusic.Device;
import unc.android.umusic.utils.Logger;

/**
 * A DLNA renderer (device of type 2) as the engine reports it: its UUID as url, its address as id,
 * its name, path, version history, position, upgrade state and a table of recorded durations in
 * milliseconds.
 */
public final class DlnaDevice implements Device {
	private String url;
	private String id;
	/**
	 * The text fields start as empty strings, so the equals and split calls below do not meet null
	 * unless a setter passes one.
	 */
	private String name = "";
	private String path = "";
	private String version = "";
	private String previousVersion = "";
	private int position;
	public int upgradeState;
	/**
	 * 7200 slots. recordDuration writes at index sampleCount, so that index must stay below 7200.
	 */
	private long[] durations = new long[7200];
	
	/**
	 * Static, so it is shared by every device. recordDuration uses it both as the slot to write
	 * and as the bound of the summary.
	 */
	public static int sampleCount = 0;

	public DlnaDevice(String url, String id, String name) {
		// new String copies each argument, and a null argument throws NullPointerException here.
		this.url = new String(url);
		this.id = new String(id);
		this.name = new String(name);
		// Every slot starts at 60000 ms, so a slot never written counts in the over-30-second
		// bucket if it falls inside the summarized range.
		for (int i = 0; i < durations.length; i++) {
			durations[i] = 60000;
		}
	}

	@Override
	public int getType() {
		return 2;
	}
	
	public final void setPosition(int position) {
		this.position = position;
	}

	public void recordDuration(long duration) {
		// The sample replaces whatever the slot held. The summary counts only slots 1 through
		// sampleCount - 1.
		durations[sampleCount] = duration;
		// A summary is logged only when sampleCount is 21, 41, 61 and so on. Slot 0 is skipped, so
		// total is sampleCount - 1: at 21 each of the 20 samples is worth 5%.
		if (sampleCount % 20 == 1 && sampleCount > 1) {
			int i10 = 0;
			int i6 = 0;
			int i3 = 0;
			int i1 = 0;
			int i30 = 0;
			int iX = 0;
			// Bucket bounds are 1 s, 3 s, 6 s, 10 s and 30 s; each duration falls in the first
			// bucket whose bound it is below.
			for(int i = 1; i < sampleCount; ++i) {
				if (durations[i] < 1000) {
					i1 ++;
				}
				else if (durations[i] < 3000) {
					i3 ++;
				}
				else if (durations[i] < 6000) {
					i6 ++;
				}
				else if (durations[i] < 10000) {
					i10 ++;
				}
				else if (durations[i] < 30000) {
					i30 ++;
				}
				else {
					iX ++;
				}
			}
			// Example: at sampleCount 21 with 4 samples under 1000 ms, i1 is 4 and the log shows
			// 20.0% for 1 second.
			int total = sampleCount - 1;
			// Logged with the device's url as the tag. Each figure is a float percentage of total,
			// and the six figures add up to 100 up to rounding.
			Logger.debug(this.url, "1 second = " + ((float)i1 * 100f) / total + "%; 3 second= " + ((float)i3 * 100f) / total + "%; 6 second= " + ((float)i6 * 100f) / total + "%; 10 second= " + ((float)i10 * 100f) / total + "%; 30 second= " + ((float)i30 * 100f) / total + "%; >30 second= " + ((float)iX * 100f) / total);
		}
	}

	@Override
	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	public final void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * previousVersion is taken from the current version only while it is still empty; after that
	 * only version changes.
	 */
	public void setVersion(String version) {
		// Example: with both fields empty, setVersion("1.0") copies "" into previousVersion, which
		// stays empty. setVersion("1.1") then makes previousVersion "1.0", and setVersion("1.2")
		// changes only version.
		if (previousVersion.equals("")) {
			this.previousVersion = this.version;
		}
		this.version = version;
	}
	
	@Override
	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}
	
	public int getPosition() {
		return position;
	}

	public String getName() {
		return name;
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void initPreviousVersion() {
		// Same rule as setVersion, but version is left unchanged. Called after the first version
		// is set, it pins that version as previous.
		if (previousVersion.equals("")) {
			this.previousVersion = this.version;
		}
	}
	
	/**
	 * Compares the dot-separated parts from the left as integers, and the first unequal part
	 * decides. Previous 1.2.9 against current 1.2.10 gives true; equal versions give false, and
	 * current 1.2.1 against previous 1.2 gives true. A non-numeric part makes Integer.parseInt
	 * throw.
	 */
	public final boolean isNewerVersion() {
		// split takes a regex, so the dot is escaped. An empty previousVersion splits into one
		// empty part, and parseInt("") then throws NumberFormatException.
		String[] oldParts = previousVersion.split("\\.");
		String[] newParts = version.split("\\.");
		for(int i = 0; i < newParts.length; ++i) {
			if(i >= oldParts.length) {
				return true;
			}
			if(Integer.parseInt(newParts[i]) > Integer.parseInt(oldParts[i])) {
				return true;
			} else if(Integer.parseInt(newParts[i]) == Integer.parseInt(oldParts[i])) {
				continue;
			} else {
				return false;
			}
		}
		// Reached when every part of version equals the matching part of previousVersion, even
		// when previousVersion has more parts. So 1.2 against a previous 1.2.1 gives false.
		return false;
	}
}
