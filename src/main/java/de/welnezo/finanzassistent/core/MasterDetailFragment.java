/*
 * Hosts a master screen in the R.id.content_list container and a stack of detail screens in
 * R.id.content. The detail screens sit on the child fragment manager's back stack, where each
 * entry's name equals the screen's unique tag, so screenByTag can map entries back to fragments.
 * Screens are pushed through startScreen or startForResult, which create a posted transaction in
 * showFragment. They are popped through handleBack, popBackTo, commitPending or the breadcrumb
 * bar. Each stack change reaches onBackStackChanged, which refreshes title, menu and breadcrumbs,
 * hands pending results to the host activity, detaches screens that left the stack and prunes the
 * per-tag FragmentState map. That map is parceled on save and read back in onCreate, after which
 * onRestoreExtraState creates or rewires the master and re-links every stacked screen.
 */
package de.welnezo.finanzassistent.core;

import com.fenbevex.bestsignswtoken.Constants2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenbevex.bestsignswtoken.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseActivity;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.DataException;
import unnamed.Navigator2;
import unnamed.ScrollableTitle;
import unnamed.Labeled;

/**
 * Acts as the Navigator2 for its child screens and listens to its own child back stack; the
 * listener is registered in onAttach.
 */
public class MasterDetailFragment extends BaseFragment implements Navigator2, FragmentManager.OnBackStackChangedListener {

    public static final int NONE = 0;

    public LinearLayout breadcrumbLayout;
    public HorizontalScrollView breadcrumbScroll;
    public View topContentView;
    /**
     * Resolved lazily by activeScreen from R.id.content_list, or created in onRestoreExtraState
     * when no master exists yet.
     */
    public BaseFragment masterFragment;
    /**
     * Together with detailView, only looked up when isInHostActivity holds; resetNavigation
     * returns early while detailView is null.
     */
    public View containerView;
    public View detailView;
    /**
     * Bound in onRestoreExtraState to the R.id.content_list view, the same container that holds
     * the master, and shown or hidden by setToolbarVisible2.
     */
    public FrameLayout toolbarContainer;
    /**
     * Optional view; setLoading, showError and setTitleRes do nothing when the layout has no
     * R.id.title_bar.
     */
    public TextView titleView;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment; it
     * defers transactions, toolbar changes and result delivery.
     */
    public Handler handler = new Handler();
    /**
     * Reset and filled through the master's listener in resetNavigation, then read and partly
     * cleared by toggleDetailTask.
     */
    public ScrollableTitle.ScrollState scrollState = new ScrollableTitle.ScrollState();
    /**
     * Screens that are on their way off the stack; onBackStackChanged detaches the ones no longer
     * found there and drops references that were collected.
     */
    public HashSet<WeakReference<BaseFragment>> detachedFragments = new HashSet<>();
    /**
     * Keyed by screen unique tag. Entries are created when a screen is shown or restored, and
     * removed in onBackStackChanged once the tag is gone from the stack. The concurrent map lets
     * that removal happen while iterating its key set.
     */
    public final Map<String,FragmentState> fragmentStates = new ConcurrentHashMap<>();

    /**
     * Installed as the master's hostCallback, so results and finish requests from the master are
     * passed on through this container's own deliverResult and finishHost.
     */
    public FragmentHostCallback fragmentListener = new FragmentHostCallback() {
        @Override public void onResult(int resultCode, Intent resultData) {
            MasterDetailFragment.this.deliverResult(resultCode,resultData);
        }
        @Override public void onFinish() {
            MasterDetailFragment.this.finishHost();
        }
    };

