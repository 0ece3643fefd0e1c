/*
 * Callback that receives a completed result task of its result type.
 */
package unnamed;

public interface TaskCompleteListener<TResult> {
    void onComplete(ResultTask<TResult> task);
}
