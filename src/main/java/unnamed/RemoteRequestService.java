/*
 * Binder interface that sends a wrapped request or checks one against two strings.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteRequestService extends IInterface {
    void sendRequest(ObjectWrapper wrapper);

    boolean verifyRequest(ObjectWrapper wrapper, String first, String second);
}
