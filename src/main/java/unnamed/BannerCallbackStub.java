/*
 * Handles incoming Binder transactions for the banner callback interface and forwards each one to
 * the concrete BannerCallbackImpl, its ad holder and its listener. Code 1 stores an unwrapped
 * banner View and reports completion. Code 2 reports a load error with a string message and error
 * code 0. Code 3 passes an AdErrorParcel to onFailure. Code 4 stores an interscroller ad object
 * and reports completion. Any other code returns false without writing a reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.view.View;

public abstract class BannerCallbackStub extends ParcelableBinder implements BannerCallback {

    public BannerCallbackStub() {
        // The descriptor given to the superclass has to match the interface name that callers use
        // for this binder.
        super("com.google.android.gms.ads.internal.mediation.client.rtb.IBannerCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        if (code == 1) {
            mr0 wrapper = BinderReader.readObjectWrapper(parcel, parcel);
            // Every handled code casts this to BannerCallbackImpl, so a subclass of any other type
            // gets a ClassCastException here.
            BannerCallbackImpl callback = (BannerCallbackImpl) this;
            callback.adHolder.bannerView = (View) ObjectWrapperImpl.unwrap(wrapper);
            ((ForwardingAdListener) callback.listenerHolder.listener).onAdCompleted();
        } else if (code == 2) {
            // The message is read before the data check. It goes to the listener with a fixed
            // error code of 0.
            String readString = parcel.readString();
            ParcelUtils.enforceNoData(parcel);
            BannerCallbackImpl callback = (BannerCallbackImpl) this;
            ((ForwardingAdListener) callback.listenerHolder.listener).onAdLoadError(0, readString);
        } else if (code == 3) {
            AdErrorParcel error = (AdErrorParcel) ParcelUtils.readParcelable(parcel, AdErrorParcel.CREATOR);
            ParcelUtils.enforceNoData(parcel);
            ((BannerCallbackImpl) this).onFailure(error);
        } else {
            // Returning false tells the Binder framework that the transaction code was not
            // handled.
            if (code != 4) {
                return false;
            }
            MediationInterscrollerAd interscrollerAd = null;
            IBinder readStrongBinder = parcel.readStrongBinder();
            // A null binder leaves interscrollerAd null, and that null is still stored in the
            // holder before completion is reported.
            if (readStrongBinder != null) {
                // When the binder lives in the same process, queryLocalInterface returns the local
                // object and no proxy is needed. Otherwise calls go through a new proxy.
                IInterface queryLocalInterface =
                        readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd");
                if (queryLocalInterface instanceof MediationInterscrollerAd) {
                    interscrollerAd = (MediationInterscrollerAd) queryLocalInterface;
                } else {
                    interscrollerAd = new MediationInterscrollerAdProxy(readStrongBinder);
                }
            }
            ParcelUtils.enforceNoData(parcel);
            BannerCallbackImpl callback = (BannerCallbackImpl) this;
            callback.adHolder.interscrollerAd = interscrollerAd;
            ((ForwardingAdListener) callback.listenerHolder.listener).onAdCompleted();
        }
        // Only handled codes reach this line. It marks the reply as successful.
        reply.writeNoException();
        return true;
    }
}
