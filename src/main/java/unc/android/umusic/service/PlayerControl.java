package unc.android.umusic.service;

import unc.android.umusic.Device;

/**
 * What the native DLNA engine reports to the uMusic service.
 */
public interface PlayerControl {
	
	/**
	 * A renderer was found.
	 */
	public void onDeviceFound(Device device);
	
	/**
	 * The playing position, as the engine reports it.
	 */
	public void onProgress(String position);
	
	/**
	 * The renderer with this uuid has left.
	 * @param uuid
	 */
	public void onDeviceLost(String uuid);
	
	/**
	 * The renderer's maximum volume.
	 * @param maxVolume
	 */
	public void onMaxVolume(int maxVolume);
	
	/**
	 * The renderer's volume.
	 * @param volume
	 */
	public void onVolume(int volume);
	
	/**
	 * An operation failed.
	 */
	public void onCommandError();
	
	/**
	 * Playing has begun.
	 */
	public void onPlaying();
	
	/**
	 * The renderer is buffering.
	 */
	public void onBuffering();
	
	/**
	 * The track has played to its end.
	 */
	public void onPlayComplete();
	
	/**
	 * The track's duration, while playing.
	 * @param duration
	 */
	public void onDuration(String duration);
	
	/**
	 * Playing has paused.
	 */
	public void onPaused();
	
	/**
	 * Playing has stopped.
	 */
	public void onStopped();
	
	/**
	 * Playing failed.
	 */
	public void onError();
}
