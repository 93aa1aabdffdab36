package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.TransitionOptions;

import android.content.Context;

/**
 * Each override only narrows the return type so chained calls keep this builder type; every cast
 * assumes the superclass call returns an instance of this class, otherwise it throws
 * ClassCastException.
 */
public class TranscodeRequestBuilder<TranscodeType> extends RequestBuilder {
  public TranscodeRequestBuilder(
      com.bumptech.glide.Glide glide,
      RequestManager requestManager,
      Class resourceClass,
      Context context) {
    super(glide, requestManager, resourceClass, context);
  }

  /**
   * F and load both go through H, so they differ only in the declared argument type.
   */
  @Override
  public RequestBuilder F(Object model) {
    return (TranscodeRequestBuilder) H(model);
  }

  @Override
  public RequestBuilder load(String model) {
    return (TranscodeRequestBuilder) H(model);
  }

  @Override
  public TranscodeRequestBuilder<TranscodeType> copy() {
    return (TranscodeRequestBuilder) super.copy();
  }

  // Applies a transformation with a fixed downsample strategy and sets a flag on the result.
  public TranscodeRequestBuilder<TranscodeType> dontAnimate() {
    BaseRequestOptions options = s(DownsampleStrategy.a, new h60());
    // Set after s returns, so the flag lands on the same instance that is cast and returned.
    options.y = true;
    return (TranscodeRequestBuilder) options;
  }

  public TranscodeRequestBuilder<TranscodeType> E(
      RequestListener<TranscodeType> requestListener) {
    return (TranscodeRequestBuilder) super.E(requestListener);
  }

  public TranscodeRequestBuilder<TranscodeType> transition(
      TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (TranscodeRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }

  // Concrete type overrides to maintain type specificity.
  @Override
  public BaseRequestOptions apply(BaseRequestOptions requestOptions) {
    // apply goes through applyRequest, so both entry points behave the same.
    return (TranscodeRequestBuilder) super.applyRequest(requestOptions);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Delegates to copy, so this override never throws CloneNotSupportedException itself.
    return copy();
  }

  @Override
  public BaseRequestOptions decode(Class resourceClass) {
    return (TranscodeRequestBuilder) super.decode(resourceClass);
  }

  @Override
  public BaseRequestOptions e(mz options) {
    return (TranscodeRequestBuilder) super.e(options);
  }

  @Override
  public BaseRequestOptions downsample(DownsampleStrategy strategy) {
    return (TranscodeRequestBuilder) super.downsample(strategy);
  }

  @Override
  public BaseRequestOptions h() {
    // Sets the flag directly and returns this, without calling the superclass version.
    t = true;
    return this;
  }

  @Override
  public BaseRequestOptions i() {
    return (TranscodeRequestBuilder) super.i();
  }

  @Override
  public BaseRequestOptions j() {
    return (TranscodeRequestBuilder) super.j();
  }

  @Override
  public BaseRequestOptions k() {
    return (TranscodeRequestBuilder) super.k();
  }

  @Override
  public BaseRequestOptions override(int width, int height) {
    return (TranscodeRequestBuilder) super.override(width, height);
  }

  @Override
  public BaseRequestOptions n(g61 value) {
    return (TranscodeRequestBuilder) super.n(value);
  }

  @Override
  public BaseRequestOptions set(Option option, Object value) {
    return (TranscodeRequestBuilder) super.set(option, value);
  }

  @Override
  public BaseRequestOptions q(ll0 value) {
    return (TranscodeRequestBuilder) super.q(value);
  }

  @Override
  public BaseRequestOptions r(boolean flag) {
    return (TranscodeRequestBuilder) super.r(flag);
  }

  @Override
  public BaseRequestOptions transform(Transformation transformation) {
    // Always passes true as the second argument of the two-argument transform.
    return (TranscodeRequestBuilder) transform(transformation, true);
  }

  @Override
  public BaseRequestOptions w(boolean flag) {
    return (TranscodeRequestBuilder) super.w(flag);
  }

  @Override
  public RequestBuilder x(RequestListener requestListener) {
    return (TranscodeRequestBuilder) super.x(requestListener);
  }

  @Override
  public RequestBuilder applyRequest(BaseRequestOptions requestOptions) {
    return (TranscodeRequestBuilder) super.applyRequest(requestOptions);
  }
}
