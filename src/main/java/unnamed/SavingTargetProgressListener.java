package unnamed;

import android.animation.ValueAnimator;

import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;

/**
 * Saving target specific listener implementation of progress updates during animations.
 */
public class SavingTargetProgressListener implements ValueAnimator.AnimatorUpdateListener
{
    /** the saving target list that listens to progress updates. */
    public final SavingTargetListFragment owner;

    /**
     * CTOR.
     *
     * @param owner the saving target list that listens to progress updates.
     */
    public SavingTargetProgressListener(final SavingTargetListFragment owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAnimationUpdate(final ValueAnimator animation)
    {
        // The animator must produce Float values. Only offsetY follows the animation; offsetX
        // keeps the owner's current value.
        this.owner.offsetY = (Float) animation.getAnimatedValue();

        // shift the visible rows by the current offsets
        SavingTargetListFragment.updateVisibleProgress(this.owner, this.owner.offsetX, this.owner.offsetY);
    }
}
