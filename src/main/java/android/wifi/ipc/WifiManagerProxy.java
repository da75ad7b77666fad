/*
 * Client side of a Binder interface that packs a setWifiEnabled call into a parcel and sends it to
 * the remote object as transaction code 1.
 */
package android.wifi.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class WifiManagerProxy implements WifiManagerInterface {
	
	 private IBinder remote;

	 WifiManagerProxy(IBinder remoteBinder) {
		    remote = remoteBinder;
	 }
	
	@Override
	public final void setWifiEnabled(boolean enabled) throws RemoteException {
		Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
	            // The token must equal the descriptor the receiving stub enforces, or the call is
	            // rejected there.
	            data.writeInterfaceToken("android.net.wifi.IWifiManager");
	            // The boolean travels as the int 1 or 0; the stub treats any nonzero value as
	            // true.
	            data.writeInt((enabled)?1:0);
	            remote.transact(1, data, reply, 0);
	            // Rethrows on this side any exception the remote implementation wrote into the
	            // reply.
	            reply.readException();
        } finally {
	            // Both parcels return to the pool even when transact or readException throws.
	            reply.recycle();
	            data.recycle();
        }	
	}
	@Override
	public final IBinder asBinder() {
		return remote;
	}

}
