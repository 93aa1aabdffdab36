package unnamed;

/**
 * Callback that receives the ApiResponse through handleResult.
 */
public interface StatusListener extends CoroutineJob {

  void handleResult(ApiResponse response);
}
