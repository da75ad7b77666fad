/*
 * Called by DlnaManager once per parsed key, only with a non-empty value.
 */
package unc.android.umusic.dlna;

public interface ValueChangeListener {
    void onValueChanged(String key, String value);
}
