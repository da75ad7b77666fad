/*
 * Callback a controller uses to push a message to its listeners.
 */
package unc.android.panel;

import android.os.Message;

public interface MessageListener {

  void deliver(Message message);

}
