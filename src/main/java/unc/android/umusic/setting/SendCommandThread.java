/*
 * Worker thread started when the phone links to the device network. It calls sendCmdToMusic and,
 * only if that succeeds, picks the next step from targetSsid, connectedSsid and deviceId. A
 * different non-empty target is joined with connectToAp. A target equal to the current network
 * either completes at once or hands over to message 17 polling. An empty target adopts the SSID
 * the phone is on now.
 */
package unc.android.umusic.setting;

import android.os.Message;

import unc.android.umusic.utils.Logger;

/**
 * The thread to send connect command.
 * 
 * 
 */
final class SendCommandThread extends Thread {
    final ProbeHandler owner;

    SendCommandThread(final ProbeHandler probeHandler) {
        owner = probeHandler;
    }

    @Override
    public final void run() {
        // A negative result only logs; no status is reported and the handler's state stays 1.
        if (owner.owner.sendCmdToMusic() < 0) {
            Logger.warn(WifiApManager.logTag, "sendCmdToMusic fail");

        } else {
            Logger.warn(WifiApManager.logTag,
                            "sendCmdToMusic ok mConSSID=" + owner.owner.targetSsid
                            + ", mCurMusicSSID =" + owner.owner.connectedSsid
                            + ", newName=" + owner.owner.deviceId);
            // A non-empty target that differs from the device's current network: the phone must
            // move to it, and ProbeHandler's state-1 branch takes over when that connection is
            // reported.
            if (!owner.owner.targetSsid.equals("") && !owner.owner.targetSsid.equals(
                                                                            owner.owner.connectedSsid)) {

                WifiApManager.sleepBriefly();

                Logger.warn(WifiApManager.logTag, "step 7: connect to aim ap.");
                if (owner.owner.connectToAp(owner.owner.targetSsid,
                                            owner.owner.targetPassword) < 0) {
                    Logger.warn(WifiApManager.logTag, "step 7: connectToAP system failed");
                } else {
                    Logger.warn(WifiApManager.logTag, "step 7: connectToAP system ok");
                }
            } else if (owner.owner.targetSsid.equals(owner.owner.connectedSsid)) {
                // The device already carries the name deviceId and the phone is on it, so codes 8
                // and 9 go out, then a 2 s pause, state 2 set from this thread, and code 10.
                if (owner.owner.deviceId.equals(owner.owner.connectedSsid)) {
                    WifiApManager.notifyStatusFor(owner.owner, 8);
                    WifiApManager.notifyStatusFor(owner.owner, 9);
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    owner.state = 2;
                    WifiApManager.notifyStatusFor(owner.owner, 10);
                } else {
                    // after 10 seconds, ask wifi manager to scan and catch if the ssid renamed
                    owner.owner.targetSsid = owner.owner.deviceId;
                    // targetSsid now holds deviceId, so message 17 looks for the network under its
                    // new name.
                    owner.sendEmptyMessageDelayed(17, 10000);
                }
            } else if (owner.owner.targetSsid.equals("")) {
                // Empty target: if the phone has moved off the device network, that SSID becomes
                // the target. A connected message 16 posted after 100 ms then lets ProbeHandler's
                // state-1 branch run.
                String currentSsid = owner.owner.getConnectedSsid();
                if (!owner.owner.connectedSsid.equals(currentSsid)) {
                    owner.owner.targetSsid = currentSsid;
                    Message message = new Message();
                    message.what = 16;
                    message.obj = owner.owner.targetSsid;
                    message.arg1 = 1;
                    owner.owner.handler.sendMessageDelayed(message, 100L);
                } else {
                    owner.owner.targetSsid = owner.owner.deviceId;
                    // after 10 seconds, ask wifi manager to scan and catch if the ssid renamed
                    owner.sendEmptyMessageDelayed(17, 10000);
                }
            }
        } 
    }
}
