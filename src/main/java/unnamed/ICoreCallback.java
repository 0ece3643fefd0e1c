/*
 * Binder interface for switching ads on or off and for receiving lifecycle events.
 */
package unnamed;

import android.os.IInterface;

public interface ICoreCallback extends IInterface {
    void setAdsEnabled(boolean adsEnabled);

    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
