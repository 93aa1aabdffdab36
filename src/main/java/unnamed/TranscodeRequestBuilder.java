/*
 * Glide RequestBuilder subclass that overrides its chainable methods to call the superclass and
 * cast the result back, so chained calls keep this type. The casts hold because those methods
 * return this builder or, for clone, a copy made by super.clone, which keeps the runtime class.
 * clone and copy give the same kind of copy; applyRequest is the same call as apply. The methods
 * only pass arguments on, so behaviour and validation come entirely from RequestBuilder and
 * BaseRequestOptions.
 */
package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.Bitmap;

import android.content.Context;

public class TranscodeRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
  public TranscodeRequestBuilder(
      com.bumptech.glide.Glide glide,
      RequestManager requestManager,
      Class<TranscodeType> resourceClass,
      Context context) {
    super(glide, requestManager, resourceClass, context);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> load(Object model) {
    // The model may be any type Glide has a loader for; the cast keeps chaining on this class.
    return (TranscodeRequestBuilder) super.load(model);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> load(String model) {
    return (TranscodeRequestBuilder) super.load(model);
  }

  public TranscodeRequestBuilder<TranscodeType> copy() {
    // Calls RequestBuilder's clone directly, not this class's clone, so clone delegating here does
    // not recurse.
    return (TranscodeRequestBuilder) super.clone();
  }

  // Turns off animation when the resource is loaded.
  public TranscodeRequestBuilder<TranscodeType> dontAnimate() {
    return (TranscodeRequestBuilder) super.dontAnimate();
  }

  public TranscodeRequestBuilder<TranscodeType> listener(
      RequestListener<TranscodeType> requestListener) {
    // listener replaces any listeners set before, while addListener below adds to them.
    return (TranscodeRequestBuilder) super.listener(requestListener);
  }

  public TranscodeRequestBuilder<TranscodeType> transition(
      TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    // Sets the transition used when the resource is shown.
    return (TranscodeRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }

  // Concrete type overrides to maintain type specificity.
  @Override
  public TranscodeRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    return (TranscodeRequestBuilder) super.apply(requestOptions);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> clone() {
    // Same result as copy.
    return copy();
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
    return (TranscodeRequestBuilder) super.decode(resourceClass);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy options) {
    // Chooses which data Glide caches on disk for this request.
    return (TranscodeRequestBuilder) super.diskCacheStrategy(options);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
    // Picks how the source image is scaled down while decoding.
    return (TranscodeRequestBuilder) super.downsample(strategy);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> lock() {
    return (TranscodeRequestBuilder) super.lock();
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> centerCrop() {
    return (TranscodeRequestBuilder) super.centerCrop();
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> fitCenter() {
    return (TranscodeRequestBuilder) super.fitCenter();
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> centerInside() {
    return (TranscodeRequestBuilder) super.centerInside();
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> override(int width, int height) {
    // Requests a fixed target size in pixels instead of the target view's size.
    return (TranscodeRequestBuilder) super.override(width, height);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> priority(Priority value) {
    return (TranscodeRequestBuilder) super.priority(value);
  }

  @Override
  public <Y> TranscodeRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
    return (TranscodeRequestBuilder) super.set(option, value);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> signature(Key value) {
    return (TranscodeRequestBuilder) super.signature(value);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
    // true makes this request bypass the memory cache.
    return (TranscodeRequestBuilder) super.skipMemoryCache(flag);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (TranscodeRequestBuilder) super.transform(transformation);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // true makes the request fail rather than fetch when the resource is not in a cache.
    return (TranscodeRequestBuilder) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
    return (TranscodeRequestBuilder) super.addListener(requestListener);
  }

  /**
   * Same call as apply, under a different name.
   */
  public TranscodeRequestBuilder<TranscodeType> applyRequest(BaseRequestOptions<?> requestOptions) {
    return (TranscodeRequestBuilder) super.apply(requestOptions);
  }
}
