/*
 * First stage of connecting, started by DlnaManager.startDiscovery with the new pendingDevice. It
 * calls o() on that g in the background. On the main thread a false result only walks the response
 * listeners. A true result builds a MediaRendererController, registers the manager with it in
 * three roles and starts ControlPointInitTask.
 */
package unc.android.umusic.dlna;

import a.a.d.g;
import a.a.e.c;

import android.os.AsyncTask;

final class DeviceConnectTask extends AsyncTask {
    final DlnaManager manager;

    DeviceConnectTask(DlnaManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final Object doInBackground(Object... mediaDevice) {
        g service = ((g[]) mediaDevice)[0];
        c.a("debug", "device doinback");
        return Boolean.valueOf(service.o());
    }

    @Override
    protected final void onPostExecute(Object res) {
        Boolean state = (Boolean) res;
        int i;
        if (!state.booleanValue()) {
            for (i = 0; i < manager.responseListeners.size(); ++i) {
                manager.responseListeners.get(i);
                state.booleanValue();
            }
        } else {
            // The controller is created before the register calls because its constructor creates
            // the static service; those static methods do nothing while that service is null.
            ControlPointInitTask initTask = new ControlPointInitTask(this);
            manager.mRenderer = new MediaRendererController();
            manager.mRenderer.registerMediaListener(manager.pendingDevice);
            manager.mRenderer.setListener(manager);
            manager.mRenderer.registerListener(manager);
            manager.mRenderer.registerResponseListener(manager);
            initTask.execute(new MediaRendererController[]{manager.mRenderer});
        }

    }
}
