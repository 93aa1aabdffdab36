/*
 * Cancellation contract for a load, with a nested Callback that reports start, failure with its
 * key and fetcher, and ready data with its source and the key attempted.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.data.DataFetcher;

public interface Cancellable {
    interface Callback {
        void onStarted();

        void onLoadFailed(CacheKey key, Exception e, DataFetcher<?> data, DataSource dataSource);

        void onDataReady(CacheKey key, Object data, DataFetcher<?> fetcher, DataSource dataSource, CacheKey attempted);
    }

    boolean isCancelled();

    void cancel();
}
