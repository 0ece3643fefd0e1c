/*
 * ExecutorService that also accepts a Callable and returns a CompletionFuture for it.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public interface ListeningExecutor extends ExecutorService {

     CompletionFuture submitListenable(Callable callable);
}
