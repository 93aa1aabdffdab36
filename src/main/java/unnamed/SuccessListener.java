package unnamed;

/**
 * Callback that receives the result of a successful operation.
 */
public interface SuccessListener<TResult> {
    /**
     * Called with the result on success.
     *
     * @param result the result
     */
    void onSuccess(TResult result);
}
