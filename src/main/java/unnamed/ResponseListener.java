/*
 * Callback that receives an ApiResponse on success or on error.
 */
package unnamed;

public interface ResponseListener {
    void onSuccess(ApiResponse response);
    void onError(ApiResponse response);
}
