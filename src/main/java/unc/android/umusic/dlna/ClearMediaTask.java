/*
 * Calls p() on the first g in the background, then on the main thread walks the owner's response
 * listeners and sets its pendingDevice to null. ShutdownTask starts it as the second step of
 * shutdown, so the next startDiscovery creates a fresh pendingDevice.
 */
package unc.android.umusic.dlna;

import a.a.d.g;

import android.os.AsyncTask;

final class ClearMediaTask extends AsyncTask {
    final ShutdownTask parent;

    ClearMediaTask(ShutdownTask task) {
        super();
        this.parent = task;
    }

    @Override
    protected final Object doInBackground(Object... mediaDevices) {
        // Only the first element is read. execute must be given a g array, or this cast throws
        // ClassCastException.
        g mediaDevice = ((g[]) mediaDevices)[0];
        return Boolean.valueOf(mediaDevice.p());
    }

    @Override
    protected final void onPostExecute(Object res) {
        Boolean state = (Boolean) res;

        for (int i = 0; i < parent.owner.responseListeners.size(); ++i) {
            parent.owner.responseListeners.get(i);
            state.booleanValue();
        }

        parent.owner.pendingDevice = null;
    }
}
