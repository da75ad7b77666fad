package unc.android.umusic.dlna;

import a.a.d.a_2;
import a.a.d.c_2;
import a.a.d.l;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Steps the renderer volume up or down by a tenth of its allowed range. The background call a_2.e
 * on the device picks the path. false only notifies the listener. true reads the current volume
 * and the range from the RenderingControl service, computes and clamps the new value on the main
 * thread, then passes it to controller.setVolume, which starts a SetVolumeTask.
 */
final class VolumeStepTask extends AsyncTask {
	final MediaRendererController controller;
    /**
     * true adds the step and false subtracts it.
     */
    private final boolean increase;

    VolumeStepTask(MediaRendererController controller, boolean increase) {
        super();
        this.controller = controller;
        this.increase = increase;
    }

    @Override
    protected final Object doInBackground(Object... device) {
        return Boolean.valueOf(a.a.d.e.a.a.a_2.e(controller.device));
    }

    @Override
    protected final void onPostExecute(Object res) {
        Boolean state = (Boolean) res;
        if (!state.booleanValue()) {
            if (controller.listener != null) {
                StateListener listener = controller.listener;
                state.booleanValue();
                listener.onStateChanged();
            }
        } else {
            // Defaults for anything not read from the device: volume 0, step 10, range 0 to
            // Integer.MAX_VALUE.
            int volume = 0;
            int i = 10;
            int max = Integer.MAX_VALUE;
            int min = 0;
            // controller.device must still be non-null here, as it was when doInBackground ran.
            a.a.d.i volumeService = controller.device.
                    e("urn:schemas-upnp-org:service:RenderingControl:1");
            if (volumeService != null) {
                a_2 getVolume = volumeService.e("GetVolume");
                if (getVolume != null) {
                    // If the service or the GetVolume action is missing, volume stays 0.
                    volume = getVolume.c("CurrentVolume");
                }
            }
            // The Volume state variable supplies the allowed range.
            l currentVolume = volumeService != null ? volumeService.f("Volume") : null;
            c_2 maxMinVolume;
            if (currentVolume != null) {
                maxMinVolume = currentVolume.f();
                Log.d("######", "allowedValue.getMaximum()=" + maxMinVolume.b() +
                		" allowedValue.getMinimum()=" + maxMinVolume.a());
                try {
                	// Example: max "100" and min "0" give a step of (100 - 0) / 10 = 10. A range
                	// of 0 to 15 gives 1 by integer division, and 0 to 9 gives 0, so the volume
                	// does not change. If only min fails to parse, max is kept, min stays 0 and
                	// the step stays 10.
                	max = Integer.parseInt(maxMinVolume.b());
                	min = Integer.parseInt(maxMinVolume.a());
                	i = (max - min);
                    i /= 10;
                } catch (Exception e) {
                    Log.e("######", "there has not define the volume maximum or minimum value");
                }
            }
            int newVolume;
            // Example: volume 95, step 10, range 0 to 100, increase true gives 105, which is
            // clamped to 100; decreasing from 5 gives -5, which is clamped to 0.
            if (increase) {
                newVolume = volume + i;
            } else {
                newVolume = volume - i;
            }
            // Kept within the allowed range, or at 0 and above when no range is given.
            newVolume = Math.max(min, Math.min(max, newVolume));
            Log.e("######", "step=" + i + " volume=" + newVolume);
            // setVolume starts a SetVolumeTask only if device is set, and that task makes the
            // final onStateChanged call.
            controller.setVolume(newVolume);
        }
    }
}
