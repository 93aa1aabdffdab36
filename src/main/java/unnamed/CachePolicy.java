package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

/**
 * Determines how resources should be written to and read from a cache.
 */
public abstract class CachePolicy {

    // Created but never stored.
    static {
        new CachePolicy() {
            @Override
            public boolean isSourceCacheable(DataSource dataSource) {
                return dataSource == DataSource.REMOTE;
            }

            @Override
            public boolean isDecodedCacheable(
                    boolean isFirstResource, DataSource dataSource, EncodeStrategy transformState) {
                // Resources decoded from the resource disk cache or from memory are not cached
                // again.
                return dataSource != DataSource.RESOURCE_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
            }

            @Override
            public boolean isDataCacheable() {
                return true;
            }

            @Override
            public boolean isResourceCacheable() {
                return true;
            }
        };
    }

    /**
     * Attempt to cache neither source nor decoded resources.
     */
    public static final CachePolicy NONE = new CachePolicy() {
        @Override
        public boolean isDataCacheable() {
            return false;
        }

        @Override
        public boolean isResourceCacheable() {
            return false;
        }

        @Override
        public boolean isSourceCacheable(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean isDecodedCacheable(boolean isFirstResource, DataSource dataSource, EncodeStrategy transformState) {
            return false;
        }
    };

    /**
     * Attempt to cache source data.
     */
    public static final CachePolicy SOURCE_ONLY = new CachePolicy() {
        // Data already read from the data disk cache or from memory is not written back to the
        // cache.
        @Override
        public boolean isSourceCacheable(DataSource dataSource) {
            return dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean isDecodedCacheable(
                boolean isFirstResource, DataSource dataSource, EncodeStrategy transformState) {
            return false;
        }

        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return false;
        }
    };

    // Created but never stored.
    static {
        new CachePolicy() {
            @Override
            public boolean isDecodedCacheable(
                    boolean isFirstResource, DataSource dataSource, EncodeStrategy transformState) {
                return dataSource != DataSource.RESOURCE_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
            }

            @Override
            public boolean isDataCacheable() {
                return false;
            }

            @Override
            public boolean isResourceCacheable() {
                return true;
            }

            @Override
            public boolean isSourceCacheable(DataSource dataSource) {
                return false;
            }
        };
    }

    /**
     * Attempt to cache source data, and transformed resources.
     */
    public static final CachePolicy ALL = new CachePolicy() {
        @Override
        public boolean isDecodedCacheable(boolean isFirstResource, DataSource dataSource, EncodeStrategy transformState) {
            return (isFirstResource && dataSource == DataSource.DATA_DISK_CACHE || dataSource == DataSource.LOCAL)
                    && transformState == EncodeStrategy.TRANSFORMED;
        }

        @Override
        public boolean isSourceCacheable(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }
    };

    public abstract boolean isDataCacheable();

    public abstract boolean isResourceCacheable();

    /**
     * Returns {@code true} if data from the given {@link DataSource} should be cached.
     *
     * @param dataSource The {@link DataSource} the data was retrieved from.
     */
    public abstract boolean isSourceCacheable(DataSource dataSource);

    /**
     * Returns {@code true} if transformed resources should be cached for the given
     * {@link DataSource}.
     *
     * @param dataSource              The {@link DataSource} the (untransformed) resource was decoded from.
     * @param transformState          Whether or not the resource being cached is transformed.
     */
    public abstract boolean isDecodedCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy transformState);
}
