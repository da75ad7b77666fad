/*
 * Turns DLNA state-variable changes into app broadcasts. onValueChanged maps four TransportState
 * values (STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK) and RelativeTimePosition to action
 * strings on one shared Intent, then sends it through the stored Context. Any other variable or
 * transport state leaves the action null.
 */
package unc.android.umusic.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unc.android.umusic.dlna.ResponseListener;
import unc.android.umusic.dlna.ValueChangeListener;

public final class DlnaStateListener implements ResponseListener, ValueChangeListener {

	private Context context = null;
	private Intent intent = null;

	public DlnaStateListener(Context context) {
		this.context = context;
		// One Intent is reused for every event. Its action is cleared for each one, while its
		// extras carry over from earlier events.
		intent = new Intent();
	}

	private synchronized void broadcast(Intent intent) { 
		context.sendBroadcast(intent);
	}

	@Override
	public void onValueChanged(String stateVariable, String value) {
		Log.d("qfsong","stateVariable === " + stateVariable);
		// Clearing the action first is what lets the null check at the end drop events that no
		// branch matched.
		intent.setAction(null);
		
		if (stateVariable.equalsIgnoreCase("AbsoluteTimePosition")) {
		} else if (stateVariable.equalsIgnoreCase("AVTransportURI") ) {

		}else if("TransportState".equals(stateVariable)) {
			if ("STOPPED".equals(value)) {

				Log.d("qfsong"," stoped  ");
				intent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_STOPED");
			} else if ("PLAYING".equals(value)) {

				Log.d("qfsong"," playing  ");
				intent.setAction("unc.umusic.ACTION.DLNA.REPONSE_PLAYING");

			} else if ("TRANSITIONING".equals(value)) {

				Log.d("qfsong"," transporting  ");
				intent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_BUFFER");

			} else if ("PAUSED_PLAYBACK".equals(value)) {
				Log.d("qfsong"," paused  ");
				intent.setAction("unc.umusic.ACTION.DLNA.RESPONSE_PAUSE");
			} 
		}else if ("RelativeTimePosition".equals(stateVariable)
				|| "AbsoluteTimePosition".equals(stateVariable)) {
			Log.d("qfsong","response progress comm");
			intent.setAction("unc.umusic.ACTION.DLNA.REPONSE_PROGRESS");
			// The position string goes in an extra whose key is the same as the action. Because
			// the Intent is reused, later transport-state broadcasts still carry the last progress
			// value.
			intent.putExtra("unc.umusic.ACTION.DLNA.REPONSE_PROGRESS", value);
		}
		// Sent only when this change set an action, so an unmatched variable sends nothing.
		if (intent.getAction() != null)
			broadcast(intent);
	}

}
