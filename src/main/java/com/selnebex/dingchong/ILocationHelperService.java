/*
 * Defines a one-method Binder interface whose setInterval(int) can be called across processes, and
 * supplies both ends of that call. A service subclasses Stub and implements setInterval. Clients
 * pass the IBinder they receive to asInterface, which returns the Stub itself when it lives in the
 * same process and otherwise wraps the binder in a Proxy. Proxy writes the interface token and
 * then the int into a Parcel. onTransact checks the token and reads the int back in that same
 * order before calling setInterval.
 */
package com.selnebex.dingchong;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationHelperService extends IInterface {
    void setInterval(int second) throws RemoteException;

    public static abstract class Stub extends Binder implements ILocationHelperService {
        /**
         * Both ends must use this exact string, because enforceInterface rejects a call whose
         * token differs.
         */
        private static final String DESCRIPTOR = "com.selnebex.dingchong.ILocationHelperServiceAIDL";
        static final int TRANSACTION_setInterval = 1;

        public Stub() {
            // Registers the descriptor so that queryLocalInterface on this binder returns the
            // object itself, which lets same-process callers skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILocationHelperService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ILocationHelperService) {
                return (ILocationHelperService) iin;
            }
            return new ILocationHelperService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setInterval: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setInterval(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ILocationHelperService {
            private IBinder remote;

            Proxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setInterval(int second) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(second);
                    // Flags 0 make this a two-way call: it blocks until the remote onTransact
                    // returns and has written its reply.
                    this.remote.transact(TRANSACTION_setInterval, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling happens in finally so that both parcels go back to the pool even
                    // when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
