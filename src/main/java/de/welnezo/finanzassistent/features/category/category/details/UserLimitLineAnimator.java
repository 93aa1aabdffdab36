package de.welnezo.finanzassistent.features.category.category.details;

import android.animation.ObjectAnimator;

/**
 * Just a simple animator of the user limit slider after scroll is finished.
 */
public class UserLimitLineAnimator implements Runnable {

    /** Budget columns view. */
    public final BudgetColumnsView budgetColumnsView;

    /** Target user limit. */
    public final double targetLimit;

    /**
     * Constructor of the class UserLimitLineAnimator.
     * @param view Budget columns view
     * @param newTarget Target user limit
     */
    public UserLimitLineAnimator(final BudgetColumnsView view,
            final double newTarget) {
        budgetColumnsView = view;
        targetLimit = newTarget;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        final BudgetColumnsView.UserLimitProperty limitProperty = budgetColumnsView.limitProperty;

        // The target is snapped to a step before the animation starts.
        final double target = budgetColumnsView.roundToStep(targetLimit);

        // A running animation is cancelled so that only one animation drives the limit property at
        // a time.
        synchronized (limitProperty) {
            if (limitProperty.animator != null) {
                limitProperty.animator.cancel();
            }
        }

        // The property also serves as the evaluator. With a single value, the animation starts
        // from the property's current value.
        limitProperty.animator = ObjectAnimator.ofObject(budgetColumnsView,
                limitProperty, limitProperty, new Double[]{Double.valueOf(target)});

        limitProperty.animator.setInterpolator(limitProperty.interpolator);
        limitProperty.animator.setDuration(1000L);
        // The property listens for the animator's end events.
        limitProperty.animator.addListener(limitProperty);
        limitProperty.animator.start();
    }
}
