/*
 * Sets the overlay's message view to GONE when its fade-out animation ends, so the faded text no
 * longer takes layout space or receives touches.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideTextOnAnimationEnd extends AnimatorListenerAdapter {
    public final SavingTargetOverlayFragment.OverlayView overlay;

    public HideTextOnAnimationEnd(final SavingTargetOverlayFragment.OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        overlay.messageView.setVisibility(View.GONE);
    }
}
