/*
 * Binder proxy that forwards an ad-inspector-closed callback to a remote object: each call writes
 * the error into a parcel from the base class and sends it as transaction code 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AdInspectorClosedListenerProxy extends BaseProxy implements AdInspectorClosedListener {
    public AdInspectorClosedListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    public final void onAdInspectorClosed(AdInspectorError adInspectorError) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, adInspectorError);
        sendTransaction(1, parcel);
    }
}
