/*
 * Binder-style callback receiving a stub object and result data together.
 */
package unnamed;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
    void onResult(CallbackStub item, ResultData count);
}
