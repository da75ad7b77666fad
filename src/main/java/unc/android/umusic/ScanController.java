/*
 * Runs a timed device search on the message loop thread and reports the outcome to its listener,
 * the scan panel. startSearch picks a budget of 7, 9 or 11 rounds from how many searches have run,
 * then queues message 201. Each round handles one 201: it waits about a second, counts found
 * access points and renderers, and queues the next round. The listener gets 13 as soon as a
 * renderer is found, 14 if Wi-Fi is not ready, and otherwise 12, 11 or 15 once the rounds run out.
 */
package unc.android.umusic;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import java.util.Observable;

import unc.android.panel.MessageController;
import unc.android.umusic.setting.WifiApManager;
import unc.android.umusic.utils.AppLog;

public final class ScanController extends MessageController {

	/**
	 * Rounds left in the current search, decremented at the start of each 201.
	 */
	private int remaining;
	private WifiApManager settings;
	/**
	 * Searches started so far; it picks the round budget and the final not-found code.
	 */
	private int attempts;
	/**
	 * 100 before any round, set to 101 while rounds are rescheduled and to 102 after a not-found
	 * result; startSearch does nothing while it is 101.
	 */
	private int searchState = 100;
	
	public ScanController(Context ctx) {
		super(ctx);
	}

	private void sendSearchMessage() {
		Message searchMsg = new Message();
		searchMsg.what = 201;
		this.deliver(searchMsg);
	}
	
	private int countDevices() {
		return this.settings.getWxtAps().size();
	}
	
	public final void startSearch() {
		if (this.searchState == 101) return;
		this.settings = WifiApManager.getInstance();
		if (this.settings.isReady()) {
			this.settings.beginScan();
			if (WifiApManager.isWifiConnected()) {
				Intent i = new Intent("unc.umusic.ACTION.SERVICE.START_SERVICE");
		    	context.sendBroadcast(i);
			}
			// The first search gets 7 rounds, the second 9, and every later one 11.
			switch (this.attempts) {
			case 0:
				this.remaining = 7;
				break;
			case 1:
				this.remaining = 9;
				break;
			case 2:
			default:
				this.remaining = 11;
				break;
			}
			this.attempts += 1;
			this.sendSearchMessage();
		} else {
			Log.e("loading ", "wifi not open ");
			Message msg = new Message();
			msg.what = 14;
			this.notifyListeners(msg);	
		}
	}
	
	public final Device getSearchResult() {
		return this.settings.getConnectedAp();
	}
	
	@Override
	public final void update(Observable observable, Object data) {
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 201:
			this.remaining -= 1;
			AppLog.info("LoadingPanel", "searchDevice panel");
			// True every third round: in a 7-round search remaining goes 6, 5, 4, 3, 2, 1, 0, so
			// the service broadcasts go out at 4 and 1.
			if (this.remaining % 3 ==1) {
				if (WifiApManager.isWifiConnected()) {
					Intent i = new Intent("unc.umusic.ACTION.SERVICE.START_SERVICE");
					context.sendBroadcast(i);
					i = new Intent("unc.umusic.ACTION.SERVICE.SEARCH");
					context.sendBroadcast(i);
				}
			}
			try {
				// This sleep runs on the loop thread and, with the loop's own 50 ms pause, spaces
				// rounds about one second apart.
				Thread.sleep(950);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int apCount = countDevices();
			int rendererCount = AppState.getUpnpCount(WifiApManager.ssidPrefix);
			AppLog.info("LoadingPanel", "Found Ap: " + apCount + ", upnp : "+rendererCount);
			// showing on UI thread 
			if (rendererCount > 0) {
				Message mRenderer = new Message();
				mRenderer.what = 13;
				this.notifyListeners(mRenderer);
			} else {
				// Rounds are rescheduled only while some remain, so a search ends either on a
				// renderer or when remaining reaches 0.
				if (this.remaining > 0) {
					this.searchState = 101;
					this.sendSearchMessage();
				} else {
					if (this.searchState == 101) {
						apCount = countDevices();
						Message mapOneFoundMsg = new Message();
						// With no access point, 11 is sent when attempts-1 is a multiple of 3 and
						// 15 otherwise. After the first search attempts is 1, giving 11; after the
						// second it is 2, giving 15; after the fourth it is 4, giving 11 again.
						mapOneFoundMsg.what = (apCount > 0 ? 12 : ((this.attempts - 1) % 3 == 0 ? 11 : 15));
						this.notifyListeners(mapOneFoundMsg);
						this.searchState = 102;
					}
				}
			}
		}
	}
}
