/*
 * Runs a three-page setup tour with two linked pagers, a text pager and an animation pager, joined
 * by a sync listener; touch listeners sit on the animation pager and on a capture view over it.
 * Each page selection marks one of three indicators, enables and fades in the next button the
 * first time, and posts a PageSelectedEvent on the app event bus. The next button returns
 * RESULT_OK and finishes. The count 3 appears in both adapters and both indicator loops, so all
 * four must change together.
 */
package de.welnezo.finanzassistent.features.bestsign;

import android.animation.ObjectAnimator;
import unnamed.EventPoster;
import unnamed.EventBus;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.BaseActivity;
import unnamed.BaseFragmentPagerAdapter;
import unnamed.SetupTourPageClickListener;
import unnamed.SetupTourTouchListener;
import unnamed.ViewPagerSyncListener;

public class BestSignSetupTourActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Text pages, built as SetupPageFragment instances.
     */
    public final BaseFragmentPagerAdapter setupAdapter = new SetupIntroPagerAdapter(getSupportFragmentManager());
    /**
     * Animation pages, built as LottieIntroFragment instances.
     */
    public final BaseFragmentPagerAdapter animationAdapter = new SetupTourPagerAdapter(getSupportFragmentManager());
    public ViewPager viewPager;
    public ViewPager secondViewPager;
    public Button nextButton;
    public LinearLayout indicatorLayout;

    public View hintView;
    public View arrowView;

    public static final int NONE = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bs_setup_tour);

        viewPager = this.findViewById(R.id.pager);
        secondViewPager = this.findViewById(R.id.animationViewPager);

        View secondViewTouchCapture = this.findViewById(R.id.animationViewTouchCapture);
        secondViewTouchCapture.setOnTouchListener(new SetupTourTouchListener(this, 0));
        viewPager.setAdapter(setupAdapter);
        // A limit of 10 is above the three pages, so every text page stays attached while swiping.
        viewPager.setOffscreenPageLimit(10);

        secondViewPager.setAdapter(animationAdapter);
        secondViewPager.setOnTouchListener(new SetupTourTouchListener(this, 1));

        ViewPagerSyncListener vpListener = new ViewPagerSyncListener(viewPager, secondViewPager, new AtomicReference<>()) {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        };
        // Only the text pager gets this listener, so indicator updates and events follow the text
        // pager's selection.
        viewPager.addOnPageChangeListener(vpListener);

        nextButton = this.findViewById(R.id.tour_btn_next);
        nextButton.setOnClickListener(this);
        nextButton.setAllCaps(false);
        nextButton.setText(getString(2131821597));

        hintView = this.findViewById(R.id.hintLayout);
        View dimView = this.findViewById(R.id.hint_dim);
        dimView.setVisibility(View.VISIBLE);

        arrowView = this.findViewById(R.id.arrow);

        final TextView tipTextView = this.findViewById(R.id.hintTextView);
        tipTextView.setTypeface(App.getTypeface("light"));
        final TextView titleTextView = this.findViewById(R.id.hintTitleView);
        titleTextView.setTypeface(App.getTypeface("light"));
        // The tour starts with the hint hidden and the arrow at no horizontal offset, while the
        // dim view is made visible.
        hintView.setVisibility(View.GONE);
        arrowView.setTranslationX(0);

        indicatorLayout = this.findViewById(R.id.indicatorLayout);
        indicatorLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Starting from an empty layout, child i is the indicator for page i.
        for (int i = 0; i < 3; i++) {
            inflater.inflate(R.layout.item_indicator, indicatorLayout, true);
            indicatorLayout.getChildAt(i).setOnClickListener(new SetupTourPageClickListener(this, i));
        }

        selectIndicator(0);
    }

    public void selectIndicator(int position) {
        for (int i = 0; i < 3; i++) {
            indicatorLayout.getChildAt(i).setSelected(i == position);
        }

        // Unlike the intro tour there is no last-page check: the first call, made from onCreate,
        // enables the button and starts the fade.
        if (!this.nextButton.isEnabled()) {
            this.nextButton.setEnabled(true);

            ObjectAnimator anim = ObjectAnimator.ofFloat(this.nextButton, "alpha", 0, 1);
            anim.setStartDelay(1000);
            anim.start();
        }

        EventBus eventBus = App.getEventBus();
        LottieIntroFragment.PageSelectedEvent pageSelectedEvent = new LottieIntroFragment.PageSelectedEvent(position);

        // The event is posted to the bus's handler, so it is delivered later on that handler's
        // looper and not inside this call.
        eventBus.handler.post(EventPoster.obtain(eventBus, pageSelectedEvent, null));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tour_btn_next) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public class SetupIntroPagerAdapter extends BaseFragmentPagerAdapter {
        public SetupIntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SetupPageFragment tip = new SetupPageFragment();

            Bundle args = new Bundle();
            // Same "PagePostion" key that SetupPageFragment.onCreate reads.
            args.putInt("PagePostion", position);
            tip.setArguments(args);

            return tip;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    public class SetupTourPagerAdapter extends BaseFragmentPagerAdapter {
        public SetupTourPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LottieIntroFragment fragment = new LottieIntroFragment();

            Bundle args = new Bundle();
            // The page index uses LottieIntroFragment's own "PagePosition" key, which differs from
            // the text pages' key.
            args.putInt(LottieIntroFragment.PAGE_POSITION_ARG, position);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Halves both coordinates while keeping times, action and meta state; example: a touch at
     * (300, 120) becomes (150, 60). The event comes from MotionEvent's pool, so its receiver owns
     * it and should recycle it.
     */
    public final MotionEvent scaleEvent(MotionEvent ev) {
        final float scaleFactor = 2.0f;

        return MotionEvent.obtain(
                ev.getDownTime(),
                ev.getEventTime(),
                ev.getAction(),
                ev.getX() / scaleFactor,
                ev.getY() / scaleFactor,
                ev.getMetaState()
        );
    }
}
