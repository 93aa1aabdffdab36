/*
 * Runs the first-start tour. A welcome text fades in and slides away while the tour panel slides
 * in from the right, revealing two ViewPagers, one of fingerprint hint pages and one of animated
 * info pages, with the same page count. A ViewPagerSyncListener on the fingerprint pager links it
 * to the info pager and calls selectPage on each page change. selectPage updates the page dots,
 * enables the continue button and posts a PageSelectedEvent to the app bus. Whether continue is
 * enabled and whether the intro still has to run survive recreation through the saved state, and
 * pressing continue finishes the activity.
 */
package de.welnezo.finanzassistent.features.login.tour;

import android.animation.Animator;
import unnamed.EventBus;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.hardware.fingerprint.FingerprintManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.BaseActivity;
import unnamed.EventPoster;
import unnamed.FingerprintHintFragment;
import unnamed.PageDotClickListener;
import unnamed.TourPagerAdapter;
import unnamed.TourTouchListener;
import unnamed.ViewPagerSyncListener;
import unnamed.ViewUtils;

public class InitialTourActivity extends BaseActivity implements View.OnClickListener {
    public static final int FIRST_PAGE_INDEX = 0;

    public View tourView;
    public View welcomeView;
    public View welcomeTextView;

    /**
     * Created fresh in each onResume and released in each onPause, so it is null while the
     * activity is paused.
     */
    public MediaPlayer mediaPlayer;

    public View continueButton;
    public LinearLayout dotsLayout;

    public ViewPager fingerprintPager;
    public ViewPager infoPager;

    /**
     * True when the fingerprint service exists and reports hardware; each fingerprint hint page
     * receives it.
     */
    public boolean hasFingerprint;
    /**
     * Whether the welcome intro still has to run; cleared once the fade-in ends and saved across
     * recreation.
     */
    public boolean showWelcomeText;

    public final TourPagerAdapter fingerprintAdapter = new FingerprintPagerAdapter(getSupportFragmentManager());
    public final TourPagerAdapter infoAdapter = new InfoPagerAdapter(getSupportFragmentManager());

    /**
     * Returns 3 whatever isTablet reports. Both adapters, the dot row and selectPage size
     * themselves from this value, so it must stay within the positions TourPageFragment can show.
     */
    public static int getPageCount() {
        App.getService(ViewUtils.class).isTablet();
        return 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_on_tour);
        fingerprintPager = (ViewPager)findViewById(R.id.tourSlide1ImageView);
        infoPager = (ViewPager)findViewById(R.id.pager);
        findViewById(R.id.tourMarginBottom).setOnTouchListener(new TourTouchListener(this, 0));

        FingerprintManager fingerprintManager = (FingerprintManager)getSystemService(FINGERPRINT_SERVICE);
        if(fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            hasFingerprint = true;
        } else {
            hasFingerprint = false;
        }

        fingerprintPager.setAdapter(fingerprintAdapter);
        // A limit of 10 exceeds the 3 pages, so every page stays attached instead of being
        // destroyed when off screen.
        fingerprintPager.setOffscreenPageLimit(10);

        infoPager.setAdapter(infoAdapter);
        infoPager.setOffscreenPageLimit(10);
        infoPager.setOnTouchListener(new TourTouchListener(this, 1));

        // selectPage is hooked to the fingerprint pager only, so the dot and continue state follow
        // that pager's selection.
        fingerprintPager.addOnPageChangeListener(new ViewPagerSyncListener(fingerprintPager, infoPager, new AtomicReference<>()) {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });

        continueButton = findViewById(R.id.tourContinueButton);
        continueButton.setOnClickListener(this);

        showWelcomeText = true;
        if(savedInstanceState != null) {
            if(savedInstanceState.getBoolean(EXTRA_BUTTONS_ENABLED, false)) {
                continueButton.setEnabled(true);
                continueButton.setAlpha(1.0f);
            }

            // Defaults to true so a bundle saved without this key still plays the intro.
            showWelcomeText = savedInstanceState.getBoolean(EXTRA_SHOULD_SHOW_WELCOME_TEXT, true);
        }

        welcomeView = findViewById(R.id.welcomeLL);
        welcomeTextView = findViewById(R.id.welcomeTextView);
        welcomeTextView.setVisibility(View.VISIBLE);
        tourView = findViewById(R.id.tourLL);

        ((TextView)findViewById(R.id.tour_welcome_textview)).setTypeface(App.getTypeface("light"));
        ((TextView)findViewById(R.id.tour_infotext_textview)).setTypeface(App.getTypeface("light"));

