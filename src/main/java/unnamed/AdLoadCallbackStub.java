/*
 * Decodes incoming ad-load callback transactions and forwards each one to the listener held by the
 * concrete subclass. Code 1 reports a loaded ad, code 2 reports a load error, and any other code
 * is declined.
 */
package unnamed;

import android.os.Parcel;

public abstract class AdLoadCallbackStub extends ParcelableBinder implements AdLoadCallbackInterface {
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            // The cast requires this object to be an AdLoadCallbackImpl. Success is reported only
            // when both the listener and the ad are set.
            AdLoadCallbackImpl impl = (AdLoadCallbackImpl) this;
            AdLoadListener listener = impl.listener;
            if (listener != null) {
                Object obj = impl.ad;
                if (obj != null) {
                    listener.onAdLoaded(obj);
                }
            }
        } else if (code != 2) {
            // For an unknown code it returns false without writing to reply.
            return false;
        } else {
            // Reads the LoadErrorInfo and then checks that no unread data remains, before it
            // notifies the listener with only the error code.
            LoadErrorInfo adError = (LoadErrorInfo) ParcelUtils.createParcelable(data, LoadErrorInfo.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            AdLoadListener listener2 = ((AdLoadCallbackImpl) this).listener;
            if (listener2 != null) {
                listener2.onAdFailedToLoad(adError.getErrorCode());
            }
        }
        // Both handled codes write an empty no-exception reply.
        reply.writeNoException();
        return true;
    }
}
