package unc.android.umusic.dlna;

import a.a.d.g;

import android.os.AsyncTask;

/**
 * Runs a(device, -1L) on the static service. The listener is notified whether that call succeeded
 * or not, and the result is not passed on.
 */
final class MediaLoadTask extends AsyncTask {
    final MediaRendererController controller;

    MediaLoadTask(MediaRendererController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(Object... mediaDevice) {
        g mDevice = ((g[]) mediaDevice)[0];
        return Boolean.valueOf(MediaRendererController.service.a(mDevice, -1L));
    }

    @Override
    protected final void onPostExecute(Object res) {
        Boolean state = (Boolean) res;
        if (this.controller.listener != null) {
            StateListener stateListener = this.controller.listener;
            state.booleanValue();
            stateListener.onStateChanged();
        }
    }
}
