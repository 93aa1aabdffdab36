package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

/**
 * A wrapper class holding a {@link AnimatableFloatValue}
 */
public class Wrapper {
    /**
     * Holds the AnimatableFloatValue given at construction; the reference never changes.
     */
    public final AnimatableFloatValue delegate;

    public Wrapper(AnimatableFloatValue delegate) {
        this.delegate = delegate;
    }
}
