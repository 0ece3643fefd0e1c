/*
 * Binder interface with a single method that delivers a string message.
 */
package unnamed;

import android.os.IInterface;

public interface MessageCallback extends IInterface {

    public abstract void deliver(String message);

}
