/*
 * Wraps a native DLNA library loaded from clinkc. Each control method logs, then sends an integer
 * opcode and an optional string argument through nativeRunOp. The engine must be initialised with
 * initEngine before any command and released with uninitEngine. Engine events are handled by the
 * public callbacks onDlnaDevice, onNotify and onStatusProgress, which turn them into PlayerControl
 * calls on the listener given to setListener, so that listener must be set before any event
 * arrives. lastStatus is the only state kept between callbacks.
 */
package unc.android.umusic.service;

import unc.android.umusic.setting.WifiApManager;
import unc.android.umusic.utils.AppLog;
import unc.android.umusic.utils.Logger;

public class NativeDlna {
	native int nativeInitEngine();

	static {
		System.loadLibrary("clinkc");
	}

	/**
	 * Status from the previous onStatusProgress call; starting at -1 means the first playing
	 * status always fires onPlaying.
	 */
	private int lastStatus = -1;

	private long startTime = 0L;

	public final void initEngine() {
		Logger.debug("NativeDlna", "nativeInitEngine called");
		nativeInitEngine();

	}

	public final void setVolume(int volume) {

		// Volume travels as decimal text in the string argument, e.g. 45 becomes "45", with both
		// int arguments passed as 0.
		String temp = "" + volume;
		Logger.debug("NativeDlna", "setvolume called" + temp);
		nativeRunOp(4101, 0, 0, temp);
	}

	public final void setRenderer(String name) {

		Logger.debug("NativeDlna", "setRenderer called");
		AppLog.debug("NativeDlna", "setRenderer called");
		nativeRunOp(4100, 0, 0, name);
	}

	private PlayerControl listener;

	public final void setListener(PlayerControl listener) {
		this.listener = listener;
	}

	public final void uninitEngine() {
		Logger.debug("NativeDlna", "nativeUninitEngine called");
		nativeUninitEngine();
	}

	public final void openUrl(String url) {

		Logger.debug("NativeDlna", "open " + url + " called");
		nativeRunOp(4103, 0, 0, url);
	}
	
	/**
	 * Always returns 0; the result of nativeRunOp is discarded and the position text is passed on
	 * unchanged.
	 */
	public final int seek(String position) {
		Logger.debug("NativeDlna", "seek called");
		nativeRunOp(4107, 0, 0, position);

		return 0;

	}

	public final void startPlayback() {
		Logger.debug("NativeDlna", "startOp called");
		nativeRunOp(4097, 0, 0, null);
	}

	public final void stopPlayback() {
		Logger.debug("NativeDlna", "stopOp called");
		nativeRunOp(4098, 0, 0, null);
	}

	public final void searchDevices() {
		Logger.debug("NativeDlna", "search device called");
		nativeRunOp(4099, 0, 0, null);
	}

	public final void pause() {
		Logger.debug("NativeDlna", "pause called");
		nativeRunOp(4105, 0, 0, null);
	}

	public final void resume() {
		Logger.debug("NativeDlna", "resume called");
		nativeRunOp(4106, 0, 0, null);
	}

	public final void stop() {
		Logger.debug("NativeDlna", "stop called");
		nativeRunOp(4108, 0, 0, null);
	}

	public final void getVolume() {
		Logger.debug("NativeDlna", "getvolume called");
		nativeRunOp(4102, 0, 0, null);
	}

	public final void queryPosition() {
		nativeRunOp(4112, 0, 0, null);
	}

	native int nativeUninitEngine();

	native int nativeRunOp(int flag, int param1, int param2, String param);

	public void onDlnaDevice(int flag, String mediaRenderName, String ip,
			String playUuid) {
		Logger.log("NativeDlna", "jni onDlnaDeviceFound action = " + flag + " call name=" + mediaRenderName + "ip =" + ip +"uuid = " + playUuid);
		// Flags below 2 mean a device appeared, any other flag that the device keyed by playUuid
		// left. Found devices whose name lacks the WifiApManager.ssidPrefix prefix are dropped,
		// and a null name would throw here.
		if (flag < 2) {
			if (!mediaRenderName.startsWith(WifiApManager.ssidPrefix))
				return;
			DlnaDevice p = new DlnaDevice(playUuid, ip, mediaRenderName);
			listener.onDeviceFound(p);
		} else {
			listener.onDeviceLost(playUuid);
		}
	}

	public int onNotify(int flag, int param1, Object param2) {
		// operation response
		if (param1 == -1) {
			// A param1 of -1 reports onCommandError, and the switch below still runs for the same
			// flag.
			Logger.info("NativeDlna", "operation" + flag + " error received");
			listener.onCommandError();
		}

		switch (flag) {
		case 4102:
			Logger.info("NativeDlna", "volume = " + param1
					+ " received");
			listener.onVolume(param1);
			break;
		case 4112:
			// Only the low 8 bits are forwarded, e.g. 0x1234 (4660) becomes 0x34, i.e. 52.
			listener.onMaxVolume(param1 & 0x000000ff);
			break;
		}

		return 0;
	}

	/*
	 * status 0 buffering 1 playing 2 pause 3 stopped 4 play complete
	 */
	public void onStatusProgress(int status, String position, String duration) {
		Logger.log("NativeDlna", "received status =" + status + "progress =" + position + "duration = " + duration);
		switch (status) {
		case 0:
			Logger.debug("NativeDlna", "onTransfer notify_to_ui buffering received");
			listener.onBuffering();
			break;
		case 1:
			Logger.debug("NativeDlna", "playing received");
			// The duration is forwarded on every playing report, but onPlaying only when the
			// previous status differed, e.g. statuses 0, 1, 1, 1 give a single onPlaying.
			listener.onDuration(duration);
			if (lastStatus != 1) 
				listener.onPlaying();
			break;
		case 2: // pause
			Logger.debug("NativeDlna", "pause received");
			listener.onPaused();
			break;
		case 3:
			Logger.debug("NativeDlna", "stopped received");
			listener.onStopped();
			break;
		case 4:
			Logger.debug("NativeDlna", "play complete received");
			listener.onPlayComplete();
			break;
		case 5:
			Logger.debug("NativeDlna", "play complete received");
			listener.onError();
			break;

		}
		// no progress update for status 3 and 5
		if (status != 5 && status != 3) {
			// Progress is forwarded for every status except 3 and 5, including values outside 0 to
			// 5.
			listener.onProgress(position);
			Logger.debug("NativeDlna", "progress" + position + " received");
		}
		// Saved after dispatch so the next call compares against this one.
		lastStatus = status;
	}
}
