/*
 * Receives ad-click calls over a Binder under the IAdClickListener descriptor and passes each one
 * to the wrapped listener. A click can arrive as a local onAdClicked call or as transaction code
 * 1.
 */
package unnamed;

import android.os.Parcel;

public final class AdClickListenerStub extends ParcelableBinder implements AdClickHandler {
    public final AdListener2 listener;

    public AdClickListenerStub(AdListener2 adListener) {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
        this.listener = adListener;
    }

    @Override
    public final void onAdClicked() {
        this.listener.onAdClicked();
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Codes other than 1 are reported as not handled by returning false.
        if (code != 1) {
            return false;
        }
        this.listener.onAdClicked();
        reply.writeNoException();
        return true;
    }
}
