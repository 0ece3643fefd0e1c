/*
 * Client-side binder proxy for the ICertData interface: each call sends an empty request parcel
 * under its own transaction code and reads the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CertDataProxy extends BaseBinderProxy implements CertData {
    public CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int getIntValue() throws RemoteException {
        // Transaction 2; the reply parcel is recycled once its single int is read.
        Parcel parcel = transactAndRead(2, obtainParcel());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }

    @Override
    public final ObjectWrapper getWrapper() throws RemoteException {
        // Transaction 1; reading the reply is left to ArrayGrowth.readWrapper.
        return ArrayGrowth.readWrapper(transactAndRead(1, obtainParcel()));
    }

}
