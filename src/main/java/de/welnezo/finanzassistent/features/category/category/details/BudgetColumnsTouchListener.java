/*
 * Lets the user drag the limit slider up and down. A press, taken only while no pending limit is
 * set, stores the raw Y position as the drag start, widens the slider and starts the background
 * transitions. Each move turns the vertical distance into a clamped pending limit and moves the
 * slider. Release posts a UserLimitLineAnimator for the pending limit and clears the stored start.
 */
package de.welnezo.finanzassistent.features.category.category.details;

import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * This class handles the user interaction with UserLimitSlider.
 */
public class BudgetColumnsTouchListener implements View.OnTouchListener {

    /** Budget columns view. */
    public final BudgetColumnsView budgetColumnsView;

    /**
     * Constructor of the class BudgetColumnsTouchListener.
     * @param view Budget columns view
     */
    public BudgetColumnsTouchListener(final BudgetColumnsView view) {
        budgetColumnsView = view;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // touches are ignored while a pending limit is set
            if (Double.isNaN(budgetColumnsView.pendingLimit)) {
                // pendingAmount holds the raw screen Y of the press, not an amount; moves measure
                // their distance from it.
                budgetColumnsView.pendingAmount = event.getRawY();
                budgetColumnsView.sliderContainer
                        .startAnimation(budgetColumnsView.new WidthAnimation(true));
                final TransitionDrawable transitionDrawable //
                          = (TransitionDrawable) budgetColumnsView.sliderHandle
                              .getBackground();
                // Both backgrounds must be TransitionDrawables, or the casts throw.
                transitionDrawable.startTransition(200);
                final TransitionDrawable transitionDrawable1 //
                          = (TransitionDrawable) budgetColumnsView.userLimitLabel
                              .getBackground();
                transitionDrawable1.startTransition(200);
                // Returning true on the press is what makes the view get the following move and
                // release events. A press while a pending limit is set falls through to false.
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // where is the vertical movement
            final float dy = event.getRawY() - budgetColumnsView.pendingAmount;

            final double limitForUserLimit = budgetColumnsView
                    .getLimitForUserLimitLine();
            // Pixels become units through scale: with a line limit of 100, scale 2 and a 40 px
            // downward drag, the result is 100 - 20 = 80. Dragging up raises it, and the result
            // stays between 0 and visibleUnits.
            budgetColumnsView.pendingLimit = Math.max(0,
                    Math.min(budgetColumnsView.visibleUnits,
                            limitForUserLimit - dy / budgetColumnsView.scale));
            budgetColumnsView.positioners.get(budgetColumnsView.sliderContainer)
                    .update2();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // final action - aligning the slider vertically by rounding its position
            final double target = budgetColumnsView.pendingLimit;
            // The 20 ms delay posts the animator to run later on the view's message queue.
            budgetColumnsView
                    .postDelayed(new UserLimitLineAnimator(budgetColumnsView, target), //
                            20L);
            // The drag start is cleared; pendingLimit keeps its value for the animator.
            budgetColumnsView.pendingAmount = Float.NaN;
            return true;

        }
        return false;
    }
}
