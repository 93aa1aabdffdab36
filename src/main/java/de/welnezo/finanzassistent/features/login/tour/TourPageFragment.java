/*
 * Shows one page of a tour in one of two forms, chosen by whether the arguments carry a title. A
 * text page has a picture, title, text, detail and an optional finish button, and is built through
 * Builder. An animated page loops a Lottie asset picked by the page position. onCreate picks the
 * layout from that test, and onRestoreExtraState fills the view from the same arguments.
 */
package de.welnezo.finanzassistent.features.login.tour;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.BaseFragment;
import unnamed.OnboardingTourFragment;


public class TourPageFragment extends BaseFragment {

    /**
     * Read from the PagePosition argument; it stays 0 when there are no arguments or no such key.
     */
    public int pagePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form is decided once, from the arguments present at creation.
        layoutResId = isTextPage() ? R.layout.fragment_tour_text_page : R.layout.fragment_sign_on_tour_page;
    }

    /** A page made by Builder shows texts and a picture instead of an animation. */
    public boolean isTextPage() {
        return getArguments() != null && getArguments().containsKey(ARG_TITLE);
    }

    /**
     * Fills a text page from args. Title, text and detail go straight to TextView.setText as
     * resource ids, so each must be set: a missing key reads as 0, which is not a valid string
     * resource.
     */
    public void showTextPage(Bundle args) {
        // A missing image key reads as 0, and 0 hides the picture instead of loading a resource.
        int image = isHostTablet() ? args.getInt(ARG_IMAGE_TABLET) : args.getInt(ARG_IMAGE);
        ImageView imageView = (ImageView) findTypedViewInRoot(R.id.tour_page_image);
        if (image != 0) {
            imageView.setImageResource(image);
        } else {
            imageView.setVisibility(View.GONE);
        }
        ((TextView) findTypedViewInRoot(R.id.tour_page_title)).setText(args.getInt(ARG_TITLE));
        ((TextView) findTypedViewInRoot(R.id.tour_page_text)).setText(args.getInt(ARG_TEXT));
        ((TextView) findTypedViewInRoot(R.id.tour_page_detail)).setText(args.getInt(ARG_DETAIL));
        // The finish button appears only when TOUR_FINISH_BUTTON_KEY is present. Builder's setters
        // never put it, so Builder pages show no finish button unless the key is added to the
        // bundle directly.
        if (args.containsKey("TOUR_FINISH_BUTTON_KEY")) {
            Button finish = (Button) findTypedViewInRoot(R.id.tour_page_finish);
            finish.setText(args.getInt("TOUR_FINISH_BUTTON_KEY"));
            finish.setVisibility(View.VISIBLE);
            finish.setOnClickListener(v -> finishHost());
        }
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // Text pages return after filling their texts, so pagePosition and the animation matter
        // only for animated pages.
        if (isTextPage()) {
            showTextPage(getArguments());
            return;
        }
        Bundle argumentBundle = getArguments();
        if(argumentBundle != null)
            pagePosition = argumentBundle.getInt("PagePosition", 0);

        LottieAnimationView lavInfo = (LottieAnimationView)findTypedViewInRoot(R.id.lavInfo);
        String animName;
        // Positions 0 to 3 each map to their own asset file; position 2, for example, plays
        // intro_lottie_2.json. Any other position throws, so a pager offering more pages needs a
        // new case here.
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
        // Repeat count INFINITE makes the animation loop until stopped.
        lavInfo.setRepeatCount(ValueAnimator.INFINITE);
        // switch the renderer option on once and rebuild if content is already loaded
        lavInfo.enableMergePathsForKitKatAndAbove(true);
        lavInfo.playAnimation();
    }

    private static final String ARG_TITLE = "TourPage.TITLE";
    private static final String ARG_TEXT = "TourPage.TEXT";
    private static final String ARG_DETAIL = "TourPage.DETAIL";
    private static final String ARG_IMAGE = "TourPage.IMAGE";
    private static final String ARG_IMAGE_TABLET = "TourPage.IMAGE_TABLET";

    /** Builds a text page of a tour: title, picture for phone and tablet, text and detail. */
    public static class Builder {
        /**
         * One bundle collects the settings and is handed to the TourPage that build creates.
         */
        public final Bundle args = new Bundle();

        public Builder setTitle(int titleRes) {
            args.putInt(ARG_TITLE, titleRes);
            return this;
        }

        public Builder setImages(int phoneImageRes, int tabletImageRes) {
            args.putInt(ARG_IMAGE, phoneImageRes);
            args.putInt(ARG_IMAGE_TABLET, tabletImageRes);
            return this;
        }

        public Builder setText(int textRes) {
            args.putInt(ARG_TEXT, textRes);
            return this;
        }

        public Builder setDetail(int detailRes) {
            args.putInt(ARG_DETAIL, detailRes);
            return this;
        }

        /**
         * Pairs TourPageFragment with the collected arguments. Since setTitle puts ARG_TITLE, only
         * a page with a title set becomes a text page.
         */
        public OnboardingTourFragment.TourPage build() {
            return new OnboardingTourFragment.TourPage(TourPageFragment.class, args);
        }
    }

    public static class PageSelectedEvent {
        public PageSelectedEvent(int pageNumber){
            super();
        }
    }
}
