/*
 * Supplies Glide drawable transitions. Images served from the memory cache get no transition, and
 * every other data source shares one cross-fade transition built from the configured duration and
 * flag.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    public final int duration;

    private final boolean isCrossFadeEnabled;

    /**
     * Null until the first build for a source other than the memory cache; that same instance is
     * then returned for every later such call.
     */
    public CrossFadeTransition cachedTransition;

    public DrawableCrossFadeFactory(int duration, boolean isCrossFadeEnabled) {
        this.duration = duration;
        this.isCrossFadeEnabled = isCrossFadeEnabled;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        Transition transition;
        // A memory-cache hit gets NoTransition; a disk or remote load takes the cross-fade branch,
        // whatever isFirstResource is.
        if (dataSource == DataSource.MEMORY_CACHE) {
            transition = NoTransition.get();
        } else {
            // The cross-fade transition is created lazily and reused.
            if (cachedTransition == null) {
                cachedTransition = new CrossFadeTransition(duration, isCrossFadeEnabled);
            }
            transition = cachedTransition;
        }
        return transition;
    }

    public static class Builder {

        public final int duration;

        public Builder() {
            // The no-argument form uses a duration of 300, in the same unit as durationMillis.
            this(300);
        }

        public Builder(int durationMillis) {
            duration = durationMillis;
        }
    }
}
