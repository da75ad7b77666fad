/*
 * Second stage of connecting, started by DeviceConnectTask once a controller exists. It asks in
 * the background whether the shared MediaRendererController service reports ready. It then walks
 * the manager's response listeners on the main thread.
 */
package unc.android.umusic.dlna;

import a.a.e.c;

import android.os.AsyncTask;

final class ControlPointInitTask extends AsyncTask {
    final DeviceConnectTask parent;

    ControlPointInitTask(DeviceConnectTask task) {
        super();
        this.parent = task;
    }

    @Override
    protected final Object doInBackground(Object... ctl) {
        c.a("debug", "controlpoint doinback");
        // The check reads the static service, so the controller passed to execute is not used
        // here.
        return Boolean.valueOf(MediaRendererController.isServiceReady());
    }

    @Override
    protected final void onPostExecute(Object res) {
        Boolean state = (Boolean) res;
        for (int i = 0; i < parent.manager.responseListeners.size(); ++i) {
            parent.manager.responseListeners.get(i);
            state.booleanValue();
        }
        c.a("debug", "respons listener postExecute");
    }
}
