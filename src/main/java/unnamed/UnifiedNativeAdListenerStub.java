/*
 * Binder stub for the listener interface named in the constructor. handleTransaction handles only
 * transaction code 1. It turns the incoming binder into an IUnifiedNativeAd, checks that the
 * parcel holds no more data, then passes the ad to onFinished.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class UnifiedNativeAdListenerStub extends ParcelableBinder implements ResultCallback7 {
   public UnifiedNativeAdListenerStub() {
      super("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
   }

   @Override
   public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
      // Any other code returns false, so this stub reports the transaction as not handled.
      if (code != 1) {
         return false;
      } else {
         IUnifiedNativeAd ad;
         resolved: {
            IUnifiedNativeAd proxy;
            missing: {
               IBinder binder = data.readStrongBinder();
               if (binder == null) {
                  proxy = null;
               } else {
                  // A binder from the same process gives its local IUnifiedNativeAd directly.
                  // Otherwise calls go through a new UnifiedNativeAdProxy, and a null binder gives
                  // a null ad.
                  IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
                  if (localInterface instanceof IUnifiedNativeAd) {
                     ad = (IUnifiedNativeAd)localInterface;
                     break resolved;
                  }

                  proxy = new UnifiedNativeAdProxy(binder);
               }

               ad = proxy;
               if (proxy == null) {
                  break missing;
               }
               break resolved;
            }

            ad = null;
         }

         ParcelUtils.checkNoRemainingData(data);
         this.onFinished(ad);
         // Written only after onFinished returns, so the caller gets a success reply once the
         // callback has completed without throwing.
         reply.writeNoException();
         return true;
      }
   }
}
