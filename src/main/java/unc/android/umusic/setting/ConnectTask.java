/*
 * Timer task that checks whether the phone is now on the network named by ssid. When it runs, it
 * first removes itself from the owner's pendingTasks. It then compares the current connection's
 * SSID with its own and either reports a failure status or posts the same connected message 16
 * that SendMessageThread sends. WifiStateReceiver cancels tasks whose SSID matches a network just
 * joined, so this check reports only when no such broadcast came first.
 */
package unc.android.umusic.setting;

import android.net.wifi.WifiInfo;
import android.os.Message;

import java.util.TimerTask;

import unc.android.umusic.utils.Logger;

/**
 * The class to handle connect task
 *
 */
final class ConnectTask extends TimerTask {

    final WifiApManager owner;

    private String ssid;

    /**
     * 构造函数
     * @param wifiApManager WifiApManager
     * @param ssid ssid
     */
    ConnectTask(final WifiApManager wifiApManager, final String ssid) {
        owner = wifiApManager;
        this.ssid = ssid;
    }

    /**
     * The failure code depends on the requested SSID: -1 when it starts with ssidPrefix, -8 for
     * any other network.
     */
    private void reportFailure() {
        if (ssid.startsWith(WifiApManager.ssidPrefix)) {
            WifiApManager.notifyStatusFor(owner, -1);
        } else {
            // 连接umusic 失败
            WifiApManager.notifyStatusFor(owner, -8); 
        }     
    }

    /**
     * 获取WIFI的SSID
     * @return wifiSSID
     */
    public final String getSsid() {
        return ssid;
    }

    @Override
    public final void run() {
        Logger.warn(WifiApManager.logTag, "ConnectTask run");
        owner.pendingTasks.remove(this); // remove itself

        WifiInfo wifiInfo = owner.wifiManager.getConnectionInfo();
        // When getConnectionInfo returns null, nothing is reported and no message is sent.
        if (wifiInfo != null) {
            String name = WifiApManager.stripQuotes(wifiInfo.getSSID());
            Logger.warn(WifiApManager.logTag, "ConnectTask name =" + name + "while task = " + ssid);
            if (name == null) {
                reportFailure();
            } else if (WifiApManager.compareSsids(name, ssid) != 0) {
                reportFailure();
            } else {
                // Message 16 has the SSID in obj and arg1 1 meaning connected, so ProbeHandler
                // treats it like a connectivity broadcast.
                Message message = new Message();
                message.what = 16;
                message.obj = name;
                message.arg1 = 1;
                owner.handler.sendMessageDelayed(message, 10L);
            }
        }
    }
}
