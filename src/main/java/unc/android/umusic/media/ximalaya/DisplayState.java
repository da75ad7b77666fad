/*
 * Modes that ImageLoader.displayImage switches on to choose how an image loads.
 */
package unc.android.umusic.media.ximalaya;

public enum DisplayState{
	
	NO_ASYNC_TASK,
	NO_DOWNLOADED_DRAWABLE,
	CORRECT;

}
