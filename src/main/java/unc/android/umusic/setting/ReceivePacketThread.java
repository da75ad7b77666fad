/*
 * Worker thread started by ProbeHandler after the phone joins the target network. It blocks in
 * receiveBroadcastPacket, then reports -9 on failure, or 9 and then 10 on success with the time
 * elapsed since lastConnectTime. In both cases it sets the handler's state back to 0, so a later
 * link can start from the beginning.
 */
package unc.android.umusic.setting;

import unc.android.umusic.utils.Logger;

/**
 * The thread to receive broad cast packet after the phone connect to its' new
 * name wifi.
 * 
 * 
 */
final class ReceivePacketThread extends Thread {

    final ProbeHandler owner;

    ReceivePacketThread(final ProbeHandler probeHandler) {
        owner = probeHandler;
    }

    @Override
    public final void run() {

        Logger.warn(WifiApManager.logTag, "step 8: receiveBroardPacket +");
        if (owner.receiveBroadcastPacket() < 0) {
            WifiApManager.notifyStatusFor(owner.owner, -9);
            Logger.warn(WifiApManager.logTag, "step 8: receiveBroardPacket fail");
        } else {
            WifiApManager.notifyStatusFor(owner.owner, 9);
            WifiApManager.notifyStatusFor(owner.owner, 10);
            Logger.warn(WifiApManager.logTag, "step 8: receiveBroardPacket ok");

            Logger.debug(WifiApManager.logTag,
                            "umusic connect to new router time cost = " 
                                + (System.currentTimeMillis() - owner.owner.lastConnectTime));
        }

        owner.state = 0;
    }
}
