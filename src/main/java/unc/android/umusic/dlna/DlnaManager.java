/*
 * Process-wide singleton that keeps the g devices whose j() starts with "uMusic-", owns the
 * renderer controller and forwards transport commands to it. startDiscovery clears the list, takes
 * a Wi-Fi multicast lock and launches DeviceConnectTask, which later sets mRenderer. stopDiscovery
 * launches ShutdownTask, which nulls mRenderer and then pendingDevice, and it releases the lock.
 * Events keyed LastChange are unescaped and parsed into ValueChangeListener callbacks. While
 * mRenderer is null, the command methods return false or do nothing.
 */
package unc.android.umusic.dlna;

import a.a.d.g;
import a.a.d.m;
import a.a.d.b.b;
import a.a.d.c.a_2;
import a.a.e.c;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

public final class DlnaManager
        implements b, a_2, StateListener {
	
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static DlnaManager instance = null;

	/**
	 * Guards only multicastLock; devices is guarded by the monitor on this instead.
	 */
	private Object lock = new Object();
    /**
     * Holds the application context, so the singleton keeps no activity alive.
     */
    private final Context context;
    private final ArrayList devices = new ArrayList();
    private final ArrayList deviceEvents = new ArrayList();
    private final ArrayList valueListeners = new ArrayList();
    /**
     * Package-visible so the connect and shutdown tasks can walk it from onPostExecute.
     */
    final ArrayList responseListeners = new ArrayList();
    /**
     * Set by DeviceConnectTask after a successful connect and cleared by ShutdownTask; null means
     * every command method returns early.
     */
    MediaRendererController mRenderer;
    private WifiManager.MulticastLock multicastLock;
    /**
     * Created in startDiscovery and shared by the connect, load and clear tasks; ClearMediaTask
     * sets it back to null.
     */
    a.a.d.e.a.b.g pendingDevice;

    private DlnaManager(Context context) {
        this.context = context.getApplicationContext();
        m.a(2);
        m.a(1);
        m.b();
    }

    /**
     * Synchronized so two first calls cannot create two instances; the context given on any later
     * call is ignored.
     */
    public static synchronized DlnaManager getInstance(final Context context) {
        if (instance == null) {
        	instance = new DlnaManager(context);
        }
        return instance;
    }

    public final void addValueListener(ValueChangeListener listener) {
        valueListeners.add(listener);
    }

    public final void addResponseListener(ResponseListener listener) {
        responseListeners.add(listener);
    }

    // Unescapes the event XML, reads the val attribute that follows the key and passes it to the value listeners.
    private void parseAndNotify(String key, String document) {
        // Example: for the event text &lt;TransportState val=&quot;PLAYING&quot;/&gt; and key
        // TransportState, value becomes PLAYING. If the key is absent, value stays empty and no
        // listener is called.
        String value = "";

        if (key != null && document != null) {
            String decoded = null;
            if (document != null) {
                // &amp; is replaced first, so a doubly escaped &amp;lt; also ends up as <.
                document = document.replace("&amp;", "&");
                decoded = document.replace("&lt;", "<");
                decoded = decoded.replace("&gt;", ">");
                decoded = decoded.replace("&apos;", "\'");
                decoded = decoded.replace("&quot;", "\"");
            }

            Integer keyIndex = Integer.valueOf(decoded.indexOf(key));
            System.out.print(keyIndex.intValue());
            int keyLength;
            if (keyIndex.intValue() == -1) {
                value = "";
            } else {
                keyLength = keyIndex.intValue() + 1;
                String subStr = decoded.substring(keyLength, decoded.length());
                // Adding 5 skips the five characters of val=" so the next substring starts at the
                // value itself.
                Integer valueBegin = Integer.valueOf(subStr.indexOf("val=\"") + 5);
                subStr = subStr.substring(valueBegin.intValue(), subStr.length());
                Integer valueEnd = Integer.valueOf(subStr.indexOf("\""));
                value = subStr.substring(0, valueEnd.intValue());
            }
        }
        // Reached with an empty value when the key is missing or either argument is null;
        // listeners then hear nothing.
        if (value == null || value.equals("")) {
            return;
        }
        
        for (int i = 0; i < this.valueListeners.size(); ++i) {
                ((ValueChangeListener) this.valueListeners.get(i))
                        .onValueChanged(key, value);
        }

    }

    @Override
    public final synchronized void a(g device) {
    	c.a("################", "@@@@@@@@@@@ dev=" + device.j());
        // Devices whose name lacks the prefix are dropped. This method, b and the list clears all
        // synchronize on this.
        if (device.j().startsWith("uMusic-")) {
	        devices.add(device);
	
	        for (int i = 0; i < deviceEvents.size(); ++i) {
	            deviceEvents.get(i);
	        }
        }
    }

    @Override
    public final synchronized void b(g device) {
        // ArrayList.remove uses equals, so removing a device that was never added changes nothing.
        devices.remove(device);
        for (int i = 0; i < deviceEvents.size(); ++i) {
            deviceEvents.get(i);
        }
    }

    @Override
    public final void a(String key, String event) {
        // Only LastChange events are parsed. Each call rescans the whole event for one key, so one
        // event can yield up to five callbacks.
        if (key.equals("LastChange")) {
            this.parseAndNotify("TransportState", event);
            this.parseAndNotify("TransportStatus", event);
            this.parseAndNotify("CurrentMediaDuration", event);
            this.parseAndNotify("CurrentTrackDuration", event);
            this.parseAndNotify("RelativeTimePosition", event);
        }
    }

    @Override
    public final void onStateChanged() {
        for (int i = 0; i < this.responseListeners.size(); ++i) {
            this.responseListeners.get(i);
        }

    }

    public final void startDiscovery() {
        c.a("debug", " dlnastartservice");
        synchronized (this) {
            devices.clear();
        }
        c.a("debug", " registBroadcast");

        synchronized (lock) {
            // The null check means repeated starts acquire the lock once; stopDiscovery releases
            // it and sets it back to null.
            if (multicastLock == null) {
                // Acquiring a multicast lock needs the CHANGE_WIFI_MULTICAST_STATE permission in
                // the app manifest.
                multicastLock = ((WifiManager) context.
                        getSystemService(Context.WIFI_SERVICE)).createMulticastLock("multicast.test");
                multicastLock.acquire();
            }
        }

        DeviceConnectTask connectTask = new DeviceConnectTask(this);
        // Each call replaces the previous pendingDevice, and the connect task gets this same
        // object.
        pendingDevice = new a.a.d.e.a.b.g();
        connectTask.execute(new g[]{pendingDevice});
    }

    public final void startPlayback() {
        if (mRenderer == null) {
            return;
        }
        // play passes the controller's device to its task before clearRenderer nulls it, so
        // swapping these two lines would start no PlayTask.
        mRenderer.play();
        mRenderer.clearRenderer();
        // The load task then calls the shared service with pendingDevice and reports through
        // onStateChanged.
        new MediaLoadTask(this.mRenderer).execute(new g[]{pendingDevice});
    }

    public final void stopDiscovery() {
        synchronized (this) {
            devices.clear();
        }
        
        ShutdownTask shutdownTask = new ShutdownTask(this);
        // Without a controller, no ShutdownTask runs, so pendingDevice is left as it is.
        if (mRenderer != null) {
            shutdownTask.execute(new MediaRendererController[]{mRenderer});
        }

        // The multicast lock is released whether or not a controller existed.
        synchronized (lock) {
            if (multicastLock != null) {
                multicastLock.release();
                multicastLock = null;
            }
        }
    }

    public final void stop() {
        if (mRenderer != null) {
            mRenderer.stop();
        }
    }

    public final boolean setMediaUri(String path) {
        // false means only that no controller exists; the controller's own methods return true
        // whether or not a task was started.
        return mRenderer == null ? false : mRenderer.setUri(path);
    }

    public final boolean pause() {
        return mRenderer == null ? false : mRenderer.pause();
    }

    public final boolean changeVolume(boolean direction) {
        return mRenderer == null ? false : mRenderer.changeVolume(direction);
    }

    public final boolean next() {
        return mRenderer == null ? false : mRenderer.next();
    }

    public final boolean previous() {
        return mRenderer == null ? false : mRenderer.previous();
    }

    public final Context getContext() {
        return context != null ? context : null;
    }
}
