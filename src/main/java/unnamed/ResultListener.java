package unnamed;

import android.os.IInterface;

/**
 * A listener that receives a result.
 */
public interface ResultListener extends IInterface {

    /**
     * Delivers the result.
     */
    void notifyResult(ServiceResult result);

}
