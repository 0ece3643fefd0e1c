/*
 * Binder client proxy for the interface descriptor given to the base class. sendRequest sends a
 * wrapped object as transaction 2 through transactOneway and reads no reply. verifyRequest sends
 * the object and two strings as transaction 1 and reads back a boolean.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class WorkManagerUtilProxy extends BaseProxy implements RemoteRequestService {
    public WorkManagerUtilProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.util.IWorkManagerUtil");
    }

    @Override
    public final void sendRequest(ObjectWrapper objectWrapper) {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, objectWrapper);
        transactOneway(2, data);
    }

    @Override
    public final boolean verifyRequest(ObjectWrapper objectWrapper, String str, String str2) {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, objectWrapper);
        data.writeString(str);
        data.writeString(str2);
        Parcel reply = transactAndReadReply(1, data);
        // The boolean comes back as an int, where any non-zero value means true; the reply parcel
        // is recycled once read.
        boolean z = reply.readInt() != 0;
        reply.recycle();
        return z;
    }
}
