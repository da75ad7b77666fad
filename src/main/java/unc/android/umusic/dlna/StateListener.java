/*
 * Completion callback for renderer commands, used by the tasks and by DlnaManager; the command's
 * result is not passed.
 */
package unc.android.umusic.dlna;

public interface StateListener {
    void onStateChanged();
}
