/*
 * Calls c() on the shared service in the background without touching any device, and returns true
 * once c() returns. It then notifies the controller's listener on the main thread if one is set.
 */
package unc.android.umusic.dlna;

import a.a.d.e.a.a.a_2;

import android.os.AsyncTask;

final class StopTask extends AsyncTask {
    final MediaRendererController controller;

    StopTask(MediaRendererController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(Object... device) {
        a_2 stopTask = controller.service;
        stopTask.c();
        return Boolean.valueOf(true);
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
