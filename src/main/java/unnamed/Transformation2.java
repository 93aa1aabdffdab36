/*
 * Resource transformation that also serves as a CacheKey, taking a Context and the target output
 * width and height.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

public interface Transformation2<T> extends CacheKey {
    Resource<T> transform(final Context context, final Resource<T> resource, final int outWidth, final int outHeight);
}
