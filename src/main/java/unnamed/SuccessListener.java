package unnamed;

/**
 * Callback that receives the result of a successful operation.
 */
public interface SuccessListener<TResult> {
    void onSuccess(TResult tResult);
}
