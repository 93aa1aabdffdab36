/*
 * Callable that loads an animation composition from a raw resource for the given view. It passes a
 * cache key built from the context and resource id only when the view's cacheComposition flag is
 * set, and null otherwise.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public class LottieCompositionLoader implements Callable {

	public final LottieAnimationView animationView;
	public final int rawResId;

	public LottieCompositionLoader(final LottieAnimationView animationView, final int rawResId) {
		this.animationView = animationView;
		this.rawResId = rawResId;
	}

	@Override
	public Object call() throws Exception {
		if (this.animationView.cacheComposition) {
			Context context = this.animationView.getContext();
			return CompositionFactory.fromRawRes(context, this.rawResId, CompositionFactory.rawResCacheKey(context, this.rawResId));
		} else {
			return CompositionFactory.fromRawRes(this.animationView.getContext(), this.rawResId, null);
		}
	}

}
