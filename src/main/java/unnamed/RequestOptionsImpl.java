/*
 * Subclass of Glide's RequestOptions that re-declares builder methods with itself as the return
 * type, so chained calls keep the subclass type. Every method delegates to the RequestOptions
 * version and casts the result. The cast holds because those methods return this or a clone, and a
 * clone keeps the runtime class.
 */
package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;

public final class RequestOptionsImpl extends RequestOptions {

    /**
     * Same as apply, under a name that does not override the base method.
     */
    public RequestOptionsImpl applyBaseOptions(final BaseRequestOptions<?> options) {
        return (RequestOptionsImpl) super.apply(options);
    }

    @Override
    public RequestOptionsImpl apply(final BaseRequestOptions<?> options) {
        return (RequestOptionsImpl) super.apply(options);
    }

    @Override
    public RequestOptionsImpl autoClone() {
        return (RequestOptionsImpl) super.autoClone();
    }

    /**
     * Same as clone, under another name.
     */
    public RequestOptionsImpl copy() {
        return (RequestOptionsImpl) super.clone();
    }

    @Override
    public RequestOptionsImpl clone() {
        return (RequestOptionsImpl) super.clone();
    }

    @Override
    public RequestOptionsImpl decode(final Class<?> resourceClass) {
        return (RequestOptionsImpl)super.decode(resourceClass);
    }

    @Override
    public RequestOptionsImpl diskCacheStrategy(final DiskCacheStrategy cachePolicy) {
        return (RequestOptionsImpl)super.diskCacheStrategy(cachePolicy);
    }

    @Override
    public RequestOptionsImpl downsample(final DownsampleStrategy strategy) {
        return (RequestOptionsImpl)super.downsample(strategy);
    }

    /**
     * After lock, setters on this instance throw unless autoClone was called, so call copy or
     * clone first to change it.
     */
    @Override
    public RequestOptionsImpl lock() {
        return (RequestOptionsImpl) super.lock();
    }

    @Override
    public RequestOptionsImpl centerCrop() {
        return (RequestOptionsImpl)super.centerCrop();
    }

    @Override
    public RequestOptionsImpl fitCenter() {
        return (RequestOptionsImpl)super.fitCenter();
    }

    @Override
    public RequestOptionsImpl centerInside() {
        return (RequestOptionsImpl)super.centerInside();
    }

    /**
     * Fixes the target size in pixels; Target.SIZE_ORIGINAL keeps the source size.
     */
    @Override
    public RequestOptionsImpl override(final int width, final int height) {
        return (RequestOptionsImpl)super.override(width, height);
    }

    @Override
    public RequestOptionsImpl priority(final Priority priority) {
        return (RequestOptionsImpl)super.priority(priority);
    }

    @Override
    public <Y> RequestOptionsImpl set(final Option<Y> option, final Y value) {
        return (RequestOptionsImpl)super.set(option, value);
    }

    @Override
    public RequestOptionsImpl signature(final Key signature) {
        return (RequestOptionsImpl)super.signature(signature);
    }

    @Override
    public RequestOptionsImpl skipMemoryCache(final boolean useCache) {
        return (RequestOptionsImpl)super.skipMemoryCache(useCache);
    }

    @Override
    public RequestOptionsImpl transform(final Transformation<Bitmap> transformation) {
        return (RequestOptionsImpl) super.transform(transformation);
    }

    /**
     * When true, the load fails instead of going to the source if the image is not already cached.
     */
    @Override
    public RequestOptionsImpl onlyRetrieveFromCache(final boolean onlyRetrieveFromCache) {
        return (RequestOptionsImpl) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }
}
