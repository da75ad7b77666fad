/*
 * Dispatches a posted message to the registered panel stored in msg.obj; a message for a released
 * panel is silently dropped.
 */
package unc.android.panel;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class PanelHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		Iterator<BasePanel> iterator = BasePanel.panels.iterator();
	    while (iterator.hasNext()) {
	    	BasePanel panel = iterator.next();
	    	if (panel == msg.obj) {
	    		panel.onMessage(msg);
	    		return;
	    	}
	    }
	}
}
