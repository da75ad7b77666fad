package unc.android.umusic.service;

import unc.android.umusic.Device;

/**
 * Interface for the uMusic service operations. 
 */
public interface PlayerControl {
	
	/**
	 * Registers the device that receives player callbacks.
	 */
	public void setPlayerCallback(Device callback);
	
	/**
	 * Sets the URL of the media to play.
	 */
	public void setSource(String url);
	
	/**
	 * Set the DLNA renderer which will be used to do playing.
	 * @param renderName
	 */
	public void setRenderName(String renderName);
	
	/**
	 * Set the play mode for the player.
	 * @param playMode
	 */
	public void setPlayMode(int playMode);
	
	/**
	 * Set the volume to the DLNA renderer.
	 * @param volume
	 */
	public void setVolume(int volume);
	
	/**
	 * Start the play.
	 */
	public void start();
	
	/**
	 * Stop the play;
	 */
	public void stop();
	
	/**
	 * Pause the play.
	 */
	public void pause();
	
	/**
	 * Resume the play.
	 */
	public void resume();
	
	/**
	 * Start the play from the specific position.
	 * @param position
	 */
	public void seekTo(String position);
	
	/**
	 * Switch to next track.
	 */
	public void next();
	
	/**
	 * Switch to previous track
	 */
	public void previous();
	
	/**
	 * Release all the resources
	 */
	public void release();
}
