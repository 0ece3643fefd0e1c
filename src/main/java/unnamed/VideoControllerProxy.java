/*
 * Binder proxy that marshals video-controller calls into parcels and sends them through the base
 * proxy's transact helpers. Getting the callbacks reads a binder from the reply with transaction
 * code 11 and wraps it. Setting them writes the callback's binder with code 8.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class VideoControllerProxy extends BaseProxy implements VideoController {
    public VideoControllerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IVideoController");
    }

    @Override
    public final ICoreCallback getCallbacks() {
        Parcel reply = transactForReply(11, obtainParcel());
        ICoreCallback iCoreCallback = null;
        IBinder binder = reply.readStrongBinder();
        if (binder != null) {
            // A binder in this process yields its local interface, which is used directly. A
            // remote one is wrapped in a new proxy, and a null binder yields null.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
            if (queryLocalInterface instanceof ICoreCallback) {
                iCoreCallback = (ICoreCallback) queryLocalInterface;
            } else {
                iCoreCallback = new CoreCallbackProxy(binder);
            }
        }
        // The reply parcel is recycled only after the binder has been read from it.
        reply.recycle();
        return iCoreCallback;
    }

    @Override
    public final void setCallbacks(ICoreCallback iCoreCallback) {
        Parcel data = obtainParcel();
        ParcelUtils.writeBinder(data, iCoreCallback);
        transact(8, data);
    }

    @Override
    public final float getAspectRatio() {
        throw null;
    }

    @Override
    public final float getDuration() {
        throw null;
    }

    @Override
    public final float getCurrentTime() {
        throw null;
    }
}
