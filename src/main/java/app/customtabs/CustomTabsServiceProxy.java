/*
 * Client-side Binder proxy for a remote Custom Tabs service. Each call obtains a request and a
 * reply Parcel, writes the interface token and its arguments, and sends them through iBinder with
 * a fixed transaction code (warmup 2, newSession 3, mayLaunchUrl 4). It then rethrows any
 * exception the remote side wrote into the reply and reads one int as the boolean result. iBinder
 * must be assigned before any call.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import customtabs.ICustomTabsCallback;

public final class CustomTabsServiceProxy implements ICustomTabsService {
    public IBinder iBinder;


    @Override
    public final IBinder asBinder() {
        return this.iBinder;
    }

    public final boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri, Bundle extras) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            obtain.writeStrongBinder(callback);
            // Flag 1 marks a present Uri ahead of its fields; since it is always written, uri and
            // extras must be non-null or writeToParcel throws NullPointerException.
            obtain.writeInt(1);
            uri.writeToParcel(obtain, 0);
            obtain.writeInt(1);
            extras.writeToParcel(obtain, 0);
            obtain.writeTypedList(null);
            if (!this.iBinder.transact(4, obtain, obtain2, 0)) {
                int unused = CustomTabsServiceStub.fallback;
            }
            obtain2.readException();
            // Zero in the reply means false; any other int means true.
            if (obtain2.readInt() == 0) {
                return false;
            }
            return true;
        } finally {
            // Runs even when transact or readException throws, so both parcels return to the pool.
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public final boolean newSession(ICustomTabsCallback callback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            obtain.writeStrongBinder(callback);
            if (!this.iBinder.transact(3, obtain, obtain2, 0)) {
                int unused = CustomTabsServiceStub.fallback;
            }
            obtain2.readException();
            return obtain2.readInt() != 0;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }


    public final boolean warmup() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            obtain.writeLong(0L);
            if (!this.iBinder.transact(2, obtain, obtain2, 0)) {
                int unused = CustomTabsServiceStub.fallback;
            }
            obtain2.readException();
            return obtain2.readInt() != 0;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
