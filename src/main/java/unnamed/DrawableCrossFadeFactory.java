package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableCrossFadeFactory implements ImageTransitionFactory<Drawable> {
    public final int duration;

    public CrossFadeTransition cachedTransition;

    public DrawableCrossFadeFactory(int duration, boolean isCrossFadeEnabled) {
        this.duration = duration;
    }

    @Override
    public ImageTransition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        ImageTransition transition;
        // Images served from the memory cache appear at once, with no animation.
        if (dataSource == DataSource.MEMORY_CACHE) {
            transition = NoImageTransition.INSTANCE;
        } else {
            // The cross-fade transition is created lazily and reused.
            if (cachedTransition == null) {
                // Built once per factory from duration and then shared by every later load that is
                // not from the memory cache.
                cachedTransition = new CrossFadeTransition(duration, false);
            }
            transition = cachedTransition;
        }
        return transition;
    }

    public static class Builder {

        public final int duration;

        public Builder() {
            // The default duration is 300 milliseconds.
            this(300);
        }

        public Builder(int durationMillis) {
            duration = durationMillis;
        }
    }
}
