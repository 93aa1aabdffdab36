/*
 * Shows one looping Lottie animation, chosen by the page index in its arguments.
 * inflateContentView builds a frame around a full-size animation view that loops forever.
 * onRestoreExtraState reads the index, loads one of three asset files and starts playback.
 * onDestroyView drops the view reference.
 */
package de.welnezo.finanzassistent.features.bestsign;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import de.welnezo.finanzassistent.core.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LottieIntroFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    public static final String PAGE_POSITION_ARG = "PagePosition";

    public int pageIndex;
    public LottieAnimationView animationView;

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Without arguments the index keeps its current value, 0 for a new fragment.
            this.pageIndex = arguments.getInt(PAGE_POSITION_ARG, 0);
        }

        LottieAnimationView animationView = this.animationView;
        // When no view exists yet, or it was destroyed, the index is still read but nothing is
        // loaded or played.
        if (animationView != null) {
            // An index outside 0 to 2 loads no asset, but playAnimation is still called.
            switch (pageIndex) {
                case 0:
                    animationView.setAnimation("bs_intro_tour_part_1_lottie.json");
                    break;

                case 1:
                    animationView.setAnimation("bs_intro_tour_part_2_lottie.json");
                    break;

                case 2:
                    animationView.setAnimation("bs_intro_tour_part_3_lottie.json");
                    break;
            }

            animationView.playAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference keeps the destroyed view from being held and makes
        // onRestoreExtraState skip playback until a new view is built.
        animationView = null;
        super.onDestroyView();
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");

        FrameLayout frameLayout = new FrameLayout(this.requireContext());
        animationView = new LottieAnimationView(this.requireContext());
        animationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LottieAnimationView animationView = this.animationView;
        // Throws if the view is null; it was just created above, so this always passes.
        Intrinsics.checkNotNull(animationView);
        animationView.setRepeatCount(ValueAnimator.INFINITE);

        frameLayout.addView(this.animationView);
        return frameLayout;
    }

    public static final class PageSelectedEvent {
        public PageSelectedEvent(int position) {
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
