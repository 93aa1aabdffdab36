/*
 * Hosts a three-page pager (balance, budget, events) and hands almost every navigation call
 * straight to this.navigator. onRestoreExtraState builds the adapter, wires the tab strip to the
 * pager, moves to the tab saved under "extraType" and sets the title, while onCreate and
 * onSaveInstanceState read and write that same key, so selectedTab survives recreation. Back, up
 * and scroll listeners go to the page fragment that createFragment returns for selectedTab.
 * viewModel holds an ActionType, which is set through ViewModeEvent and decides whether the
 * refresh menu item is visible.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.category.category.LimitInvalidateService;
import de.welnezo.finanzassistent.model.bind.BindableView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.widgets.PagerSlidingTabStrip;
import de.welnezo.finanzassistent.widgets.ViewPagerEx;

/**
 * Fragement containing the cockpit ViewPager.
 */
public class CockpitPagerFragment extends BaseFragment implements ScrollableTitle, Navigator2, ViewPager.OnPageChangeListener {
    /**
     * Posted to set a view mode on this fragment; onViewModeEvent writes actionType into
     * viewModel.value.
     */
    public static class ViewModeEvent {
        public final ActionType actionType;

        public ViewModeEvent(ActionType actionType) {
            this.actionType = actionType;
        }
    }

    /**
     * Posted on the app bus by onPageSelected only for page 0 (BALANCE) or page 1 (BUDGET); the
     * events page posts nothing.
     */
    public static class TabChangeEvent {
        public BudgetType budgetType;

        public TabChangeEvent(BudgetType typ) {
            budgetType = typ;
        }
    }

    /**
     * Created in createViewModel and re-read from super.viewModel in onRestoreExtraState and
     * onPrepareOptionsMenu; its value holds the current ActionType.
     */
    public EnumValueParcelable viewModel;
    public ViewPagerEx viewPager;

    public CockpitPagerAdapter pagerAdapter;

    /**
     * Index of the shown page: 0 balance, 1 budget, 2 events; stays -1 until onCreate,
     * onRestoreExtraState or onPageSelected sets it.
     */
    public int selectedTab = -1;

    /**
     * This method and the other plain navigation overrides forward to navigator unchanged, so
     * navigator must be non-null before any of them is called.
     */
    @Override
    public void resetNavigation() {
        this.navigator.resetNavigation();
    }

    @Override
    public <T extends BaseFragment & Labeled> T currentScreen() {
        return this.navigator.currentScreen();
    }

    @Override
    public <T extends BaseFragment & Labeled> T screenByTag(String tag) {
        return this.navigator.screenByTag(tag);
    }

    @Override
    public void setLoading(boolean state) {
        this.navigator.setLoading(state);
    }

    @Override
    public <T extends BaseFragment & Labeled> void startForResult(Class<T> fragment, Bundle args, int sc) {
        this.navigator.startForResult(fragment, args, sc);
    }

    @Override
    public <T extends BaseFragment & Labeled> void startScreen(Class<T> fragment, Bundle args) {
        this.navigator.startScreen(fragment, args);
    }

    @Dispatch
    public void onViewModeEvent(ViewModeEvent event) {
        // The BindableView registered in onBindViewModel reacts to model changes by invalidating
        // the options menu, so onPrepareOptionsMenu recomputes the refresh item for the new mode.
        this.viewModel.value.setValue2(event.actionType);
    }

    @Dispatch
    public void onSideMenuEvent(TransitionHolder drawerEvent) {
        // Only an opened drawer is tracked; other drawer states are ignored.
        if (drawerEvent.state == TransitionHolder.State.OPENED) {
            EventTracker.getInstance().trackSimpleEvent("Finzanzcockpit zu Sidemenü");
        }
    }

    @Override
    public void attach(Activity activity, BaseFragment parent) {
        this.navigator.attach(activity, parent);
    }

    @Override
    public void commitPending() throws DataException {
        this.navigator.commitPending();
    }

    @Override
    public void setTitleRes(int resid) {
        this.navigator.setTitleRes(resid);
    }

    @Override
    public void pushScreen(BaseFragment fragment) {
        this.navigator.pushScreen(fragment);
    }

    @Override
    public boolean handleBack(boolean fromOnBackPress) {
        return this.navigator.handleBack(fromOnBackPress);
    }

    @Override
    public void setToolbarVisible(boolean state) {
        this.navigator.setToolbarVisible(state);
    }

