/*
 * Holds the shared pieces for loading bitmaps off the calling thread. One executor runs load
 * tasks, and a cache maps size-and-tag keys to weakly held bitmaps, so cached images can still be
 * reclaimed by the garbage collector.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapLoader {

    /**
     * With core and maximum size both 1 and an unbounded queue, tasks run one at a time in
     * submission order and are never rejected for lack of queue room.
     */
    public final ThreadPoolExecutor loaderExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, CommonUtils.appendClassName(BitmapLoader.class, new StringBuilder(), ".LoaderThread"));
            // Loader threads get the highest scheduling priority so decodes compete well with
            // other background work.
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    });
    /**
     * Values are weak references, so a cache hit still needs a null check on the referenced
     * bitmap.
     */
    public TransferEntry<CacheKey, WeakReference<Bitmap>> bitmapCache;

    /**
     * Identifies a cached bitmap by width, height and either a density or a tag. The tag
     * constructor fixes density at -1 and the density constructor fixes the tag at null.
     */
    public static class CacheKey {
        public final int width;
        public final int height;
        public final int density;
        public final String tag;

        public CacheKey(int width, int height, int density) {
            this.width = width;
            this.height = height;
            this.density = density;
            this.tag = null;
        }

        public CacheKey(int width, int height, String string) {
            this.width = width;
            this.height = height;
            this.density = -1;
            this.tag = string;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || CacheKey.class != o.getClass()) return false;

            CacheKey cacheKey = (CacheKey) o;

            if (width != cacheKey.width) return false;
            if (height != cacheKey.height) return false;
            if (density != cacheKey.density) return false;
            return tag != null ? tag.equals(cacheKey.tag) : cacheKey.tag == null;
        }

        /**
         * Combines all four fields, as equals does. For example, (2, 3, density 1, no tag) gives
         * ((2*31+3)*31+1)*31 = 62496.
         */
        @Override
        public int hashCode() {
            int result = width;
            result = 31*result + height;
            result = 31*result + density;
            result = 31*result + (tag != null ? tag.hashCode() : 0);
            return result;
        }
    }
}
