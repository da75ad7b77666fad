/*
 * Binder interface with one remote call that switches Wi-Fi on or off; each call can throw
 * RemoteException.
 */
package android.wifi.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The part of the system's Wi-Fi service that the app calls.
 */
public interface WifiManagerInterface extends IInterface {

	void setWifiEnabled(boolean enabled) throws RemoteException;
}
