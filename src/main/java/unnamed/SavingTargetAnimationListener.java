package unnamed;

import android.animation.ValueAnimator;

import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;

/**
 * Animation listener passing animation progress to outer class
 */
public class SavingTargetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SavingTargetListFragment owner;

    public SavingTargetAnimationListener(SavingTargetListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or the cast throws. offsetX is stored first
        // because updateVisibleProgress is passed the owner's current offsets.
        owner.offsetX = (
                (Float) (animation
                        .getAnimatedValue()))
                .floatValue();
        SavingTargetListFragment.updateVisibleProgress(owner, owner.offsetX, owner.offsetY);
    }
}
