package unc.android.umusic.dlna;

/**
 * Listener for control responses; currently declares no callbacks.
 */
public interface ResponseListener {
}
