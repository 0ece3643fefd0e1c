/*
 * Binder stub for the instream ad callback interface. Its callback methods do nothing, and
 * incoming transactions are acknowledged without being acted on.
 */
package unnamed;

import android.os.Parcel;

public final class InstreamAdCallbackStub extends ParcelableBinder implements AdCallbackInterface {
   public InstreamAdCallbackStub() {
      super("com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
   }

   @Override
   public final void onCallback() {
   }

   @Override
   public final void onEvent(int event) {
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
      boolean handled = true;
      // Only codes 1 and 2 are handled. Code 2 reads an int argument and skips the rest, and both
      // reply with no exception. Any other code returns false.
      if (code != 1) {
         if (code != 2) {
            return false;
         }
         data.readInt();
         ParcelUtils.skipToEnd(data);
      }

      reply.writeNoException();
      return handled;
   }
}
