package de.welnezo.finanzassistent.features.login.tour;

import android.animation.ValueAnimator;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.BaseFragment;

import unnamed.AnimationRenderer;

public class TourPageFragment extends BaseFragment {

    public int pagePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_sign_on_tour_page;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // Without arguments, pagePosition keeps its current value, 0 on a new fragment.
        Bundle argumentBundle = getArguments();
        if(argumentBundle != null)
            pagePosition = argumentBundle.getInt("PagePosition", 0);

        LottieAnimationView lavInfo = (LottieAnimationView)findTypedViewInRoot(R.id.lavInfo);
        String animName;
        // Positions above 3 throw. Raising the tour's page count past 4 needs another animation
        // file here.
        switch (pagePosition) {
            case 0:
                animName = "intro_lottie_0.json";
                break;
            case 1:
                animName = "intro_lottie_1.json";
                break;
            case 2:
                animName = "intro_lottie_2.json";
                break;
            case 3:
                animName = "intro_lottie_3.json";
                break;
            default:
                throw new IllegalArgumentException("Page not supported " + pagePosition);
        }
        lavInfo.setAnimation(animName);
        // INFINITE keeps the page animation looping.
        lavInfo.setRepeatCount(ValueAnimator.INFINITE);
        // switch the renderer option on once and rebuild if content is already loaded
        AnimationRenderer renderer = lavInfo.g;
        // The guard applies the option only once. Without loaded content there is nothing to
        // rebuild yet.
        if (!renderer.featureEnabled) {
            renderer.featureEnabled = true;
            if (renderer.content != null) {
                renderer.rebuild();
            }
        }
        lavInfo.h();
    }

    public static class PageSelectedEvent {
        public PageSelectedEvent(int pageNumber){
            super();
        }
    }
}
