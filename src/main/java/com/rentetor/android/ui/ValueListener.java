/*
 * Callback type that receives a single int value through onValue.
 */
package com.rentetor.android.ui;

public interface ValueListener {
    void onValue(int value);
}
