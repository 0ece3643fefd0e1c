/*
 * Extends Future with a method that registers a Runnable paired with an Executor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V>
{
	void addListener(Runnable listener, Executor executor);
}
