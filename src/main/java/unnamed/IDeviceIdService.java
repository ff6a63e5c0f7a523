/*
 * Binder client for a remote device-id service that exposes a single string-returning call.
 * Stub.asInterface returns a local implementation when the binder lives in this process, and
 * otherwise wraps the binder in a Proxy. The Proxy marshals getId into a transaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    abstract class Stub extends Binder implements IDeviceIdService {
        public static IDeviceIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns a local implementation registered under this descriptor,
            // which avoids a transaction for in-process callers.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (queryLocalInterface != null && (queryLocalInterface instanceof IDeviceIdService))
                return (IDeviceIdService) queryLocalInterface;
            return new Proxy(iBinder);
        }

        public static class Proxy implements IDeviceIdService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the interface token, sends transaction code 1 with flags 0, which waits for
             * the reply, and rethrows any exception the remote side wrote back through
             * readException before reading the string. Both parcels are recycled in the finally
             * block even when the call fails.
             */
            public String getId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
