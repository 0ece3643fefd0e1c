/*
 * Declares the binder interface for an ad remote service: start, pause and stop take a ResultValue
 * request, sending an ad URL takes a string, and every call reports back through a
 * ServiceCallback.
 */
package unnamed;

import android.os.IInterface;

public interface AdRemoteInterface extends IInterface {
   void pauseAd(ResultValue request, ServiceCallback callback);

   void sendAdUrl(String url, ServiceCallback callback);

   void startAd(ResultValue request, ServiceCallback callback);

   void stopAd(ResultValue request, ServiceCallback callback);
}
