/*
 * Holds one a_2 service shared by all instances, created by the first constructor call, plus a
 * per-instance g device. Each transport method builds an AsyncTask holding this controller and
 * returns immediately. All of them except stop start the task only when device is set. Tasks
 * report back through listener.onStateChanged. The static register and query methods do nothing or
 * return false until the service exists.
 */
package unc.android.umusic.dlna;

import a.a.d.g;
import a.a.d.e.a.a.a_2;

import android.util.Log;

public final class MediaRendererController {
    /**
     * Read by the tasks in onPostExecute; when it is null, no callback is made.
     */
    StateListener listener;
    /**
     * Package-visible so tasks can read it; after clearRenderer nulls it, the device-checked
     * methods start no task.
     */
    g device;
    /**
     * Shared by all controllers and tasks; once created, it is never replaced.
     */
    static a_2 service;

    public MediaRendererController() {
        // The null check keeps one service across controllers, so listeners registered with it
        // stay registered when a new controller is built.
        if (service == null) {
            service = new a_2();
        }
    }

    public static void registerListener(a.a.d.b.b eventListener) {
        if (service != null) {
            service.a(eventListener);
        }
    }

    public static void registerResponseListener(a.a.d.c.a_2 eventListener) {
        if (service != null) {
            service.a(eventListener);
        }
    }

    public static void registerMediaListener(a.a.d.e.a.b.g mediaServerDevice) {
        if (service != null) {
            service.a(mediaServerDevice);
        }
    }

    public static boolean isServiceReady() {
        return service == null ? false : service.e();
    }

    public static boolean isAvailable() {
        return service == null ? false : service.f();
    }

    public final boolean play() {
        PlayTask play = new PlayTask(this);
        if (device != null) {
            play.execute(new g[]{device});
        }
        // The result is always true, so a caller learns of completion only through the listener.
        return true;
    }

    public final boolean setUri(String mediaUri) {
        SetUriTask mediaTask = new SetUriTask(this);
        if (device != null) {
            mediaTask.execute(new String[]{mediaUri});
        }
        return true;
    }

    public final boolean changeVolume(boolean increase) {
        VolumeStepTask volumeStepTask = new VolumeStepTask(this, increase);
        if (device != null) {
            // The Integer argument is never read; VolumeStepTask steps by its own increase flag.
            volumeStepTask.execute(new Integer[]{Integer.valueOf(0)});
        }
        return true;
    }

    public final boolean setVolume(int volume) {
        // The target volume travels in the constructor; the empty string passed to execute is not
        // read.
        SetVolumeTask setVolumeTask = new SetVolumeTask(this, volume);
        if (device != null) {
            setVolumeTask.execute(new String[]{""});
        }
        return true;
    }

    public final void clearRenderer() {
        Log.d("QQQQQQQQQQQQQ", "setMediaRenderer");
        device = null;
    }

    public final void stop() {
        StopTask stop = new StopTask(this);
        // Unlike the other commands, stop checks only the service, because StopTask never uses
        // device.
        if (service != null) {
            stop.execute(new String[]{""});
        }
    }

    public final boolean pause() {
        PauseTask pause = new PauseTask(this);
        if (device != null) {
            pause.execute(new String[]{""});
        } else {
            Log.d("QQQQQQQQQQQQQQQ", "mRenderer == null");
        }
        return true;
    }

    public final boolean next() {
        NextTask next = new NextTask(this);
        if (device != null) {
            next.execute(new String[]{""});
        }
        return true;
    }

    public final boolean previous() {
        PreviousTask previous = new PreviousTask(this);
        if (device != null) {
            previous.execute(new String[]{""});
        }
        return true;
    }

    public final void setListener(StateListener listener) {
        this.listener = listener;
    }
}
