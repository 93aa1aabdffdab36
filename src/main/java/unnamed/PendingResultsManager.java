package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultsManager {
  public static final Status CONNECTION_LOST_STATUS =
      new Status(
          8, "The connection to Google Play services was lost"
      );
  /**
   * A zero-length array passed to toArray, so toArray allocates one of the right size.
   */
  public static final BasePendingResult<?>[] EMPTY_RESULTS = new BasePendingResult[0];
  /**
   * Weak keys let results that nothing else references drop out. The synchronized wrapper lets add
   * and releaseAll run on different threads.
   */
  public final Set<BasePendingResult<?>> results =
      Collections.synchronizedSet(
          Collections.newSetFromMap(
              new WeakHashMap<BasePendingResult<?>, Boolean>()
          )
      );
  public final RemoveListener resultsCallback = new PendingResultRemover(this);

  public PendingResultsManager(Map<ApiDescriptor.ClientKey<?>, ApiDescriptor.ApiClient> map) {
  }

  public final void add(BasePendingResult<? extends ApiResult> removeListener) {
    this.results.add(removeListener);
    removeListener.g.set(resultsCallback);
  }

  public final void releaseAll() {
    // Iterates over a snapshot, so results.remove inside the loop does not disturb the iteration.
    for (BasePendingResult<?> basePendingResult : results.toArray(EMPTY_RESULTS)) {
      basePendingResult.g.set(null);
      boolean k;
      synchronized (basePendingResult.a) {
        if (((GoogleApiClientKit) basePendingResult.c.get()) == null || !basePendingResult.m) {
          basePendingResult.c();
        }
        synchronized (basePendingResult.a) {
          k = basePendingResult.k;
        }
      }
      if (k) {
        results.remove(basePendingResult);
      }
    }
  }
}
