/*
 * Detaches the overlay window when the OverlayView's fade-out animation finishes, by calling
 * setOverlayVisible(false) on the fragment that owns the overlay.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class HideOverlayOnAnimationEnd extends AnimatorListenerAdapter {
    public final SavingTargetOverlayFragment.OverlayView overlay;

    public HideOverlayOnAnimationEnd(final SavingTargetOverlayFragment.OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        overlay.outerFragment().setOverlayVisible(false);
    }
}
