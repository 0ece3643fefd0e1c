/*
 * Binder interface reporting completion, an error code or a CallbackResult.
 */
package unnamed;

import android.os.IInterface;

public interface ResultCallback8 extends IInterface {
   void onDone();

   void onError(int code);

   void onResult(CallbackResult result);
}
