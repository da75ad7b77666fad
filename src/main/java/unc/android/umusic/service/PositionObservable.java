/*
 * Passes play positions to observers. setChanged must run before each notifyObservers, or nothing
 * is delivered.
 */
package unc.android.umusic.service;

import java.util.Observable;

public final class PositionObservable extends Observable {
	final UMusicService service;
	private long position;
	
	public PositionObservable(UMusicService service) { super();
		this.service = service;
	}

  /**
   * Updates the position, then notifies the observers.
   */
  final void publishPosition(final long position) {

    this.position = position;
    setChanged();
    notifyObservers(Long.valueOf(this.position));
  }
}
