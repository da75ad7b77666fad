package unc.android.umusic.dlna;

import a.a.d.e.a.a.a_2;

import android.os.AsyncTask;

/**
 * Calls the static a_2.c with the controller's device in a background thread, then notifies the
 * controller's listener on the main thread if one is set. The device is read when the task runs,
 * so a null device at that time reaches a_2.c.
 */
final class PreviousTask extends AsyncTask {
    final MediaRendererController controller;

    PreviousTask(MediaRendererController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(Object... mediaDevice) {
        return Boolean.valueOf(a_2.c(controller.device));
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
