/*
 * Presents the signing intro tour: a pager, one indicator per page and a next button. start()
 * skips the tour for users who already have valid local data and opens the settings screen
 * directly. Page changes call selectIndicator, which marks the current indicator and, on the last
 * page, enables the next button and fades it in. Pressing next returns RESULT_OK when the
 * registration extra is set, or opens the settings screen otherwise, and finishes in both cases.
 */
package de.welnezo.finanzassistent.features.bestsign;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import de.welnezo.finanzassistent.R;

import unnamed.BaseActivity;
import unnamed.BaseFragmentPagerAdapter;
import unnamed.IntroTourPageFragment;
import unnamed.TourPageClickListener;

public class BestSignIntroTourActivity extends BaseActivity implements View.OnClickListener {
    public static final int NONE = 0;
    private static final String EXTRA_BUTTONS_ENABLED = "BestSignIntroTourActivity.EXTRA_BUTTONS_ENABLED";
    private static final String EXTRA_START_FROM_REGISTRATION = "ARG_START_FOR_REGISTRATION";
    /**
     * Sets the adapter's page count, the number of indicators and the last-page check; with 1,
     * page 0 is already the last page.
     */
    private static final int NO_OF_PAGES = 1;
    public final BaseFragmentPagerAdapter pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
    public ViewPager viewPager;
    public Button nextButton;
    public LinearLayout indicatorLayout;

    /**
     * Users with valid local FenbeVex data skip the tour and go straight to the FenbeVex settings.
     */
    public static void start(Activity activity) {
        if (FenbeVexServiceManager.getInstance().validLocalFenbeVexDataExists()) {
            FenbeVexServiceManager.getInstance().startFenbeVexSettingsActivity(activity);
        } else {
            Intent intent = new Intent(activity, BestSignIntroTourActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_intro_tour);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BestSignIntroTourActivity.this.selectIndicator(position);
            }
        });

        Intent intent = getIntent();
        boolean startFromRegistration = intent.getBooleanExtra(EXTRA_START_FROM_REGISTRATION, false);

        nextButton = findViewById(R.id.tour_btn_next);
        nextButton.setOnClickListener(this);

        if (startFromRegistration) {
            // Only the button label depends on the registration extra here; onClick reads the
            // extra again to choose the outcome.
            nextButton.setText(R.string.bs_lets_get_started_registration);
        }

        // An enabled button is restored at full opacity, since the fade's state is not saved;
        // selectIndicator then sees it enabled and does not fade it again.
        if (savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_BUTTONS_ENABLED, false)) {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1);
        }

        indicatorLayout = findViewById(R.id.indicatorLayout);

        // Clearing first makes child i the indicator for page i, which the getChildAt calls rely
        // on.
        indicatorLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < NO_OF_PAGES; i++) {
            // With attachToRoot true the inflated indicator is appended as the layout's last
            // child.
            inflater.inflate(R.layout.item_indicator, indicatorLayout, true);
            indicatorLayout.getChildAt(i).setOnClickListener(new TourPageClickListener(this, i));
        }

        // Because NO_OF_PAGES is 1, position 0 counts as the last page, so on a fresh start this
        // enables the button and starts the fade.
        selectIndicator(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_BUTTONS_ENABLED, nextButton.isEnabled());
        super.onSaveInstanceState(outState);
    }

    public void selectIndicator(int position) {
        for (int i = 0; i < NO_OF_PAGES; i++) {
            indicatorLayout.getChildAt(i).setSelected(i == position);
        }

        // Example with NO_OF_PAGES 1: position 0 equals 1 - 1, so a disabled button is enabled and
        // faded from alpha 0 to 1 after a one-second delay.
        if ((position == NO_OF_PAGES - 1) && !nextButton.isEnabled()) {
            nextButton.setEnabled(true);

            ObjectAnimator anim = ObjectAnimator.ofFloat(nextButton, "alpha", 0, 1);
            anim.setStartDelay(1000);
            anim.start();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = getIntent();
        boolean startFromRegistration = intent.getBooleanExtra(EXTRA_START_FROM_REGISTRATION, false);

        if (v.getId() == R.id.tour_btn_next) {
            // Opened for registration, the tour reports RESULT_OK to its caller; otherwise it
            // opens the FenbeVex settings itself. It finishes in both cases.
            if(startFromRegistration) {
                setResult(RESULT_OK);
            } else {
                FenbeVexServiceManager.getInstance().startFenbeVexSettingsActivity(this);
            }
            finish();
        }
    }

    public class IntroPagerAdapter extends BaseFragmentPagerAdapter {
        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment tip = new IntroTourPageFragment();

            Bundle args = new Bundle();
            // The key is spelled "PagePostion" exactly as shown; the page fragment must read the
            // same key.
            args.putInt("PagePostion", position);
            tip.setArguments(args);

            return tip;
        }

        @Override
        public int getCount() {
            return NO_OF_PAGES;
        }
    }
}
