package unnamed;

import android.view.View;
import android.view.animation.Animation;

/** Hides the view once its fade-out animation has ended. */
public class AnimationEndListener implements Animation.AnimationListener {
    public final View view;

    public AnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
