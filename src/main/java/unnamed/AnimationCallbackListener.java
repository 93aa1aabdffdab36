package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Only start and end reach the callback; other animator events keep the adapter's empty defaults.
 */
public final class AnimationCallbackListener extends AnimatorListenerAdapter {
    public final AnimationCallbacks callback;

    public AnimationCallbackListener(AnimationCallbacks animationCallbacks) {
        this.callback = animationCallbacks;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.callback.onEnd();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.callback.onStart();
    }
}
