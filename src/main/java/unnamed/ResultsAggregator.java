package unnamed;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Collects one outcome per distinct ApiKey and completes resultSignal once all of them have
 * reported.
 */
public final class ResultsAggregator {
  public final ArrayMap<ApiKey<?>, String> messages = new ArrayMap();
  public final ResultHolder2<Map<ApiKey<?>, String>> resultSignal = new ResultHolder2();
  public int remaining;
  public boolean hasError = false;
  public final ArrayMap<ApiKey<?>, ConnectionOutcome> results = new ArrayMap();

  public ResultsAggregator(Iterable<? extends ApiRequest<?>> requests) {
    for (ApiRequest<?> apiRequest : requests) {
      this.results.put(apiRequest.apiKey, null);
    }
    // Duplicate keys collapse in the map, so three requests with two sharing a key give remaining
    // 2. With no requests, remaining starts at 0.
    this.remaining = this.results.keySet().size();
  }

  public final void onResult(ApiKey<?> key, ConnectionOutcome connectionResult, String message) {
    this.results.put(key, connectionResult);
    this.messages.put(key, message);
    this.remaining--;
    if (!connectionResult.isSuccess()) {
      this.hasError = true;
    }
    if (this.remaining == 0) {
      // A single failure turns the whole result into an exception carrying every outcome.
      // Otherwise the messages map is the result.
      if (this.hasError) {
        ApiAvailabilityException exception = new ApiAvailabilityException(this.results);
        this.resultSignal.source.setException(exception);
        return;
      }
      this.resultSignal.source.setResult(this.messages);
    }
  }
}
