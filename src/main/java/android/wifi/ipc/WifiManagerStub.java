/*
 * Service side of the same Binder interface: subclasses implement setWifiEnabled, and onTransact
 * unpacks incoming parcels into calls to it. For callers, asInterface turns a binder into the
 * local implementation when it lives in this process, or into a proxy otherwise.
 */
package android.wifi.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WifiManagerStub extends Binder implements WifiManagerInterface {

	public static WifiManagerInterface asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// A local binder returns its own implementation, so calls skip parceling; a remote one
		// gets wrapped in a proxy.
		IInterface iin = binder.queryLocalInterface("android.net.wifi.IWifiManager");
		if (iin != null && iin instanceof WifiManagerInterface)
			return (WifiManagerInterface) iin;
		return new WifiManagerProxy(binder);

	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		
		boolean result = true;
		switch (code) {
			case 1:
				data.enforceInterface("android.net.wifi.IWifiManager");
                // Mirrors the proxy's encoding, so any nonzero int counts as true.
                boolean _arg0 = data.readInt() != 0;
                this.setWifiEnabled(_arg0);
                reply.writeNoException();
				break;
			// Answers descriptor queries with the same interface name that transaction 1 enforces.
			case INTERFACE_TRANSACTION:
                reply.writeString("android.net.wifi.IWifiManager");
                break;
			default :
                // Unknown codes get Binder's default handling and its return value.
                result = super.onTransact(code, data, reply, flags);
		}
		return result;
		
		
	}

}
