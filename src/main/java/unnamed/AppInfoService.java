/*
 * Binder-style interface exposing a float, a wrapped object and a readiness flag.
 */
package unnamed;

import android.os.IInterface;

public interface AppInfoService extends IInterface {
    float getScale();
    WrappedObject getBannerInfo();
    boolean isReady();
}
