/*
 * Client-side binder proxy that forwards each rewarded video callback to a remote object as a
 * transaction. Each call starts from obtainData, adds any argument and sends it with a fixed code.
 * The receiving side dispatches on that code, so these numbers must stay aligned with it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RewardedAdListenerStub extends BaseProxy implements RewardedVideoCallbacks {
    public RewardedAdListenerStub(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }

    @Override
    public final void onAdOpened() {
        sendTransaction(4, obtainData());
    }

    @Override
    public final void onAdClosed() {
        sendTransaction(6, obtainData());
    }

    @Override
    public final void onAdLoaded() {
        sendTransaction(1, obtainData());
    }

    @Override
    public final void onAdStarted() {
        sendTransaction(2, obtainData());
    }

    @Override
    public final void onAdCompleted() {
        sendTransaction(8, obtainData());
    }

    @Override
    public final void onAdRewarded() {
        sendTransaction(3, obtainData());
    }

    @Override
    public final void onRewarded(RewardPayload reward) {
        Parcel parcel = obtainData();
        ParcelUtils.writeInterface(parcel, reward);
        sendTransaction(5, parcel);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Parcel parcel = obtainData();
        // The error code is appended after whatever obtainData already wrote into the parcel.
        parcel.writeInt(errorCode);
        sendTransaction(7, parcel);
    }
}
