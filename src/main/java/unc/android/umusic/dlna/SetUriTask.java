/*
 * Passes the controller's current device and the first string given to execute to the shared
 * service's a method in the background. It then calls onStateChanged on the controller's listener,
 * if set, on the main thread. The device is read when the task runs.
 */
package unc.android.umusic.dlna;

import android.os.AsyncTask;

final class SetUriTask extends AsyncTask {
    final MediaRendererController controller;

    SetUriTask(MediaRendererController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(Object... mediaUri) {
        String uri = ((String[]) mediaUri)[0];
        return Boolean.valueOf(MediaRendererController.service.a(controller.device, uri));
    }

    @Override
    protected final void onPostExecute(Object res) {
        Boolean state = (Boolean) res;
        if (controller.listener != null) {
            StateListener listener = controller.listener;
            state.booleanValue();
            listener.onStateChanged();
        }
    }
}
