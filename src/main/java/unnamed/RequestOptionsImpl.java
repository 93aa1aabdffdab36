package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

/**
 * Every override re-casts the superclass result to RequestOptionsImpl, so chained option calls
 * keep returning this subclass.
 */
public final class RequestOptionsImpl extends RequestListener {

    public RequestOptionsImpl applyBaseOptions(final BaseRequestOptions<?> options) {
        return (RequestOptionsImpl) super.apply(options);
    }

    @Override
    public BaseRequestOptions apply(final BaseRequestOptions options) {
        return (RequestOptionsImpl) super.apply(options);
    }

    @Override
    public BaseRequestOptions autoClone() {
        return (RequestOptionsImpl) super.autoClone();
    }

    @Override
    public BaseRequestOptions copy() {
        return (RequestOptionsImpl) super.copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy() instead of Object.clone(), so CloneNotSupportedException is never thrown
        // from here.
        return (RequestOptionsImpl) super.copy();
    }

    @Override
    public BaseRequestOptions setResourceClass(final Class resourceClass) {
        return (RequestOptionsImpl)super.setResourceClass(resourceClass);
    }

    @Override
    public BaseRequestOptions setCachePolicy(final CachePolicy cachePolicy) {
        return (RequestOptionsImpl)super.setCachePolicy(cachePolicy);
    }

    @Override
    public BaseRequestOptions downsample(final DownsampleStrategy strategy) {
        return (RequestOptionsImpl)super.downsample(strategy);
    }

    @Override
    public BaseRequestOptions lock() {
        // Sets the flag directly without calling the superclass lock(), and returns this same
        // instance rather than a copy.
        this.locked = true;
        return this;
    }

    @Override
    public BaseRequestOptions center() {
        return (RequestOptionsImpl)super.center();
    }

    @Override
    public BaseRequestOptions fit() {
        return (RequestOptionsImpl)super.fit();
    }

    @Override
    public BaseRequestOptions inside() {
        return (RequestOptionsImpl)super.inside();
    }

    @Override
    public BaseRequestOptions override(final int width, final int height) {
        return (RequestOptionsImpl)super.override(width, height);
    }

    @Override
    public BaseRequestOptions priority(final Priority priority) {
        return (RequestOptionsImpl)super.priority(priority);
    }

    @Override
    public BaseRequestOptions set(final Option option, final Object value) {
        return (RequestOptionsImpl)super.set(option, value);
    }

    @Override
    public BaseRequestOptions signature(final CacheKey signature) {
        return (RequestOptionsImpl)super.signature(signature);
    }

    @Override
    public BaseRequestOptions setUseCache(final boolean useCache) {
        return (RequestOptionsImpl)super.setUseCache(useCache);
    }

    @Override
    public BaseRequestOptions transform(final Transformation2 transformation) {
        // Goes through applyTransformation with true rather than super.transform, so transform
        // calls follow that path.
        return (RequestOptionsImpl) this.applyTransformation(transformation, true);
    }

    @Override
    public BaseRequestOptions setOnlyRetrieveFromCache(final boolean onlyRetrieveFromCache) {
        return (RequestOptionsImpl) super.setOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }
}
