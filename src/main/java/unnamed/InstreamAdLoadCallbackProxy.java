/*
 * Client-side Binder proxy that forwards each callback to a remote object. Each method writes its
 * argument into a parcel and sends it with a fixed transaction code: 1 for loaded, 2 for failure,
 * 3 for metadata, and these must match what the remote side reads.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class InstreamAdLoadCallbackProxy extends BaseProxy implements InstreamAdLoadCallback {
    public InstreamAdLoadCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
    }

    @Override
    public final void onInstreamAdLoaded(InstreamAd ad) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeInterface(parcel, ad);
        transact(1, parcel);
    }

    @Override
    public final void onAdLoadFailed(int errorCode) {
        Parcel parcel = obtainParcel();
        parcel.writeInt(errorCode);
        transact(2, parcel);
    }

    @Override
    public final void onAdMetadata(AdMetadataParcel data) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, data);
        transact(3, parcel);
    }
}
