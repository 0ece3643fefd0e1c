/*
 * A binder proxy that writes each call's arguments into a Parcel and sends it over the IBinder
 * with a fixed transaction code: 1 for handleIntent, 2 for sendOfflineRequest and 3 for ping. The
 * order of the writes in each method must match the order the receiving side reads them.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

public final class OfflineUtilsProxy extends BaseProxy implements OfflineUtils {

    public OfflineUtilsProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.offline.IOfflineUtils");
    }

    @Override
    public final void sendOfflineRequest(ObjectWrapper iDelegate, String str, String str2) {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, iDelegate);
        data.writeString(str);
        data.writeString(str2);
        transact(2, data);
    }

    @Override
    public final void ping() {
        transact(3, obtainData());
    }

    @Override
    public final void handleIntent(Intent intent) {
        Parcel data = this.obtainData();
        ParcelUtils.writeParcelable(data, intent);
        this.transact(1, data);
    }
}
