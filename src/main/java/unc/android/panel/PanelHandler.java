package unc.android.panel;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class PanelHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		Iterator localIterator = BasePanel.panels.iterator();
	    while (localIterator.hasNext()) {
	    	BasePanel panel = (BasePanel) localIterator.next();
	    	if (panel == msg.obj) {
	    		panel.onMessage(msg);
	    		return;
	    	}
	    }
	}
}
