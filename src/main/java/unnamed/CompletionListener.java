/*
 * Callback with one method, called when some work has completed.
 */
package unnamed;

public interface CompletionListener {
    void onCompleted();
}
