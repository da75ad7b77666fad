/*
 * Calls the static a_2.d with the controller's device in the background, then calls the
 * controller's listener on the main thread if one is set. The device is read when the task runs,
 * not when it is started.
 */
package unc.android.umusic.dlna;

import a.a.d.e.a.a.a_2;

import android.os.AsyncTask;

final class NextTask extends AsyncTask {
    final MediaRendererController controller;

    NextTask(MediaRendererController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(Object... mediaDevice) {
        return Boolean.valueOf(a_2.d(controller.device));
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
