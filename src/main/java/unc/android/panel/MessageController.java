/*
 * Base for controllers that queue messages from any thread and handle them one at a time on their
 * own MessageLoopThread. Results go out through notifyListeners to at most one listener set by
 * setListener. The constructor starts the thread, and shutdown stops and joins it before clearing
 * the shared state.
 */
package unc.android.panel;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

import unc.android.umusic.utils.AppLog;

/**
 * Handle message application flow.
 */
public abstract class MessageController implements Observer {

	protected Context context;
	protected List listeners;
	protected List pendingMessages;
	/**
	 * -1 until the constructor finishes, 0 while running; 256 tells the loop thread to exit.
	 */
	protected volatile int state = -1;
	protected MessageLoopThread loopThread;

	/**
	 * MessageController Constructor.
	 */
	public MessageController(Context ctx) {
		this.listeners = new ArrayList();
		this.pendingMessages = new ArrayList();
		this.loopThread = new MessageLoopThread(this);
		this.context = ctx;
		state = 0;
		// Started last, after both lists exist, because the thread reads them at once.
		loopThread.start();
	}

	/**
	 * Handle message received.
	 */
	public abstract void handleMessage(Message message);

	/**
	 * Set the single listener for notification messages.
	 */
	public final void setListener(MessageListener listener) {
		listeners.clear();
		listeners.add(listener);
	}

	/**
	 * destroy the controller
	 */
	public void shutdown() {
		// Setting 256 ends the loop after its current message and pause. join waits for that, so
		// clearing the lists afterwards does not overlap with the thread.
		state = 256;
		try {
			this.loopThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pendingMessages.clear();
		listeners.clear();
		context = null;
	}

	/**
	 * add messages to be processed
	 */
	public final void deliver(Message msg) {
		synchronized (pendingMessages) {
			pendingMessages.add(msg);
		}
	}

	/**
	 * notify listener for message.
	 */
	public final void notifyListeners(Message msg) {
		// Called from handleMessage on the loop thread or directly by subclasses; BasePanel
		// listeners re-post the message to the UI thread.
		if (listeners.size() > 0) {
			Iterator iterator = listeners.iterator();
			AppLog.debug("uPanel", "notify ui message received msg =" + msg.what);
			while (iterator.hasNext()) {
				MessageListener selectListener = (MessageListener)iterator.next();
				selectListener.deliver(msg);
			}
		}
	}

}
