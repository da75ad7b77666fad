/*
 * Android Handler that drives the linking sequence from connectivity messages and owns the UDP
 * wait for the device's broadcast. Message 16 carries an SSID and a connected flag. It moves state
 * from 0 to 1 when the phone joins the device network, starting SendCommandThread. It moves state
 * from 1 to 2 when the phone joins targetSsid, starting ReceivePacketThread unless the target is
 * deviceId. Message 17 rescans every 6 s until targetSsid appears in wxtSsids. The worker threads
 * also write state, and ReceivePacketThread puts it back to 0 when it finishes.
 */
package unc.android.umusic.setting;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Iterator;

import unc.android.umusic.utils.Logger;

final class ProbeHandler extends Handler {

    final WifiApManager owner;

    /**
     * A UDP socket for receiving broardcast packet from music.
     */
    DatagramSocket socket = null;

    /**
     * The state of the automatically linking. 0: at the beginning 1: connect to Music successfully
     */
    int state = 0;

    ProbeHandler(final WifiApManager wifiApManager) {
        owner = wifiApManager;
    }

    /*
     * Receive broardcast message from music，compare the received MAC with the last connected MAC
     */
    final int receiveBroadcastPacket() {
        Logger.warn(WifiApManager.logTag, "step 8: receiveBroardPacket+");
        // Returns -1 only when no socket could be bound or no packet starting with byte 192
        // arrived in 50 receives. Any such packet sets 0, even when its body is too short to parse
        // or its MAC does not match.
        int result = -1;
        byte data[] = new byte[1024];

        // The whole bind-and-receive holds the wifiManager monitor, so a second caller waits until
        // the socket has been closed and nulled.
        synchronized (owner.wifiManager) {
            if (socket == null) {
                // Up to three attempts to bind UDP port 26152, each followed by a 10 ms pause. The
                // socket is created unbound so that SO_REUSEADDR can be set before bind.
                for (int i = 0; i < 3; i++) {
                    try {
                        socket = new DatagramSocket(null);
                        socket.setReuseAddress(true);
                        // With a 3 s timeout, each silent receive ends in SocketTimeoutException,
                        // an IOException caught below, so 50 receives wait at most about 150 s.
                        socket.setSoTimeout(3000);
                        socket.bind(new InetSocketAddress(26152));
                    } catch (SocketException e) {
                        Logger.warn(WifiApManager.logTag,
                                        "error 6: receiveBroardPacket create udp failed");
                        e.printStackTrace();
                        // An unbound socket would receive on another port, so the next try starts anew.
                        if (socket != null) {
                            socket.close();
                            socket = null;
                        }
                    }
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (socket != null) {
                        break;
                    }
                }
                // All three bind attempts failed; -1 is returned without any receive.
                if (socket == null) {
                    return result;
                }
            }

            Logger.warn(WifiApManager.logTag, "receiveBroardPacket socket= " + socket);

            DatagramPacket packet = new DatagramPacket(data, data.length);
            for (int i = 0; i < 50 && socket != null; i++) {
                try {
                    Logger.warn(WifiApManager.logTag, "step 8: receiveBroardPacket socket= "
                        + socket + "packet=" + packet);
                    socket.receive(packet);

                    // (b + 256) % 256 turns the signed byte into 0–255, so byte -64 becomes 192.
                    // Packets with another first byte still use up one of the 50 receives.
                    if ((data[0] + 256) % 256 != 192) {
                        continue;
                    }
                    // After receive, the packet holds the sender's address and port, so this
                    // echoes the same bytes back to the sender.
                    socket.send(packet);
                    result = 0;
                    Logger.warn(WifiApManager.logTag,
                        "step 8: receiveBroardPacket received the broardcast packet");

                    // parse content
                    int packetLength = packet.getLength();
                    // Byte 4 is the name length and the name starts at byte 5, followed by one
                    // MAC-length byte and the MAC text. For example, name length 3 puts the name
                    // in bytes 5–7, the MAC length in byte 8 and the MAC from byte 9.
                    int nameLength = data[4] & 0xFF;
                    // Skips the packet when nothing is left after the name for the MAC-length
                    // byte.
                    if (packetLength < 5 || 5 + nameLength >= packetLength) {
                        continue;
                    }
                    String name = new String(data, 5, nameLength);
                    int macLength = data[5 + nameLength] & 0xFF;
                    if (6 + nameLength + macLength > packetLength) {
                        continue;
                    }
                    String mac = new String(data, 6 + nameLength, macLength);

                    Logger.warn(WifiApManager.logTag, "prev mac=" + owner.connectedBssid);
                    // String.compareTo returns the difference of the first differing characters,
                    // or of the lengths when one string is a prefix of the other. Within ±2
                    // therefore accepts an exact match or, say, a final "a4" against "a6" (result
                    // -2).
                    int positionSign = mac.compareTo(owner.connectedBssid);

                    Logger.warn(WifiApManager.logTag,
                                "receiveBroardPacket received the broardcast content  name=" 
                    + name + "len" + macLength
                                                          + "mac=" + mac);
                    Logger.warn(WifiApManager.logTag, "compare result = " + positionSign);

                    if (positionSign <= 2 && positionSign >= -2) {
                        result = 0;
                        break;
                    }
                    // A non-matching MAC still counts as success, and the loop keeps listening for
                    // a closer match until its 50 receives run out.
                    result = 0;
                } catch (IOException e) {
                    Logger.warn(WifiApManager.logTag,
                        "receiveBroardPacket received the broardcast timeout");
                }
            }

            // Closing and nulling on every path that had a socket makes the next call bind afresh.
            socket.close();
            socket = null;
        }
        if (result < 0) {
            Logger.warn(WifiApManager.logTag,
                            "step 8: receiveBroardPacket received the broardcast error...");
        } else {
            Logger.warn(WifiApManager.logTag, "step 8: receiveBroardPacket-");
        }

        return result;
    }

