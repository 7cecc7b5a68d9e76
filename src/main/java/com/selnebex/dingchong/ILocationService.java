/*
 * Declares a Binder interface with a single call, requestLocation, that takes no arguments,
 * together with its receiving Stub and its sending Proxy. A service implements requestLocation in
 * a Stub subclass. asInterface gives same-process callers that object directly and wraps a remote
 * binder in a Proxy. Because the call has no arguments, the Parcel carries only the interface
 * token, and onTransact checks that token before it invokes requestLocation.
 */
package com.selnebex.dingchong;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationService extends IInterface {
    void requestLocation() throws RemoteException;

    public static abstract class Stub extends Binder implements ILocationService {
        private static final String DESCRIPTOR = "com.selnebex.dingchong.ILocationServiceAIDL";
        /**
         * ILocationHelperService also uses code 1, so a parcel sent to the wrong binder is caught
         * by enforceInterface, since the two descriptors differ.
         */
        static final int TRANSACTION_requestLocation = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILocationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ILocationService) {
                return (ILocationService) iin;
            }
            return new ILocationService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies with the descriptor so that callers can discover which interface this
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_requestLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestLocation();
                    // Writes an empty exception header, which the Proxy's readException reads
                    // before returning normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ILocationService {
            private IBinder remote;

            Proxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void requestLocation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_requestLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
