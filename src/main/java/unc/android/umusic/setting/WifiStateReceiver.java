/*
 * Broadcast receiver that turns connectivity broadcasts into message 16 for ProbeHandler. It waits
 * for the connected SSID, works out whether the network is really up, and cancels pending
 * ConnectTasks for that SSID. A SendMessageThread then posts the result.
 */
package unc.android.umusic.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Iterator;

import unc.android.umusic.utils.Logger;

final class WifiStateReceiver extends BroadcastReceiver {

    final WifiApManager owner;

    ProbeHandler handler = null;

    private WifiManager wifiManager = null;

    public WifiStateReceiver(final WifiApManager wifiApManager,
                             final ProbeHandler probeHandler) {

        owner = wifiApManager;
        handler = probeHandler;

        wifiManager = (WifiManager)WifiApManager.context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        ConnectivityManager connectivityManager = 
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();              
        String name = owner.getConnectedSsid();
        // Waits up to 5 × 200 ms (1 s) for an SSID to appear; if none does, the broadcast is
        // ignored.
        int i = 5;
        while (name == null && i > 0) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
            name = owner.getConnectedSsid();
            i--;
        }
        if (name == null) {
            return;
        }        
        // The SSID is stripped of quotes and trimmed, so it can be compared with ConnectTask SSIDs
        // with equals.
        name = WifiApManager.stripQuotes(name).trim();
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        boolean status = intent.getBooleanExtra("noConnectivity", false);
        Logger.warn(WifiApManager.logTag, "action status = " + status);
        // The result counts as connected only when there is an active network, it is connected,
        // and the broadcast's noConnectivity extra is false. networkInfo was read before up to 1.2
        // s of waiting.
        status = ((null != networkInfo) && networkInfo.isConnected()) && !status;

        // Cancelling matching ConnectTasks stops their delayed checks from reporting a second
        // time. Removal goes through the iterator to avoid ConcurrentModificationException. Tasks
        // are cancelled on an SSID match even when the result is not connected.
        for (Iterator iterator = owner.pendingTasks.iterator();
             iterator.hasNext(); ) {
            ConnectTask task = (ConnectTask)iterator.next();
            if (task.getSsid().equals(name)) {
                iterator.remove();
                task.cancel();
            }
        }

        Logger.warn(WifiApManager.logTag, "                " + name + " " + (status ? 1 : 0));

        SendMessageThread sendMessageThread = new SendMessageThread(this, name, (status) ? 1 : 0);
        sendMessageThread.start();
    }
}
