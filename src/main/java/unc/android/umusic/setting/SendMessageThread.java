/*
 * Posts a single message 16 to the receiver's ProbeHandler, with the SSID in obj and arg1 set to 1
 * for connected or 0 for not connected.
 */
package unc.android.umusic.setting;

import android.os.Message;

final class SendMessageThread extends Thread {
    final WifiStateReceiver owner;
    String ssid;
    int result;

    public SendMessageThread(final WifiStateReceiver receiver, final String ssid,
                             final int result) {
        owner = receiver;
        this.ssid = ssid;
        this.result = result;
    }

    @Override
    public final void run() {
        Message msg = owner.handler.obtainMessage(16);
        msg.obj = ssid;
        msg.arg1 = result;
        owner.handler.sendMessage(msg);
    }
}
