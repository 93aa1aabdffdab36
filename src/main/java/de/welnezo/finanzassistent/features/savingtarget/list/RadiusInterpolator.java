/*
 * Accelerating interpolator with a side effect on every frame: it sets the overlay's maxRadius to
 * revealRadius plus the eased fraction times the larger measured side, then redraws the view.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.view.animation.AccelerateInterpolator;

public class RadiusInterpolator extends AccelerateInterpolator {
    public final SavingTargetOverlayFragment.OverlayView overlay;

    public RadiusInterpolator(final SavingTargetOverlayFragment.OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public float getInterpolation(final float input) {
        final float interpolation = super.getInterpolation(input);

        // Example: revealRadius 56 on a 1080×1920 view at eased fraction 0.5 gives 56 + 960 =
        // 1016, so the hole covers the whole view before the fraction reaches 1.
        overlay.maxRadius = overlay.revealRadius
                + (int) (interpolation * Math.max(overlay.getMeasuredWidth(), overlay.getMeasuredHeight()));

        overlay.invalidate();

        return interpolation;
    }
}
