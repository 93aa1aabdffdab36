package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Animatable property parsed from keyframes; each shape content creates its own animation from it.
 */
public abstract class BaseItemSource<V, O> {
    public final List<Keyframe<V>> keyframes;

    public BaseItemSource(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract ItemSourceResult<V, O> createAnimation();
}