    /**
     * Attached only to crumbs below the top one; it reads the back stack name that
     * updateBreadcrumbsTask stored under the layout id key and pops everything above it.
     */
    public View.OnClickListener breadcrumbClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (v.getId() == R.id.button) {
                try {
                    String target = (String)v.getTag(R.layout.layout_breadcrumb_button);
                    popBackTo(target);
                } catch (DataException e) {
                    // A DataException from popBackTo is swallowed here, so the click has no
                    // further effect.
                    int logLevel = Constants2.logLevel;
                }
            }
        }
    };

    /**
     * requestCode is fixed when startForResult creates the record; resultCode stays 0 and
     * resultData stays null until the screen reports through FragmentState.onResult.
     */
    public static class PendingResult {
        public final int requestCode;
        public int resultCode = 0;
        public Intent resultData = null;
        public PendingResult(int requestCode) {
            this.requestCode = requestCode;
        }
    }

    /**
     * Per-screen host callback. fragmentRef is not written to the parcel, so after restore it is
     * null until onCreate points it back at this container.
     */
    public static class FragmentState implements BaseFragment.FragmentHostCallback, Parcelable {
        public transient WeakReference<Navigator2> fragmentRef;
        public boolean popped = false;
        public PendingResult result;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Bit 0 is popped, bit 1 marks a result, and bit 2 marks result data. The ints and the
            // Intent are written only when their bits are set, so CREATOR must test the same bits
            // in the same order. Example: a popped state whose result has no data gives 0b011 = 3,
            // followed by two ints.
            byte bitfield = (byte)(popped?1:0);
            if (result != null) {
                bitfield |= (1<<1);
                if (result.resultData != null) {
                    bitfield |= (1<<2);
                }
            }
            dest.writeByte(bitfield);
            if (result != null) {
                dest.writeInt(result.requestCode);
                dest.writeInt(result.resultCode);
                if (result.resultData != null) {
                    dest.writeParcelable(result.resultData, 0);
                }
            }
        }

        public static final Creator<FragmentState> CREATOR = new Creator<FragmentState>() {
            @Override
            public FragmentState createFromParcel(Parcel source) {
                FragmentState it = new FragmentState();
                byte bitfield = source.readByte();
                // Comparing with 1 works here because bit 0 is the only bit whose masked value can
                // equal 1.
                it.popped = ((bitfield & (1<<0)) == 1);
                if ((bitfield & (1<<1)) == (1<<1)) {
                    it.result = new PendingResult(source.readInt());
                    it.result.resultCode = source.readInt();
                    if ((bitfield & (1<<2)) == (1<<2)) {
                        // Uses this class's class loader to unparcel the Intent.
                        it.result.resultData = (Intent)source.readParcelable(FragmentState.class.getClassLoader());
                    }
                }
                return it;
            }

            @Override
            public FragmentState[] newArray(int size) {
                return new FragmentState[size];
            }
        };

        @Override
        public void onResult(int resultCode, Intent resultData) {
            // A screen started with startScreen has no PendingResult, so its reported result is
            // dropped.
            if (result != null) {
                result.resultCode = resultCode;
                result.resultData = resultData;
            }
        }

        @Override
        public void onFinish() {
            // The popped flag stops a second finish from the same screen from popping whatever
            // screen is on top by then.
            if (popped) {
                return; // already popped
            }
            // Nothing happens once the container has been collected.
            Navigator2 navigator = fragmentRef.get();
            if (navigator == null) {
                return;
            }
            // handleBack(false) queues a normal pop; popped is set only from its return value,
            // which this container's handleBack gives as true on every path.
            if (navigator.handleBack(false)) {
                popped = true;
            }
        }
    }

    /**
     * Run through refresh. It rebuilds the breadcrumb row in place: crumb i lives at child 2i and
     * its arrow at 2i+1. For example, three stack entries give button, arrow, button, arrow,
     * button, which is five children.
     */
    public Runnable updateBreadcrumbsTask = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return; // not attached
            }
            checkMainThread();
            if (breadcrumbLayout == null) {
                return; // no breadcrumb bar in this layout
            }
            BaseFragment currentFragment = currentScreen();
            int ntm;
            if (currentFragment != null) {
                ntm = currentFragment.breadcrumbMode;
            } else {
                ntm = 0;
            }
            // Mode resolution: the top detail's breadcrumbMode, then the master's, then a default
            // of 2 when a detail is shown and 1 when none is. Mode 1 hides the bar; any other
            // value shows it.
            if (ntm == 0 && activeScreen() != null) {
                ntm = activeScreen().breadcrumbMode;
            }
            if (ntm == 0) {
                ntm = currentFragment != null ? 2 : 1;
            }
            if (ntm == 1) {
                breadcrumbScroll.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams)topContentView.getLayoutParams();
                flp.topMargin = 0;
                topContentView.requestLayout();
            } else {
                breadcrumbScroll.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams)topContentView.getLayoutParams();
                Context ctx = topContentView.getContext();
                TypedArray tat = ctx.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                // Falls back to 48dp when the theme has no actionBarSize; at density 2.0 that is
                // 96 px of top margin.
                int sizePx = tat.getDimensionPixelSize(0, (int)(ctx.getResources().getDisplayMetrics().density*48.0f));
                // The TypedArray is recycled as soon as the one dimension has been read.
                tat.recycle();
                flp.topMargin = sizePx;
            }
            FragmentManager bsManager = getChildFragmentManager();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // cache crumb padding
            int firstCrumbPadding = (int)getResources().getDimension(R.dimen.margin_fixed_small);
            int crumbPadding = (int)getResources().getDimension(R.dimen.margin_fixed_normal);
            int numberOfFrames = bsManager.getBackStackEntryCount();
            if (numberOfFrames == 0) {
                breadcrumbLayout.removeAllViews();
            } else {
                for (int i = 0; i < numberOfFrames; i++) {
                    FragmentManager.BackStackEntry entry = bsManager.getBackStackEntryAt(i);
                    boolean top = (i == numberOfFrames - 1);
                    boolean bottom = (i == 0);
                    // Relies on the entry name being the tag the fragment was added with in
                    // showFragment.
                    Labeled screen = screenByTag(entry.getName());
                    // Reuses the button already at position 2i and inflates a new one only when
                    // the row is shorter.
                    TextView button = (TextView)breadcrumbLayout.getChildAt(i + i);
                    if (button == null) {
                        button = (TextView)inflater.inflate(R.layout.layout_breadcrumb_button, breadcrumbLayout, false);
                    }
                    button.setText(screen.getTitleText());
                    button.setTag(R.layout.layout_breadcrumb_button, entry.getName());
                    // The top crumb is the current screen, so it is made unclickable and drawn in
                    // the active colour without a background.
                    if (top) {
                        // top crumb
                        button.setOnClickListener(null);
                        button.setClickable(false);
                        ViewUtils.setBackground(button, null);
                        ColorStateList tcsl = getResources().getColorStateList(R.color.crumb_button_text_color_active);
                        button.setTextColor(tcsl);
                    } else {
                        // previous crumb
                        button.setOnClickListener(breadcrumbClickListener);
                        button.setClickable(true);
                        ViewUtils.setSelectableBackground(button);
                        ColorStateList tcsl = getResources().getColorStateList(R.color.crumb_button_text_color);
                        button.setTextColor(tcsl);
                    }
                    if (bottom) {
                        // The first crumb uses the smaller start padding so the row lines up with
                        // the edge.
                        button.setPadding(firstCrumbPadding, 0, crumbPadding, 0);
                    } else {
                        button.setPadding(crumbPadding, 0, crumbPadding, 0);
                    }
                    // Adds only newly inflated buttons; a reused button is already a child and
                    // would otherwise be added twice.
                    if (breadcrumbLayout.getChildCount() <= i + i) {
                        breadcrumbLayout.addView(button);
                    }
                    if (!top) {
                        // Passing breadcrumbLayout as the root attaches the arrow directly,
                        // placing it at 2i+1 right after its crumb.
                        if (breadcrumbLayout.getChildAt(i + i + 1) == null) {
                            inflater.inflate(R.layout.layout_breadcrumb_arrow, breadcrumbLayout);
                        }
                    } else {
                        // release excessive children
                        for (int j = i + i + 1; breadcrumbLayout.getChildCount() > i + i + 1; ) {
                            breadcrumbLayout.removeView(breadcrumbLayout.getChildAt(j));
                        }
                    }
                }
            }
            // After 500 ms the row has been laid out, so scrolling to its full width brings the
            // newest crumb into view.
            breadcrumbScroll.postDelayed(new Runnable() {
                @Override public void run() {
                    breadcrumbScroll.scrollTo(breadcrumbLayout.getWidth(),0);
                }
            },500);
        }
    };

    /**
     * Builds the screen through its public no-argument constructor and leaves arguments unset when
     * args is null. Any reflection failure is rethrown as a RuntimeException.
     */
    public <T extends BaseFragment&Labeled> T createFragment(Class<T> screenClass, Bundle args) {
        try {
            BaseFragment it = (BaseFragment)screenClass.getConstructor().newInstance();
            if (args != null) {
                it.setArguments(args);
            }
            return (T) it;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Weak references let detached fragments be collected. onBackStackChanged drops cleared references.
     */
    public void trackFragment(BaseFragment bf) {
        // WeakReference does not override equals, so adding the same fragment twice creates two
        // set entries.
        detachedFragments.add(new WeakReference<>(bf));
    }

    /**
     * When scrolling is enabled, the detail view grows and fades in from 30 px to the right over
     * 100 ms. Otherwise it shrinks and fades out, then is reset to INVISIBLE at full scale, alpha
     * and position so the next show starts from a known state.
     */
    public final Runnable toggleDetailTask = new Runnable() {
        @Override public void run() {
            if (scrollState.isScrollEnabled) {
                if (detailView.getVisibility() != View.VISIBLE) {
                    detailView.setVisibility(View.VISIBLE);
                    detailView.setScaleX(0);
                    detailView.setAlpha(0);
                    detailView.setTranslationX(30.0f);
                    detailView.animate().alpha(1).scaleX(1).translationX(0).setDuration(100).setListener(null).start();
                }
            } else {
                // Lowering alpha to 0.95 first marks a hide as running, so the alpha check keeps a
                // second call from restarting it.
                if (detailView.getVisibility() != View.INVISIBLE && detailView.getAlpha() == 1.0f) {
                    detailView.setAlpha(0.95f);
                    detailView.animate().alpha(0).scaleX(0).translationX(30.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // when detail view is goes out of screen, make it invisible again
                            detailView.setVisibility(View.INVISIBLE);
                            detailView.setScaleX(1);
                            detailView.setAlpha(1.0f);
                            detailView.setTranslationX(0);
                        }
                    }).start();
                }
            }
            // Cleared so the next resetNavigation does not add an old target's offset again.
            scrollState.scrollTarget = null;
        }
    };

    public @Override void attach(Activity old, BaseFragment previous) {
        // Only a reattached master changes the title; other screens are ignored.
        if (previous == activeScreen()) {
            // master has reattached, update title
            updateTitle();
        }
    }

    /**
     * Returns the fragment for the top back stack entry, or null on an empty stack; the generic
     * result is an unchecked cast.
     */
    @Override public <T extends BaseFragment&Labeled> T currentScreen() {
        FragmentManager bsManager = getChildFragmentManager();
        if (bsManager.getBackStackEntryCount() == 0) {
            return null;
        }
        String screenName = bsManager.getBackStackEntryAt(bsManager.getBackStackEntryCount() - 1).getName();
        return screenByTag(screenName);
    }

    /**
     * With create false, this may return null. New states hold a weak reference to this container
     * for onFinish.
     */
    public FragmentState getFragmentState(String tag, boolean create) {
        FragmentState fs = fragmentStates.get(tag);
        if (fs == null && create) {
            fs = new FragmentState();
            fs.fragmentRef = new WeakReference<>(this);
            fragmentStates.put(tag, fs);
        }
        return fs;
    }

    /**
     * Walks the stack top to bottom, so target ends as the bottom entry's name, and popping
     * inclusive to it clears every detail screen. On an empty stack target stays null. A missing
     * fragment makes requireNonNull throw after it was added to the list.
     */
    public @Override void commitPending() throws DataException {
        checkMainThread();
        FragmentManager bsm = getChildFragmentManager();

        ArrayList<BaseFragment> details = new ArrayList<>();
        String target = null;
        for (int i = bsm.getBackStackEntryCount()-1; i >= 0; i--) {
            BaseFragment bf = screenByTag(bsm.getBackStackEntryAt(i).getName());
            details.add(bf);
            target = bsm.getBackStackEntryAt(i).getName();
            Objects.requireNonNull(bf);
        }
        for (BaseFragment bf: details) {
            trackFragment(bf);
        }

        setToolbarVisible2(true);

        // When the activity is gone or finishing, the screens are still tracked and the toolbar
        // requested visible, but no pop is issued.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        bsm.popBackStack(target, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override public <T extends BaseFragment&Labeled> T screenByTag(String tag) {
        // Unchecked cast; returns null when no fragment carries the tag.
        return (T)getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Case-sensitive match against entry names; tag must not be null.
     */
    public final boolean hasFragment(String tag) {
        FragmentManager bsm = getChildFragmentManager();
        for (int i = bsm.getBackStackEntryCount() - 1; i >= 0; i--) {
            String entryTag = bsm.getBackStackEntryAt(i).getName();
            if (tag.equals(entryTag)) {
                return true;
            }
        }
        return false;
    }

    // pops all screens above the one with the given tag
    public <T extends BaseFragment&Labeled> void popBackTo(String tag) throws DataException {
        checkMainThread();
        FragmentManager bsm = getChildFragmentManager();
        ArrayList<BaseFragment> popped = new ArrayList<>();
        for (int i = bsm.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = bsm.getBackStackEntryAt(i);
            // The match ignores case, while popBackStack(tag, 0) below uses the exact name and
            // keeps the matched entry itself.
            if (entry.getName().equalsIgnoreCase(tag)) {
                break;
            }
            BaseFragment bf = screenByTag(entry.getName());
            popped.add(bf);
            Objects.requireNonNull(bf);
        }
        for (BaseFragment bf: popped) {
            trackFragment(bf);
        }
        // Shows the toolbar when at most one entry remains. Example: with stack A, B, C and tag B,
        // popped holds C and two entries remain, so false; with tag A, popped holds C and B and
        // one remains, so true.
        setToolbarVisible2(bsm.getBackStackEntryCount() - popped.size() <= 1);
        bsm.popBackStack(tag, 0);
    }

    @Override public void resetNavigation() {
        checkMainThread();

        // The master is asked to fill scrollState; what its listener sets decides whether the
        // detail view is positioned and shown.
        ScrollableTitle bf = activeScreen();

        if (bf == null || detailView == null) {
            return;
        }

        scrollState.isScrollEnabled = false;
        bf.addListener(scrollState);

        if (scrollState.isScrollEnabled) {
            if (scrollState.scrollTarget != null) {
                // Offsets the values by the target's y position inside containerView so they are
                // all in container coordinates.
                int[] xyOffset = ViewUtils2.computeViewOffset(0,0,scrollState.scrollTarget,containerView);
                scrollState.maxOffset += xyOffset[1];
                scrollState.minOffset += xyOffset[1];
                scrollState.scrollRange += xyOffset[1];
                scrollState.scrollOffset += xyOffset[1];
            }

            int detailHeight = detailView.getHeight();
            // Before layout the height can be 0, so an ImageView falls back to its drawable's
            // intrinsic height.
            if (detailHeight == 0 && detailView instanceof ImageView) {
                Drawable imageDrawable = ((ImageView)detailView).getDrawable();
                if (imageDrawable != null) {
                    detailHeight = imageDrawable.getIntrinsicHeight();
                }
            }

            int half = detailHeight / 2;

            // Centre of the detail view, starting at the midpoint of scrollRange and scrollOffset,
            // with maxOffset used as the lower bound and minOffset as the upper. Example: 100 and
            // 300 give 200, which stays 200 between 150 and 250.
            int detailYOffset = (scrollState.scrollRange + scrollState.scrollOffset)/2;

            if (detailYOffset < scrollState.maxOffset) {
                detailYOffset = scrollState.maxOffset;
            }

            if (detailYOffset > scrollState.minOffset) {
                detailYOffset = scrollState.minOffset;
            }

            // adjust offset
            int visiRange = containerView.getHeight() - 1;
            // Keeps the whole view inside the container. Example: detail height 80 gives half 40;
            // with container height 500, visiRange is 499, and a centre of 480 is moved to 459.
            if (detailYOffset-half < 0) {
                detailYOffset = half;
            }
            if (detailYOffset+half > visiRange) {
                detailYOffset = visiRange-half;
            }

            // check offset is in scroll range
            if (detailYOffset < scrollState.scrollRange || detailYOffset > scrollState.scrollOffset) {
                // IT'S NOT VISIBLE, SKIP IT
               scrollState.isScrollEnabled = false;
            }

            if (scrollState.isScrollEnabled) {
                // translationY is the top edge, which is the centre minus half the height.
                detailView.setTranslationY(detailYOffset - half);
            }
        }

        // call after some delay, some views aren't ready just now
        rootView.postDelayed(toggleDetailTask, 20);
    }

    /**
     * The master's title is used, replaced by the top detail's title text when not in the host
     * activity. The action bar and menu are touched only when the text changes, and
     * TextUtils.equals treats two nulls as equal.
     */
    public void updateTitle() {
        if (!isAdded()) {
            return;
        }
        checkMainThread();
        ScrollableTitle bf = activeScreen();
        CharSequence dt = null;
        if (bf != null) {
            dt = bf.getTitle();
        }
        if (!isInHostActivity()) {
            BaseFragment top = currentScreen();
            if (top != null) {
                dt = ((Labeled) top).getTitleText();
            }
        }
        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            CharSequence oldTitle = actionBar.getTitle();
            if (!TextUtils.equals(oldTitle, dt)) {
                actionBar.setTitle(dt);
                invalidateMenuOptions();
            }
        }
    }

    @Override public void refresh() {
        // Removing any pending run before reposting coalesces bursts of calls into one breadcrumb
        // rebuild 12 ms after the last.
        rootView.removeCallbacks(updateBreadcrumbsTask);
        rootView.postDelayed(updateBreadcrumbsTask, 12);
    }

    @Override public void onBackStackChanged() {
        getActivity().supportInvalidateOptionsMenu();
        updateTitle();
        refresh();

        for (final String tag: fragmentStates.keySet()) {
            if (!hasFragment(tag)) {
                FragmentState fstate = getFragmentState(tag,false);
                if (fstate.result != null) {
                    final PendingResult pending = fstate.result;
                    handler.post(new Runnable() {
                        @Override public void run() {
                            getHostActivityAs(BaseActivity.class).onActivityResult(pending.requestCode,pending.resultCode,pending.resultData);
                        }
                    });
                }
            }
        }

        // process popped out screens
        for (Iterator<WeakReference<BaseFragment>> itor = detachedFragments.iterator(); itor.hasNext();) {
            BaseFragment fragment = itor.next().get();
            if (fragment == null) {
                itor.remove();
            } else {
                // check fragment is still in backstack
                boolean isTop = false;
                FragmentManager mgr = getChildFragmentManager();
                for (int i = mgr.getBackStackEntryCount() - 1; i >= 0; i--) {
                    Labeled frag = screenByTag(mgr.getBackStackEntryAt(i).getName());
                    if (fragment == frag) {
                        isTop = true;
                        break;
                    }
                }
                if (!isTop) {
                    // when not in backstack, detach it from this navigator
                    fragment.attachNavigator(null,getFragmentState(fragment.getUniqueTag(),false));
                    itor.remove();
                }
            }
        }

        // Safe to remove while iterating because the concurrent map's key set iterator does not
        // fail on modification.
        for (String tag: fragmentStates.keySet()) {
            if (!hasFragment(tag)) {
                fragmentStates.remove(tag);
            }
        }

        // resetNavigation comes last so the detail view is placed against the stack as it now
        // stands.
        updateNavigationDrawer();
        resetNavigation();
    }

    public @Override <T extends BaseFragment&Labeled> void startScreen(Class<T> screenClass, Bundle args) {
        checkMainThread();
        showFragment(createFragment(screenClass, args),true);
    }

    /**
     * Navigator and state are attached at once, but the transaction is posted, so currentScreen
     * inside the runnable sees the stack as it is when the runnable runs. The entry is named with
     * the fragment's tag, which screenByTag depends on; addToBackEntry only controls the fade
     * transition.
     */
    public <T extends BaseFragment&Labeled> void showFragment(final T fragment, final boolean addToBackEntry) {
        checkMainThread();
        fragment.attachNavigator(this, getFragmentState(fragment.getUniqueTag(), true));
        handler.post(new Runnable() {
            @Override public void run() {
                String tag = fragment.getUniqueTag();
                FragmentManager bfm = getChildFragmentManager();
                FragmentTransaction transaction = bfm.beginTransaction();
                BaseFragment bottom = currentScreen();
                if (bottom != null) {
                    transaction.hide(bottom);
                }
                transaction.add(R.id.content, fragment, tag);
                if (addToBackEntry) {
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                }
                // add to back stack
                transaction.addToBackStack(tag);
                transaction.commit();

                // commit is asynchronous, so shouldShowDetail inside this call may still see the
                // previous top screen.
                setToolbarVisible2(false);
            }
        });
    }

    public void setToolbarVisible2(final boolean visible) {
        // runs on the main thread, posting when called from another thread
        Runnable actionCallback = new Runnable() {
            @Override public void run() {
                // The change is skipped entirely unless a detail should be shown at the moment the
                // runnable runs, and hiding uses GONE so the container frees its space.
                if (!shouldShowDetail()) {
                    return; // not now
                }
                int logLevel = Constants2.logLevel;
                toolbarContainer.setVisibility(visible?View.VISIBLE:View.GONE);
            }
        };

        if (!App.isMainThread()) {
            handler.post(actionCallback);
        } else {
            actionCallback.run();
        }
    }

    /**
     * True only on a tablet host with a detail on the stack that does not show a back button.
     */
    public boolean shouldShowDetail() {
        boolean isTablet = isHostTablet();
        BaseFragment cs = currentScreen();
        boolean showDetail = cs != null && !cs.shouldShowBackButton();
        return isTablet && showDetail;
    }

    /**
     * Always returns true, even when the stack is empty. The popped screen is recorded first so
     * onBackStackChanged can detach it once it has left the stack.
     */
    @Override public boolean handleBack(boolean hostRequest) {
        checkMainThread();

        BaseFragment cs = currentScreen();
        if (cs == null) {
            return true; // no screen on stack
        }

        detachedFragments.add(new WeakReference<>(cs));

        FragmentManager bsMgr = getChildFragmentManager();
        // The count is read before the pop, so the toolbar is requested visible when the last
        // detail is leaving.
        setToolbarVisible2(bsMgr.getBackStackEntryCount()<=1);
        if (hostRequest) {
            // A host request pops synchronously so the stack has changed before returning;
            // otherwise the pop is queued.
            bsMgr.popBackStackImmediate();
        } else {
            // pop top screen
            bsMgr.popBackStack();
        }

        return true;
    }

    /**
     * Before the fragment is added, the plain navMode field is returned. Otherwise the order is:
     * the top detail's mode, forced to 2 when its navUpEndMode is 2; then the master's; then 2 for
     * a tablet with a detail or a host activity deeper than one entry; and finally navMode.
     */
    @Override public int getNavMode() {
        if (!isAdded()) {
            return navMode;
        }
        BaseFragment currentFragment = currentScreen();
        int ntm = 0;
        if (currentFragment != null) {
            ntm = currentFragment.getNavMode();
            if (currentFragment.navUpEndMode == 2) {
                ntm = 2;
            }
        }
        if (ntm == 0 && activeScreen() != null) {
            ntm = activeScreen().getNavMode();
        }
        if (ntm == 0) {
            if ((isHostTablet() && currentFragment != null) || (isInHostActivity() && getStackDepth() > 1)) {
                // pushed multiple fragments or shifted fragment reside in host activity, enable back navigation
                ntm = 2;
            }
        }
        ntm = ntm != 0 ? ntm : navMode;
        return ntm;
    }

    /**
     * Caches the master once found; while none is found the lookup is repeated on every call.
     */
    @Override public <T extends BaseFragment&ScrollableTitle> T activeScreen() {
        if (masterFragment == null) {
            masterFragment = (BaseFragment)getChildFragmentManager().findFragmentById(R.id.content_list);
        }
        return (T)masterFragment;
    }

    public @Override void setLoading(boolean loading) {
        checkMainThread();
        if (titleView != null) {
            // The title bar doubles as a loading indicator and is hidden when not loading.
            titleView.setVisibility(loading ? View.VISIBLE:View.GONE);
        }
    }

    public @Override void setBusy(boolean busy) {
    }

    @Override public void showError(String message) {
        checkMainThread();
        if (titleView != null) {
            titleView.setText(message);
        }
    }

    @Override public void setTitleRes(int resId) {
        checkMainThread();
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public @Override <T extends BaseFragment&Labeled> void startForResult(Class<T> screenClass, Bundle args, int requestCode) {
        checkMainThread();
        T fragment = createFragment(screenClass, args);
        // The state gets its request code before the screen is shown, so a result reported by the
        // screen is kept for onBackStackChanged.
        FragmentState fs = getFragmentState(fragment.getUniqueTag(),true);
        fs.result = new PendingResult(requestCode);
        showFragment(fragment,true);
    }

    /**
     * A request to show is ignored. Requesting hidden hides the toolbar only when a detail should
     * be shown: then setToolbarVisible2(false) runs and sets GONE; otherwise
     * setToolbarVisible2(true) returns early without a change.
     */
    public @Override void setToolbarVisible(boolean visible) {
        if (!visible) {
            setToolbarVisible2(!shouldShowDetail());
        }
    }

    @Override public void onRestoreExtraState(Bundle savedInstanceState) {
        // Looks up views in the root layout; the breadcrumb bar starts hidden with no top margin
        // until updateBreadcrumbsTask decides.
        toolbarContainer = (FrameLayout)findTypedViewInRoot(R.id.content_list);
        titleView = (TextView)findTypedViewInRoot(R.id.title_bar);
        breadcrumbLayout = (LinearLayout)findTypedViewInRoot(R.id.breadcrumb_layout);
        breadcrumbScroll = (HorizontalScrollView)findTypedViewInRoot(R.id.breadcrumb_scroll);
        topContentView = findViewInRoot(R.id.content);

        if (breadcrumbLayout != null) {
            ViewUtils.enableLayoutTransitions(breadcrumbLayout);
            breadcrumbScroll.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams)topContentView.getLayoutParams();
            flp.topMargin = 0;
        }

        if (activeScreen() == null) {
            // The master class and its arguments come from this fragment's arguments.
            Class masterClass = (Class)getArguments().getSerializable("MasterDetailFragment.MASTER_CLASS_KEY");
            Bundle masterClassArgs = getArguments().getBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY");
            checkMainThread();
            try {
                // Clears any leftover detail stack before a fresh master is created.
                commitPending();

                int logLevel = Constants2.logLevel;

                masterFragment = (BaseFragment)masterClass.getConstructor().newInstance();
                masterFragment.navigator = this;
                masterFragment.hostCallback = null;
                masterFragment.hostCallback = fragmentListener;

                // The container's navUpEndMode is passed down to the master through its arguments.
                masterClassArgs = putNavUpEnd(masterClassArgs, navUpEndMode);

                masterFragment.setArguments(masterClassArgs);
                FragmentManager bsManager = getChildFragmentManager();
                FragmentTransaction it = bsManager.beginTransaction();
                // Replaces whatever sits in R.id.content_list; any failure above is rethrown as a
                // RuntimeException.
                it.replace(R.id.content_list, masterFragment, null);
                it.commit();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            masterFragment.navigator = this;
            masterFragment.hostCallback = null;
            masterFragment.hostCallback = fragmentListener;
        }

        // need to reattach all fragment stack
        FragmentManager bsm = getChildFragmentManager();
        // Re-links every restored screen to this container and its FragmentState, and hides all
        // but the top one in a single transaction without animation.
        int it = bsm.getBackStackEntryCount();
        if (it > 0) {
            // bring frames to screen
            FragmentTransaction transaction = bsm.beginTransaction();
            for (int i = 0; i<it; i++) {
                String tag = bsm.getBackStackEntryAt(i).getName();
                BaseFragment bf = screenByTag(tag);
                FragmentState fs = getFragmentState(bf.getUniqueTag(),true);
                bf.navigator = this;
                bf.hostCallback = fs;
                if (i<it-1) {
                    transaction.hide(bf);
                }
            }
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE); // no animation
            transaction.commit();
        }

        if (isInHostActivity()) {
            detailView = findViewInRoot(R.id.standalone);
            containerView = findViewInRoot(R.id.standlone_container);
        }

        // Rebuilds the breadcrumbs; the title is updated only when restoring from saved state.
        refresh();

        if (savedInstanceState != null) {
            updateTitle();
        }
    }

    @Override public void onAttach(Activity activity) {
        // Only BaseActivity hosts are accepted. The fragment registers itself as a back stack listener,
        // and onDestroy removes it unless the instance is retained.
        if (!(activity instanceof BaseActivity)) {
            throw new IllegalStateException("MasterDetailFragment require BaseActivity or one of ist descendants to work properly!");
        }

        super.onAttach(activity);

        // Listening on the child manager lets onBackStackChanged follow every detail push and pop.
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the base fragment's view is created from it.
        layoutResId = R.layout.fragment_multiscreen;

        if (savedInstanceState != null) {
            Bundle fsBundle = savedInstanceState.getBundle(STATE_FRAGMENTS);
            if (fsBundle != null) {
                // Restored states replace any held in memory; fragmentRef is not parceled, so the
                // loop below points each state back at this container.
                fragmentStates.clear();
                for (String key: fsBundle.keySet()) {
                    FragmentState fstate = fsBundle.getParcelable(key);
                    fragmentStates.put(key,fstate);
                }
                for (FragmentState fstate: fragmentStates.values()) {
                    fstate.fragmentRef = new WeakReference<Navigator2>(this);
                }
            }
        }
    }

    @Override public void onDestroy() {
        if (!getRetainInstance()) {
            getChildFragmentManager().removeOnBackStackChangedListener(this);
        }

        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();

        // Refreshes the navigation drawer every time the fragment resumes.
        updateNavigationDrawer();
    }

    public static final String STATE_FRAGMENTS = "MasterDetailFragment.FRAGMENTS_DATA_KEY";

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when there are no states, and onCreate then finds no bundle.
        if (!fragmentStates.isEmpty()) {
            Bundle fstatesBundle = new Bundle();
            Iterator<Map.Entry<String,FragmentState>> entries = fragmentStates.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String,FragmentState> entry = entries.next();
                if (entry.getValue() != null) {
                    fstatesBundle.putParcelable(entry.getKey(), entry.getValue());
                }
            }
            outState.putBundle(STATE_FRAGMENTS, fstatesBundle);
        }
    }

    /**
     * Counts detail entries only; the master is not on the back stack.
     */
    public @Override int getStackDepth() {
        return getChildFragmentManager().getBackStackEntryCount();
    }

    public @Override boolean navigateUp(boolean hostRequest) {
        checkMainThread();

        FragmentManager bsManager = getChildFragmentManager();
        // Asks each detail from top to bottom to navigate up, skipping screens with navUpEndMode 3
        // in a host activity. A refusal aborts with false, and only the first screen asked
        // receives the caller's hostRequest.
        for (int i = bsManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            BaseFragment top = screenByTag(bsManager.getBackStackEntryAt(i).getName());
            if (!isInHostActivity() || top.navUpEndMode != 3) {
                if (!top.navigateUp(hostRequest)) {
                    return false; // do not do anything, when cannot
                }
                hostRequest = false;
            }
        }

        setToolbarVisible2(true);
        BaseFragment top = activeScreen();
        if (top != null && !top.navigateUp(hostRequest)) {
            return false;
        }
        // Runs after every detail and the master have agreed.
        super.navigateUp(true);
        return true;
    }

    /**
     * True when any detail on the stack reports enabled, checking the top first; the master is
     * consulted only when the stack is empty.
     */
    public @Override boolean isEnabled2() {
        BaseFragment detailChild = currentScreen();
        if (detailChild != null) {
            if (detailChild.isEnabled2()) {
                return true;
            }
            FragmentManager m = getChildFragmentManager();
            for (int i = m.getBackStackEntryCount()-1; i >= 0; i--) {
                detailChild = screenByTag(m.getBackStackEntryAt(i).getName());
                if (detailChild.isEnabled2()) {
                    return true;
                }
            }
        } else {
            if (activeScreen() != null && activeScreen().isEnabled2()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The top detail gets the first chance, then the master, and isSyncProgressFragment decides
     * otherwise.
     */
    @Override public boolean onUpPressed() {
        BaseFragment detailChild = currentScreen();
        if (detailChild != null && detailChild.onUpPressed()) {
            return true;
        }
        detailChild = activeScreen();
        if (detailChild != null && detailChild.onUpPressed()) {
            return true;
        }
        return isSyncProgressFragment();
    }

    @Override public boolean onBackPressed() {
        BaseFragment current = currentScreen();
        if (current != null && current.onBackPressed()) {
            return true;
        }
        BaseFragment master = activeScreen();
        if (master != null && master.onBackPressed()) {
            return true;
        }
        // If no screen consumed back, the top detail is popped on a tablet, with more than one
        // entry, or when its navUpEndMode is 2. A phone with one ordinary entry returns false so
        // the host handles back.
        if (current != null) {
            int ofs = getChildFragmentManager().getBackStackEntryCount();
            if (isHostTablet() || ofs > 1 || current.navUpEndMode == 2) {
                // alternate mode back-mode processing
                handleBack(false);
                return true;
            }
        }
        return false;
    }

    /**
     * initialScreen is not used; only the title and breadcrumbs are refreshed.
     */
    public @Override void pushScreen(BaseFragment initialScreen) {
        updateTitle();
        refresh();
    }

    public @Override boolean canGoBack() {
        // True in a host activity or when no detail is on the stack.
        return isInHostActivity() || currentScreen() == null;
    }

}
