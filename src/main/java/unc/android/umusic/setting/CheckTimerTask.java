/*
 * Timer task that, when the owner's scan has not finished, calls refreshApList, unregisters the
 * scan receiver, cancels the scan timer and resets scan state, and reports the stop last.
 */
package unc.android.umusic.setting;

import java.util.TimerTask;

final class CheckTimerTask extends TimerTask {

    final WifiApManager owner;

    CheckTimerTask(final WifiApManager wifiApManager) {
        owner = wifiApManager;
    }

    @Override
    public final void run() {
        if (!owner.scanDone) {
            owner.refreshApList();
            owner.unregisterScanReceiver(); // stop receiver
            owner.scanTask.cancel(); // stop timer
            owner.resetScanState(); // clear scan state
            owner.onScanStopped(); // now report
        }
    }
}
