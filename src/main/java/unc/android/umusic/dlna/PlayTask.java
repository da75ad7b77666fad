/*
 * Calls a on the shared static service in the background, passing the g handed to execute. That
 * device was captured when execute was called, so a later clearRenderer does not affect it. The
 * listener, if set, is then notified on the main thread.
 */
package unc.android.umusic.dlna;

import a.a.d.g;

import android.os.AsyncTask;

final class PlayTask extends AsyncTask {
    final MediaRendererController controller;

    PlayTask(MediaRendererController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(Object... mediaDevice) {
        g mDevice = ((g[]) mediaDevice)[0];
        return Boolean.valueOf(MediaRendererController.service.a(mDevice));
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
