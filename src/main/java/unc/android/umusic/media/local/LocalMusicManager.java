/*
 * Lazily creates a single instance that owns one LocalMediaModel. On startScan it links a new
 * FileScanner and the model to each other, then prepares and runs the scan. init must run before
 * startScan, because startScan uses the model that init creates.
 */
package unc.android.umusic.media.local;

import unc.android.umusic.filegallery.FileScanner;
import unc.android.umusic.media.MediaActivity;

public final class LocalMusicManager {
	
	private static LocalMusicManager instance = null;
	
	private LocalMediaModel helper = null;
	FileScanner fileScanner = null;
	
	private LocalMusicManager() {
	}
	
	public final static LocalMusicManager getInstance() {
		if(instance == null) {
			instance = new LocalMusicManager();
		}
		
		return instance;
	}
	
	public final int init() {
		if(helper == null) {
			helper = new LocalMediaModel();
		}

		return 0;
	}

	public final int startScan() {
		fileScanner = new FileScanner(MediaActivity.getInstance());
		
		helper.setSource(fileScanner);
		
		fileScanner.setModel(helper);	
	
		fileScanner.prepare();
		fileScanner.scan();
		
		return 0;
	}
	
	public final LocalMediaModel getHelper() {
		return helper;
	}
	
}
