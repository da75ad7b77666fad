package unc.android.umusic.dlna;

import a.a.d.e.a.a.a_2;

import android.os.AsyncTask;

/**
 * Calls the static a_2.a with the controller's device and a volume fixed at construction, then
 * notifies the controller's listener on the main thread if set. VolumeStepTask reaches it through
 * setVolume after computing the value.
 */
final class SetVolumeTask extends AsyncTask {
    final MediaRendererController controller;
    private final int volume;

    SetVolumeTask(MediaRendererController controller, int volume) {
        super();
        this.controller = controller;
        this.volume = volume;
    }

    @Override
    protected final Object doInBackground(Object... device) {
        return Boolean.valueOf(a_2.a(controller.device, volume));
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
