/*
 * Binder proxy for an update-URLs callback that writes each result into a parcel and sends it to
 * the remote side. A list is sent as a typed list under transaction code 1, and a string under
 * code 2.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class UpdateUrlsCallbackProxy extends BaseProxy implements ResultCallback2 {
    public UpdateUrlsCallbackProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.query.IUpdateUrlsCallback");
    }

    @Override
    public final void onResultList(final List list) {
        final Parcel data = this.obtainParcel();
        // writeTypedList requires Parcelable elements, so the raw list passed in must hold them.
        data.writeTypedList(list);
        this.transact(1, data);
    }

    @Override
    public final void onResultString(final String s) {
        final Parcel data = this.obtainParcel();
        data.writeString(s);
        this.transact(2, data);
    }
}
