/*
 * Coroutine job that is also given an ApiResponse through handleResult.
 */
package unnamed;

public interface StatusListener extends kotlinx.coroutines.Job {

  void handleResult(ApiResponse response);
}