    public final void resetState() {
        state = 0;
    }

    @Override
    public final void handleMessage(final Message msg) {

        String ssid;

        super.handleMessage(msg);
        switch (msg.what) {
        case 16:
            ssid = WifiApManager.stripQuotes((String) msg.obj);
            Logger.warn(WifiApManager.logTag,
                        "message............. ssid: " + ssid
                            + (msg.arg1 == 0 ? " disconnect" : " connected")
                            + "status =" + state);
            // A message with arg1 0 (disconnected) is only logged.
            if (msg.arg1 != 1) {
                break;
            }
            if (ssid == null) {
                Logger.warn(WifiApManager.logTag, "bug: ssid null come");
                break;
            }

            // First link: the phone is on the device's network (connectedSsid or the literal
            // "Station Mode") while state is 0. State becomes 1 before the command thread starts,
            // so repeated connect messages cannot start a second one.
            if ((ssid.equals(owner.connectedSsid)
                || ssid.equals("Station Mode")) && state == 0) {

                Logger.warn(WifiApManager.logTag, "step 2: link established.");
                state = 1;
                WifiApManager.notifyStatusFor(owner, 1);
                long newTime =System.currentTimeMillis();
                long times = newTime - owner.lastConnectTime;
                Logger.debug(WifiApManager.logTag, "connect to music time cost = " + times);
                // send connection info to music hardware and connect to router
                SendCommandThread sendCommandThread = new SendCommandThread(this);
                sendCommandThread.start();

                break;
            }

            // the phone is connected to the target router
            if (WifiApManager.compareSsids(ssid, owner.targetSsid) == 0
                && state == 1) {
                
                Logger.warn(WifiApManager.logTag, "step 7: connect to " + owner.targetSsid + "ok");

                // Only a state-1 handler gets here, so the phone must already have linked to the
                // device network.
                state = 2;
                WifiApManager.notifyStatusFor(owner, 8);
                long newTime =System.currentTimeMillis();
                long times = newTime - owner.lastConnectTime;
                Logger.debug(WifiApManager.logTag, "step 8: phone connect to new router time cost = "
                                 + times);
                // When the target is the device's own id there is no broadcast to wait for, so
                // codes 9 and 10 are sent at once. Otherwise the blocking UDP wait runs on
                // ReceivePacketThread, off the handler's thread.
                if (WifiApManager.compareSsids(owner.targetSsid, owner.deviceId) == 0) {
                    WifiApManager.notifyStatusFor(owner, 9);
                    WifiApManager.notifyStatusFor(owner, 10);
                } else {
                    ReceivePacketThread receivePacketThread = new ReceivePacketThread(this);
                    receivePacketThread.start();
                } 
            }

            break;

        case 17:
            // Each 17 starts a periodic scan and searches wxtSsids for targetSsid. If it is
            // missing, the message reposts itself after 6 s with no attempt limit, so polling
            // continues until the network appears.
            owner.startPeriodicScan();
            boolean tag = false;
            for (Iterator ssids = owner.wxtSsids.iterator(); ssids.hasNext();) {
                String requestName = (String) ssids.next();
                if (requestName.equals(owner.targetSsid)) {
                    tag = true;
                    break;
                }
            }
            if (tag) {
                Logger.warn(WifiApManager.logTag, "Renamed wifi Found");
                owner.connectToAp(owner.targetSsid, "YOUR_AP_PASSWORD"); 
            } else {
                //using handler to specify the interval
                sendEmptyMessageDelayed(17, 6000L);
            }
            break;
        }
    }
}
