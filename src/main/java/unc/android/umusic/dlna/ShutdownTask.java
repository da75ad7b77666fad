/*
 * First stage of shutdown, started by DlnaManager.stopDiscovery when a controller exists. It
 * queries MediaRendererController.isAvailable in the background. On the main thread it walks the
 * response listeners, drops the manager's controller and, if a pendingDevice exists, starts
 * ClearMediaTask with it.
 */
package unc.android.umusic.dlna;

import a.a.d.g;

import android.os.AsyncTask;

final class ShutdownTask extends AsyncTask {
    final DlnaManager owner;

    ShutdownTask(DlnaManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    protected final Object doInBackground(Object... control) {
        return Boolean.valueOf(MediaRendererController.isAvailable());
    }

    @Override
    protected final void onPostExecute(Object res) {
        Boolean state = (Boolean) res;
        for (int i = 0; i < owner.responseListeners.size(); ++i) {
            owner.responseListeners.get(i);
            state.booleanValue();
        }

        // Nulled before ClearMediaTask runs, so the manager's command methods return false from
        // this point.
        owner.mRenderer = null;
        ClearMediaTask clearMediaTask = new ClearMediaTask(this);
        if (owner.pendingDevice != null) {
            clearMediaTask.execute(new g[]{owner.pendingDevice});
        }
    }
}
