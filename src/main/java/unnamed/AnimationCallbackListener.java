/*
 * Ties a circular-reveal widget's cache to an animator's lifetime: the cache is built when the
 * animation starts and destroyed when it ends, so it exists only while the animation runs.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class AnimationCallbackListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget callback;

    public AnimationCallbackListener(CircularRevealWidget animationCallbacks) {
        this.callback = animationCallbacks;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.callback.destroyCircularRevealCache();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.callback.buildCircularRevealCache();
    }
}
