/*
 * Background thread that drains its controller's queue in arrival order, one message at a time,
 * until the controller's state becomes 256.
 */
package unc.android.panel;

import android.os.Message;

final class MessageLoopThread extends Thread {

	final MessageController owner;

	MessageLoopThread(MessageController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while (owner.state != 256) {
			// Polls every 200 ms when the queue is empty instead of waiting on a signal.
			if (owner.pendingMessages.isEmpty()) {
				// waiting for new messages coming in
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// get the message in the front of array
				Message msg = null;
				synchronized (owner.pendingMessages) {
					msg = (Message)owner.pendingMessages.get(0);
					owner.pendingMessages.remove(0);
				}
				// Handled outside the lock, so deliver can keep queueing during a long
				// handleMessage.
				owner.handleMessage(msg);

				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		super.run();
	}
}