    @Override
    public void onPageSelected(int position) {
        // Saving the position here makes activeScreen, onBackPressed and onUpPressed route to the
        // page the user now sees.
        this.selectedTab = position;

        if (position == 0 || position == 1) // Fires an event if the Balance or Budget view is shown.
        {
            App.getBus().post(new TabChangeEvent(position == 0 ? BudgetType.BALANCE : BudgetType.BUDGET));
        }

    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showError(String error) {
        this.navigator.showError(error);
    }

    @Override
    public Parcelable createViewModel() {
        // Keeps its own typed reference to the model it hands to the base class.
        return this.viewModel = new EnumValueParcelable();
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        this.viewModel = (EnumValueParcelable) super.viewModel;

        int actionType;

        // The layout set in onCreate must contain R.id.pager and R.id.custom_tab, or the casts and
        // calls below fail.
        this.viewPager = (ViewPagerEx) findTypedViewInRoot(R.id.pager);

        // The same isHostTablet flag enables swiping and decides whether setCurrentItem below
        // animates.
        this.viewPager.setSwipeAllowed(isHostTablet());

        // Built on the child fragment manager, so the adapter constructor can pick up page
        // fragments that manager has already restored.
        this.pagerAdapter = new CockpitPagerAdapter(getChildFragmentManager());

        this.viewPager.setAdapter(this.pagerAdapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewInRoot(R.id.custom_tab);

        tabs.setVisibility(View.VISIBLE);

        tabs.setViewPager(this.viewPager);

        tabs.setScrollOnTabSelect(true);

        tabs.setOnPageChangeListener(this);

        // Defaults to tab 0 without saved state. Example: on a fresh start selectedTab is -1 and
        // actionType 0, so the branch moves to page 0 and sets the transactions title; if onCreate
        // already read the same saved value, the two are equal and the branch is skipped.
        actionType = savedInstanceState != null ? savedInstanceState.getInt("extraType", 0) : 0;

        if (this.selectedTab != actionType) {
            this.selectedTab = actionType;
            this.viewPager.setCurrentItem(this.selectedTab, isHostTablet());

            // Balance and budget share the transactions title; only the events page uses its own.
            switch (this.selectedTab) {
                case 0:
                case 1:
                    this.navigator.setTitleRes(R.string.transactions);
                    break;
                case 2:
                    this.navigator.setTitleRes(R.string.events);
            }

            // A DataException from commitPending is caught, so the loading flag and title below
            // are still set.
            try {
                if (this.navigator != null) {
                    this.navigator.commitPending();
                }
            } catch (DataException constants1) {
                int logLevel = LogConfig.level;
            }
        }

        // Runs whether or not the branch above ran: tab 2 gets the events title, any other value
        // the transactions title.
        this.navigator.setLoading(true);
        this.navigator.setTitleRes(this.selectedTab != 2 ? R.string.transactions : R.string.events);
    }

    @Override
    public <T extends BaseFragment & ScrollableTitle> T activeScreen() {
        // createFragment builds the page on first use; for a selectedTab outside 0..2 it returns
        // null.
        return (T) this.pagerAdapter.createFragment(this.selectedTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 319 the options menu is rebuilt and
        // LimitInvalidateService.invalidateAll runs whether or not result data came back.
        if (requestCode == 319) {
            if (data != null) {
                DatePickerFragment.DatePickerArgs datePickerParams = (DatePickerFragment.DatePickerArgs) data.getSerializableExtra("DatePickerFragment.ID_PARAMS");
            }

            invalidateMenuOptions();

            LimitInvalidateService.invalidateAll();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the view exists, so onRestoreExtraState can compare the saved tab against
        // it.
        if (savedInstanceState != null) {
            this.selectedTab = savedInstanceState.getInt("extraType");
        }

        this.setHasOptionsMenu(true);
        // This layout supplies the pager and tab strip that onRestoreExtraState looks up.
        this.layoutResId = R.layout.fragment_pager_screen;
        super.setTitleRes(R.string.title_finance_cockpit);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the menu in optionsMenu before inflating the navigation items into it.
        this.optionsMenu = menu;
        inflater.inflate(R.menu.navigation_group, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem refresh = menu.findItem(R.id.action_refresh);

        if (refresh != null) {
            // Refresh is shown when the mode is NONE, or when it is DETAIL and the fragment sits
            // in its host activity; viewModel is re-read from the base class first.
            refresh.setVisible((this.viewModel = (EnumValueParcelable) super.viewModel).value.getValue() == ActionType.NONE | (this.isInHostActivity() && this.viewModel.value.getValue() == ActionType.DETAIL));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Same key that onCreate and onRestoreExtraState read back.
        state.putInt("extraType", this.selectedTab);
    }

    @Override
    public int getStackDepth() {
        return this.navigator.getStackDepth();
    }

    @Override
    public void setBusy(boolean state) {
        this.navigator.setBusy(state);
    }

    @Override
    public boolean onUpPressed() {
        // Needs selectedTab in 0..2, because createFragment returns null for other positions.
        return this.pagerAdapter.createFragment(this.selectedTab).onUpPressed();
    }

    @Override
    public boolean onBackPressed() {
        return this.pagerAdapter.createFragment(this.selectedTab).onBackPressed();
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        // Read-only binding: the view never writes back, so getValueForModel has nothing to supply
        // and only change notifications are used.
        binder.builder(this.viewModel.value, new BindableView(this) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                ActionType modeValue = (ActionType) newValue;
                CockpitPagerFragment.this.invalidateMenuOptions();
            }

            @Override
            public Object getValueForModel() {
                return null;
            }
        }).readOnly().build();
    }

    @Override
    public void addListener(ScrollableTitle.ScrollState listener) {
        ((ScrollableTitle) this.pagerAdapter.createFragment(this.selectedTab)).addListener(listener);
    }

    @Override
    public boolean canGoBack() {
        return this.navigator.canGoBack();
    }

    @Override
    public void refresh() {
        this.navigator.refresh();
    }

    /**
     * Keeps one fragment per page; each is found by tag in the constructor or created lazily in
     * createFragment.
     */
    public class CockpitPagerAdapter extends BaseFragmentPagerAdapter {
        public CategoryListFragment balanceFragment;
        public CategoryListFragment budgetFragment;
        public EventListFragment eventFragment;

        public CockpitPagerAdapter(FragmentManager fm) {
            super(fm);
            // Reuses fragments the manager has restored and reattaches each found one to this
            // fragment and its hostCallback.
            this.balanceFragment = (CategoryListFragment) this.fragmentAt(fm, 0);
            this.budgetFragment = (CategoryListFragment) this.fragmentAt(fm, 1);
            this.eventFragment = (EventListFragment) this.fragmentAt(fm, 2);

            if (this.balanceFragment != null) {
                this.balanceFragment.attachNavigator(CockpitPagerFragment.this, CockpitPagerFragment.this.hostCallback);
            }

            if (this.budgetFragment != null) {
                this.budgetFragment.attachNavigator(CockpitPagerFragment.this, CockpitPagerFragment.this.hostCallback);
            }

            if (this.eventFragment != null) {
                this.eventFragment.attachNavigator(CockpitPagerFragment.this, CockpitPagerFragment.this.hostCallback);
            }

        }

        @Override
        public int getCount() {
            // Always three pages, matching the three cases of createFragment.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int res;
            switch (position) {
                case 0:
                    res = R.string.category_balance;
                    break;
                case 1:
                    res = R.string.category_budget;
                    break;
                case 2:
                    res = 2131821008;
                    break;
                default:
                    res = 2131820745;
            }

            return CockpitPagerFragment.this.getString(res);
        }

        public final Fragment fragmentAt(FragmentManager fm, int position) {
            // Builds the tag "android:switcher:<pager id>:<position>", so position 1 looks up
            // "android:switcher:<id>:1".
            return fm.findFragmentByTag(String.format("android:switcher:%s:%s", R.id.pager, position));
        }

        @Override
        public BaseFragment createFragment(int position) {
            // A new page gets navUpEndMode copied from this fragment; the two category lists also
            // get "extraViewMode" 0 or 1, while the events list gets no arguments.
            switch (position) {
                case 0:
                    if (this.balanceFragment == null) {
                        this.balanceFragment = new CategoryListFragment();
                        this.balanceFragment.navUpEndMode = CockpitPagerFragment.this.navUpEndMode;
                        this.balanceFragment.updateNavigationDrawer();
                        Bundle args = new Bundle();
                        args.putInt("extraViewMode", 0);
                        this.balanceFragment.setArguments(args);
                    }

                    // Set on every call, not only on creation, so a reused fragment always points
                    // at this instance and its current hostCallback.
                    this.balanceFragment.navigator = CockpitPagerFragment.this;
                    this.balanceFragment.hostCallback = CockpitPagerFragment.this.hostCallback;
                    return this.balanceFragment;
                case 1:
                    if (this.budgetFragment == null) {
                        this.budgetFragment = new CategoryListFragment();
                        this.budgetFragment.navUpEndMode = CockpitPagerFragment.this.navUpEndMode;
                        this.budgetFragment.updateNavigationDrawer();
                        Bundle bUndl = new Bundle();
                        bUndl.putInt("extraViewMode", 1);
                        this.budgetFragment.setArguments(bUndl);
                    }

                    this.budgetFragment.navigator = CockpitPagerFragment.this;
                    this.budgetFragment.hostCallback = CockpitPagerFragment.this.hostCallback;
                    return this.budgetFragment;
                case 2:
                    if (this.eventFragment == null) {
                        this.eventFragment = new EventListFragment();
                        this.eventFragment.navUpEndMode = CockpitPagerFragment.this.navUpEndMode;
                        this.eventFragment.updateNavigationDrawer();
                    }

                    this.eventFragment.navigator = CockpitPagerFragment.this;
                    this.eventFragment.hostCallback = CockpitPagerFragment.this.hostCallback;
                    return this.eventFragment;
                default:
                    return null;
            }
        }
    }
}