        if(showWelcomeText) {
            Objects.requireNonNull(App.getService(ViewUtils.class));

            Display dm = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            dm.getSize(outSize);
            final float screenWidth = outSize.x;
            // The tour panel starts one screen width to the right. On a 1080-pixel-wide display it
            // sits at x 1080 while the welcome panel is at 0; 2 s after the fade-in ends, it moves
            // to 0 and the welcome panel moves to -1080.
            tourView.setTranslationX(screenWidth);

            welcomeTextView.setAlpha(0.0f);
            // The welcome text fades from transparent to opaque over 1500 ms after a 200 ms delay;
            // the slide is started from this animation's end callback.
            welcomeTextView.animate().setStartDelay(200).setDuration(1500).alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    long delay = TimeUnit.SECONDS.toMillis(2);
                    welcomeView.animate().translationX(-screenWidth).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(delay);
                    tourView.animate().translationX(0).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(delay);
                    // Cleared when the fade ends, before the slide has run, so a recreation after
                    // this point skips the intro and shows the tour at once.
                    showWelcomeText = false;
                }
            });
        } else {
            welcomeView.setVisibility(View.GONE);
            tourView.setTranslationX(0);
        }

        dotsLayout = (LinearLayout)findViewById(R.id.pagerDotLL);
        // The row is emptied first so that child i is the dot inflated in step i. Inflate with
        // attachToRoot returns the row, not the dot, hence the getChildAt call.
        dotsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < getPageCount(); i++) {
            inflater.inflate(R.layout.viewpager_dot, dotsLayout, true);
            View v = dotsLayout.getChildAt(i);
            v.setOnClickListener(new PageDotClickListener(this, i));
        }
        // Must come after the dots exist, because selectPage indexes them; this first call also
        // enables continue if it is still disabled.
        selectPage(FIRST_PAGE_INDEX);
    }

    /**
     * Returns a new event at half the original coordinates, keeping the times, action and meta
     * state; a touch at (400, 300) becomes (200, 150). MotionEvent.obtain gives a pooled object
     * that the caller should recycle.
     */
    public final MotionEvent scaleEvent(MotionEvent original) {
        return MotionEvent.obtain(original.getDownTime(), original.getEventTime(), original.getAction(), original.getX() / 2, original.getY() / 2, original.getMetaState());
    }

    /**
     * Marks only the dot at pageNumber as selected; a number outside 0 to 2 leaves every dot
     * unselected.
     */
    public void selectPage(int pageNumber) {
        int pageCount = getPageCount();
        for (int i = 0; i < pageCount; i++) {
            dotsLayout.getChildAt(i).setSelected(i == pageNumber);
        }

        // The first selection enables continue and fades it from alpha 0 to 1 after a 1000 ms
        // delay; later calls find it enabled and skip this.
        if(!continueButton.isEnabled()) {
            continueButton.setEnabled(true);

            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(continueButton, "alpha", 0f, 1f);
            alphaAnimation.setStartDelay(1000);
            alphaAnimation.start();
        }

        // the event is delivered through the bus's handler
        EventBus bus = App.getBus();
        bus.handler.post(EventPoster.obtain(bus, new TourPageFragment.PageSelectedEvent(pageNumber), null));
    }

    private static final String EXTRA_BUTTONS_ENABLED = "InitialTourActivity.EXTRA_BUTTONS_ENABLED";
    private static final String EXTRA_SHOULD_SHOW_WELCOME_TEXT = "InitialTourActivity.EXTRA_SHOULD_SHOW_WELCOME_TEXT";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_BUTTONS_ENABLED, continueButton.isEnabled());
        outState.putBoolean(EXTRA_SHOULD_SHOW_WELCOME_TEXT, showWelcomeText);

        super.onSaveInstanceState(outState);
    }

    public class FingerprintPagerAdapter extends TourPagerAdapter {
        public FingerprintPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            // Each fingerprint page gets its position under the key PagePostion and the
            // fingerprint flag as it stands when the page is created.
            final boolean withFingerprint = hasFingerprint;
            Fragment fragment = new FingerprintHintFragment();
            Bundle args = new Bundle();
            args.putInt("PagePostion", position);
            args.putBoolean("BestsignFingerprint", withFingerprint);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public class InfoPagerAdapter extends TourPagerAdapter {
        public InfoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment tourPageFragment = new TourPageFragment();
            Bundle args = new Bundle();
            // TourPageFragment reads this PagePosition key to pick its animation.
            args.putInt("PagePosition", position);
            tourPageFragment.setArguments(args);
            return tourPageFragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any player left from an earlier resume is stopped and released before a new one replaces
        // it.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        this.mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public boolean isNotBestSignConfirmation() {
        return false;
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        if (viewId == R.id.tourContinueButton) {
            // Ends the tour without setting a result.
            finish();
        }
    }
}
