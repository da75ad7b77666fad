/*
 * Runs VolumeController's delayed tasks. Message 0 removes the volume overlay from the window and
 * marks it hidden, and message 1 asks the service to playEngine.
 */
package unc.android.umusic.service;

import android.os.Handler;
import android.os.Message;

final class VolumeHandler extends Handler {
	final VolumeController owner;
	VolumeHandler(VolumeController controller) { super();
		owner = controller;	}

	@Override
	public final void handleMessage(final Message message) {
		switch(message.what) {
		case 0:
			owner.windowManager.removeView(owner.layout);
			owner.visible = false;
			break;
		case 1:
			owner.service.playEngine();
			break;
			default:
		}
		super.handleMessage(message);
	}
}
