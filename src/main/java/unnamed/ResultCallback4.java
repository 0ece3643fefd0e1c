/*
 * Binder interface that delivers one ResultStatus through onResult.
 */
package unnamed;

import android.os.IInterface;

public interface ResultCallback4 extends IInterface
{
     void onResult(ResultStatus status);
}
