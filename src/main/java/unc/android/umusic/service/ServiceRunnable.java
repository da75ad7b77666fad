/*
 * Switches the play list to a fixed index, then has the service open the current item. That item
 * is the new one only if switchTo accepted the index.
 */
package unc.android.umusic.service;

final class ServiceRunnable implements Runnable {
	final UMusicService service;
	private final int index;
	ServiceRunnable(UMusicService service, int index) {
		super();
		this.service = service;
		this.index = index;
	}
	@Override
	public final void run() {
		UMusicService.playListManager.switchTo(index);
		service.openCurrent();
	}
}
