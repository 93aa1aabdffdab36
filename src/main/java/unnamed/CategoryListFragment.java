/*
 * Shows the cockpit's category list in one of two modes, balance or budget, with a header of
 * totals for that mode and a contextual action mode for deleting or editing the selected category.
 * Most state lives in the CounterViewModel: mode, expanded flag, selection, period and period
 * offset. This fragment reads and writes that model, and onBindViewModel binds its values to the
 * views looked up in onRestoreExtraState. Methods marked @Dispatch take bus events that either
 * reload the model through startLoading or reopen the detail page of the selected category.
 * Detail, editor, add, date range and remove screens are launched through posted runnables after
 * the mode holder's ActionType is set. onActivityResult then moves that ActionType on according to
 * request codes 300 to 307.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.category.category.CategoryCalculatingService;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.bind.BaseAdapterListView;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.TextViewDoubleView;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityBooleanView;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityViewView;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.Nullable;

import unnamed.CounterViewModel.CategoryItem;

/**
 * Category list of the cockpit, shown either in balance or in budget mode.
 */
public class CategoryListFragment extends BaseFragment implements ItemSelector, View.OnClickListener, ScrollableTitle, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionMode2.Callback
{
    /**
     * Fallback for the "extraViewMode" argument. A value of 0 means balance mode, shown expanded
     * from the start; any other value means budget mode, shown collapsed.
     */
    public static final int DEFAULT_VIEW_MODE = 0;

    // Header view
    public LinearLayout headerLayout;
    /**
     * Shows the period label through the binding set up in onBindViewModel.
     */
    public TextView titleView;
    /**
     * expandIcon is the view with id category_cockpit_next and collapseIcon is the one with id
     * category_cockpit_back. In onClick both step the period through bus events. Their visibility
     * is bound to prevButtonVisibility and nextButtonVisibility, in that order.
     */
    public ImageView expandIcon, collapseIcon;

    // Model / adapter
    public CounterViewModel        mVm;
    /**
     * The adapter's second constructor argument is this fragment, which answers getViewType and
     * createHolder to choose the row type and the holder class.
     */
    public ItemAdapter<CategoryItem>    adapter;
    /**
     * Set in onPrepareActionMode and cleared only in onDestroyActionMode. Row holders read it to
     * decide whether the selected row is highlighted.
     */
    public ActionMode2                   actionMode;

    /**
     * Only the header views of the mode chosen in onRestoreExtraState are looked up, so the views
     * of the other mode stay null.
     */
    public TextView   balanceAmountView;

    public ListView    listView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = 2131492965;

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void finishActionMode()
    {
        if (actionMode != null)
        {
            actionMode.finish();
            adapter.notifyDataSetChanged();
        }
    }

    // UI
    public ProgressBar  progressBar;
    /**
     * Inflated from one of two layouts depending on mode and added as a header that cannot be
     * selected, so every list position is shifted by getHeaderViewsCount.
     */
    public View         headerView;

    public TextView budgetTotalView;
    public TextView budgetSpentView;
    public TextView budgetRemainingView;
    public TextView budgetPercentView;
    public TextView budgetStatusView;

    public TextView balanceIncomeView;
    public TextView balanceExpenseView;

    /**
     * Looks up the views, builds the header for the current mode and creates the adapter. On first
     * creation it seeds mode, expanded flag and period. On re-creation inside the host, while
     * expanded and with no other action pending, it reopens the detail page of the selected
     * category.
     */
    @Override
    public void onRestoreExtraState(Bundle savedInstanceState)
    {
        // mVm is reassigned from viewModel here and again in onResume, onActivityResult and
        // onBindViewModel, so it always follows the model the base fragment currently holds.
        mVm = (CounterViewModel) viewModel;
        // Arguments are read only on first creation; after re-creation, mode and expanded flag
        // come from the restored model.
        if (savedInstanceState == null)
        {
            final int mode = getArguments().getInt("extraViewMode", DEFAULT_VIEW_MODE);
            // Example: extraViewMode 0 gives BALANCE with expanded true, while 1 gives BUDGET with
            // expanded false.
            mVm.mode.setValue2(mode == 0 ? BudgetType.BALANCE : BudgetType.BUDGET);
            mVm.expanded.setValue2(mode == 0);
        }

        headerLayout = findTypedViewInRoot(R.id.category_details_header);
        titleView    = findTypedViewInRoot(R.id.category_cockpit_title);
        expandIcon = findTypedViewInRoot(R.id.category_cockpit_next);
        collapseIcon = findTypedViewInRoot(R.id.category_cockpit_back);
        headerLayout.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        collapseIcon.setOnClickListener(this);

        listView     = (ListView) rootView.findViewById(2131297128);
        progressBar  = (ProgressBar) rootView.findViewById(2131296836);

        // Header view
        if (mVm.mode.getValue2() == BudgetType.BALANCE)
        {
            // The header layout and the amount fields depend on mode, so the mode must already be
            // set at this point; a later mode change does not rebuild the header.
            headerView = getActivityInflater().inflate(2131493241, listView, false);
            balanceAmountView    = (TextView) headerView.findViewById(R.id.fragment_overview_balance_amount);
            balanceIncomeView    = (TextView) headerView.findViewById(R.id.fragment_overview_balance_income);
            balanceExpenseView   = (TextView) headerView.findViewById(R.id.fragment_overview_balance_expense);
        }
        else
        {
            headerView = getActivityInflater().inflate(2131493242, listView, false);
            budgetTotalView     = (TextView) headerView.findViewById(R.id.fragment_overview_budget_total);
            budgetSpentView     = (TextView) headerView.findViewById(R.id.fragment_overview_budget_spent);
            budgetRemainingView = (TextView) headerView.findViewById(R.id.fragment_overview_budget_remaining);
            budgetPercentView   = (TextView) headerView.findViewById(R.id.fragment_overview_budget_percent);
            budgetStatusView    = (TextView) headerView.findViewById(R.id.fragment_overview_budget_status);
        }

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Passing false as the selectable flag keeps header taps away from onItemClick. Item
        // handlers subtract the header count to get model indices.
        listView.addHeaderView(headerView, null, false);

        adapter = new ItemAdapter<>(getActivityInflater(), this);
        // The adapter starts with the model's current list; later lists arrive through the
        // listener bound in onBindViewModel.
        adapter.setItems(mVm.categories);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        if (savedInstanceState == null) // This is the initial
        {
            final boolean flag = DateFormatter.hasDayOfMonth();
            // Example: a stored PROFILE period becomes MONTH when hasDayOfMonth is false and stays
            // PROFILE when it is true; MONTH or any other stored value passes through unchanged.
            final ReportPeriod storedPeriod = App.locate(CategoryHelper.class).loadRangePreference();
            // The PROFILE period is replaced by MONTH unless a payday is set; every other stored
            // period is used as is.
            mVm.period.setValue2(storedPeriod == ReportPeriod.PROFILE && !flag ? ReportPeriod.MONTH : storedPeriod);

            // Only in budget mode, and only on first creation, the calculating service is started
            // with an intent that carries no extras.
            if (mVm.mode.getValue() == BudgetType.BUDGET) // budget mode
            {
                // Refresh calculations here:
                final Context a = getActivity();
                final int refreshState = CategoryCalculatingService.REFRESH_STATE_IDLE;
                final Intent serviceIntent = new Intent(a, CategoryCalculatingService.class);
                App.context.startService(serviceIntent);
            }
        }
        else if (isInHostActivity() && mVm.expanded.getValue2() && getModeHolder().value.getValue() == ActionType.NONE) // restore details, only in host and expanded mode
        {
            // A missing selection falls back to the first category. If that category cannot open a
            // detail page, the selection is cleared again.
            if (mVm.selectedIndex.getValue() == null) mVm.selectedIndex.setValue2(0);

            if (!openCategoryDetails(mVm.findSelected()))
            {
                mVm.selectedIndex.setValue2(null); // no selection
            }
        }
    }

    /**
     * Casts the navigator to CockpitPagerFragment and returns its view model as the mode holder,
     * or null when no navigator is set. The cast throws ClassCastException if the navigator is any
     * other type.
     */
    public EnumValueParcelable getModeHolder()
    {
        final CockpitPagerFragment fragment = (CockpitPagerFragment) navigator;
        return fragment != null ? fragment.viewModel : null;
    }

    /** Updates action type and opens the category editor. */
    public final void openEditor(final CategoryItem item, final boolean openAfterEdits)
    {
        // Does nothing for a null item or while collapsed. clearEditState first resets the action
        // to NONE and commits pending navigation, and only then is EDIT set. With openAfterEdits
        // true the arguments also carry extraEditLimit.
        if (item == null || !mVm.expanded.getValue2()) return;
        clearEditState();
        getModeHolder().value.setValue2(ActionType.EDIT);

        final Bundle bundle = new Bundle(); // arguments
        CategoryEditFragment.buildArguments(bundle, item.parentId, item.categoryId, mVm.mode.getValue2());
        if (openAfterEdits) bundle.putBoolean("extraEditLimit", true);
        // Posting delays the launch until the current event has been handled. The editor's result
        // comes back in onActivityResult as request 302.
        rootView.post(new Runnable()
        {
            @Override
            public void run()
            {
                launchFragmentActivityForResult(CategoryEditFragment.class, bundle, 302);
            }
        });
    }

    /**
     * Sets the action to NONE and commits pending navigator work, but only when the fragment is
     * added, has a navigator and is expanded. A DataException is caught and not rethrown, so
     * callers always continue.
     */
    public void clearEditState()
    {
        try
        {
            if (!isAdded() || !hasNavigator() || !mVm.expanded.getValue2()) return; // skip this if we're collapsed
            getModeHolder().value.setValue2(ActionType.NONE);
            navigator.commitPending();
        }
        catch(DataException dbe)
        {
            int logLevel = LogConfig.level;
        }
    }

    /** Returns true if the item has a detail page; the page is opened when the list is expanded and attached. */
    public final boolean openCategoryDetails(final CategoryItem item)
    {
        // Callers must check expanded first, since a collapsed list throws IllegalStateException.
        // It returns false for a null item, and in budget mode for an item without budgetLimit,
        // after resetting the action; callers respond by clearing the selection.
        if (!mVm.expanded.getValue2()) throw new IllegalStateException();
        if (item == null || (mVm.mode.getValue() != BudgetType.BALANCE && item.budgetLimit == null))
        {
            clearEditState();
            return false; // null -> skip detail page
        }

        // When detached, it reports true so callers keep their selection, but it opens nothing.
        if (!mVm.expanded.getValue2() || !isAdded()) return true;

        EventTracker.getInstance().trackEvent("ShowCategoryDetails", CategoryUiHelpers.newBuilder("(").append(item.name).append(")").toString());
        clearEditState();
        // Setting DETAIL takes the holder away from NONE, which the reopen checks in
        // onRestoreExtraState and onViewModelReady require before they open another page.
        getModeHolder().value.setValue2(ActionType.DETAIL);

        final Bundle bundle = new Bundle(); // arguments
        // System sub categories open read-only: IS_EDITABLE is false for them.
        final boolean canEdit = !item.isSystemSubCategory();
        final long categoryId = item.categoryId;
        // RANGE_KEY holds the period's code and VIEW_TYPE_KEY the mode's ordinal, both read when
        // the arguments are built.
        final int range = mVm.period.getValue2().code;
        final BudgetType budgetType = mVm.mode.getValue2();
        bundle.putLong("EVENT_KEY", categoryId);
        bundle.putInt("VIEW_TYPE_KEY", budgetType.ordinal());
        bundle.putInt("RANGE_KEY", range);
        bundle.putBoolean("IS_EDITABLE", canEdit);

        if (isTopOfNavigator()) putNavUpEnd(bundle, 3);
        // The detail page is launched from a posted CategoryDetailsLauncher, so it starts after
        // the current handler returns.
        rootView.post(new CategoryDetailsLauncher(this, bundle));
        return true;
    }

    /** Expands or collapses this list when the cockpit tab changes. */
    @SuppressWarnings("UnusedDeclaration")
    @Dispatch
    public void onViewModeChanged(CockpitPagerFragment.TabChangeEvent event)
    {
        // An event for the other mode collapses this list: it scrolls to the top and ends any
        // action mode. An event for this list's own mode expands it, tracks the view, resets
        // navigation and, inside the host, reopens details.
        if (event.budgetType != mVm.mode.getValue())
        {
            if (!mVm.expanded.getValue2()) return; // already collapsed
            mVm.expanded.setValue2(Boolean.FALSE);
            listView.smoothScrollToPosition(0);
            finishActionMode();
            return;
        }


        if (mVm.expanded.getValue2()) return; // already expanded
        if (mVm.mode.getValue2() == BudgetType.BALANCE)
            EventTracker.getInstance().trackSimpleEvent("Finanzcockpit Umsatzview");
        else EventTracker.getInstance().trackSimpleEvent("Finanzcockpit Budgetview");

        mVm.expanded.setValue2(Boolean.TRUE);
        if (hasNavigator()) navigator.resetNavigation();

        // Outside the host activity no detail page is opened, so the selection is cleared.
        if (isInHostActivity())
        {
            // Show detail view when re-opening this
            CategoryItem selectedCategory = mVm.findCategory(mVm.selectedCategoryId.getValue());
            // The remembered category id may be gone after a reload; index 0 then selects the
            // first category instead.
            if (selectedCategory == null)
            {
                mVm.selectedIndex.setValue2(0);
                selectedCategory = mVm.findSelected();
            }

            if (!openCategoryDetails(selectedCategory))
            {
                mVm.selectedIndex.setValue2(null); // no selection
            }
        }
        else mVm.selectedIndex.setValue2(null);
    }

    /** Update the budget information of the categories. */
    @SuppressWarnings({"UnusedDeclaration"})
    @Dispatch
    public void onBudgetUpdated(RowIdHolder event)
    {
        // Only an added fragment in budget mode reacts, and only a null rowId triggers a reload;
        // events that carry a row id change nothing here.
        if (!isAdded() || mVm.mode.getValue() != BudgetType.BUDGET) return;

        if (event.rowId == null)
        {
            mVm.startLoading();
        }
    }

    /** Reload the budget list. */
    @SuppressWarnings({"UnusedDeclaration"})
    @Dispatch
    public void onBudgetPeriodChanged(TimeHolder h)
    {
        if (!isAdded() || mVm.mode.getValue() != BudgetType.BUDGET) return; // no need to react here for other screens
        mVm.startLoading();
    }

    /** Refresh details once the list of this model was updated. */
    @SuppressWarnings("UnusedDeclaration")
    @Dispatch
    public void onViewModelReady(final CounterViewModel.ListUpdateEvent event)
    {
        // Events for another model instance are ignored by comparing identity. Navigation resets
        // on every update of this model, but details are reopened only when hosted, expanded and
        // idle.
        if (!isAdded() || event.owner != mVm) return;
        if (hasNavigator()) navigator.resetNavigation();

        if (!isInHostActivity() || !mVm.expanded.getValue2() || getModeHolder().value.getValue() != ActionType.NONE) return; // only in host and expanded mode

        // Show detail view when re-opening this
        CategoryItem selectedCategory = mVm.findCategory(mVm.selectedCategoryId.getValue());
        if (selectedCategory == null)
        {
            mVm.selectedIndex.setValue2(0);
            selectedCategory = mVm.findSelected();
        }

        if (!openCategoryDetails(selectedCategory))
        {
            mVm.selectedIndex.setValue2(null); // no selection
        }
    }

    /** Steps the period offset forward (index 1) or backward. */
    @SuppressWarnings({"UnusedDeclaration"})
    @Dispatch
    public void onMonthStepped(CounterViewModel.IndexHolder event)
    {
        // Example: with offset 0, index 1 checks isPeriodSelectable(1) and sets the offset to 1,
        // and any other index checks -1. A null offset counts as 0 for the check, but the update
        // itself reads getValue2.
        switch(event.index)
        {
            case 1: if (mVm.isPeriodSelectable(ObjectUtils2.valueOrDefault(mVm.periodOffset.getValue(), 0) + 1)) mVm.periodOffset.setValue2(mVm.periodOffset.getValue2() + 1); break;
            default:
                        if (mVm.isPeriodSelectable(ObjectUtils2.valueOrDefault(mVm.periodOffset.getValue(), 0) - 1)) mVm.periodOffset.setValue2(mVm.periodOffset.getValue2() - 1); break;
        }
    }
    
    /** Reload when a recurring rule was added, removed or moved to another category. */
    @SuppressWarnings({"UnusedDeclaration"})
    @Dispatch
    public void onRecurringRuleChanged(final EntityChange.RecurringTxRuleChange event)
    {
        // The exclusive or is true when exactly one side is null, meaning a rule was added or
        // removed. When both sides are present, a reload happens only if the category id differs.
        // When both are null, nothing happens.
        if ((event.oldValue == null) ^ (event.newValue == null)) // added or removed
            mVm.startLoading();

        else if (event.oldValue != null && !ObjectUtils.equal(((RecurringTxRule) event.oldValue).getCategoryId(), event.newValue.getCategoryId()))
            mVm.startLoading(); // category changed
    }

    @SuppressWarnings({"UnusedDeclaration"})
    @Dispatch
    public void onCategorySelected(final CounterViewModel.CategoryIdHolder event)
    {
        // Removes the category whose id matches the event, passing false as the second argument;
        // findCategory's result is passed on as is, including null for an unknown id.
        mVm.removeCategory(mVm.findCategory(event.categoryId), false);
    }

    /** Syncs the list selection with the selected category. */
    @SuppressWarnings({"UnusedDeclaration"})
    @Dispatch
    public void onTransactionCategoryChanged(CounterViewModel.SelectionEvent event)
    {
        // Only while collapsed does the index follow the new id; a negative index, meaning not
        // found, becomes a null selection. While expanded the index stays and only navigation and
        // action mode are refreshed.
        final boolean selectionChanged = !ObjectUtils.equal(mVm.selectedCategoryId.getValue(), event.selectedId);
        if (selectionChanged)
        {
            final int newIndex = mVm.indexOfCategory(event.selectedId);
            if (!mVm.expanded.getValue2())
                mVm.selectedIndex.setValue2(newIndex < 0 ? null : newIndex);
        }

        if (isAdded() && mVm.expanded.getValue2())
        {
            navigator.resetNavigation();
            if (actionMode != null)
            {
                // invalidate has the action mode prepare again, which recomputes its title and
                // which delete and edit items are visible for the new selection.
                actionMode.invalidate();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressWarnings({"UnusedDeclaration"})
    @Dispatch
    public void onUmsatzCategoryChanged(final EntityChange.UmsatzChange event)
    {
        // Same rule as for recurring rules: a reload when a transaction is added or removed, or
        // when its category id changes.
        if ((event.oldValue == null) ^ (event.newValue == null)) // added or removed
            mVm.startLoading();

        else if (event.oldValue != null && !ObjectUtils.equal(((Umsatz) event.oldValue).getKategorieId(), event.newValue.getKategorieId()))
            mVm.startLoading(); // category changed
    }

    @Override
    public void onClick(final View v)
    {
        switch(v.getId())
        {
            // Ignored while the date range screen is already the active action, so repeated taps
            // launch only one screen. clearEditState sets NONE first, and then DATE_RANGE replaces
            // it.
            case R.id.category_details_header:
            {
                if (getModeHolder().value.getValue() == ActionType.DATE_RANGE) break;
                clearEditState();
                finishActionMode();

                getModeHolder().value.setValue2(ActionType.DATE_RANGE);
                rootView.post(new ShowScreenTask(this));
                break;
            }

            // The back view posts index 1 and the next view posts index 2. onMonthStepped adds one
            // to the offset for index 1 and subtracts one for any other index. Posting through the
            // bus handler delays delivery.
            case R.id.category_cockpit_back:
            {
                EventBus bus = App.getBus();
                bus.handler.post(EventPoster.obtain(bus, new CounterViewModel.IndexHolder(1), null));
                break;
            }
            case R.id.category_cockpit_next:
            {
                EventBus bus = App.getBus();
                bus.handler.post(EventPoster.obtain(bus, new CounterViewModel.IndexHolder(2), null));
                break;
            }

            // The row caption's tag holds the categoryId set in CategoryRowHolder.release. The
            // click toggles that category's sub categories through a partial, non-cancellable load
            // on the single-thread executor.
            case R.id.category_view_caption:
            {
                if (v.getTag() instanceof Long)
                {
                    Long id = (Long) v.getTag();
                    CategoryItem item = mVm.findCategory(id);
                    if (item != null)
                    {
                        // Only opening is tracked: an item that is not yet selected is about to be
                        // expanded.
                        if (!item.selected) EventTracker.getInstance().trackSimpleEvent("Unterkategorie \u00f6ffnen");

                        // Toggle the sub categories of this item
                        final CounterViewModel.LoadRequest request = mVm.new LoadRequest(mVm.period.getValue2(), mVm.periodOffset.getValue2());
                        request.fullRebuild = false;
                        request.cancellable = false;
                        // Example: an item with selected false maps its id to true, asking the
                        // load to show its children; selected true maps it to false.
                        request.expandedStates.put(item.categoryId, !item.selected);
                        CounterViewModel.LoadTask task = request.createLoadTask();
                        ((ThreadPoolExecutor) CounterViewModel.SINGLE_THREAD_EXECUTOR).execute(task);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Any open action mode ends whenever the fragment pauses.
        finishActionMode();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mVm = (CounterViewModel) viewModel;
    }

    @Override
    public boolean onCreateActionMode(ActionMode2 mode, Menu menu)
    {
        // Inflate the menu for the CAB
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(2131558401, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode2 mode, Menu menu)
    {
        // The mode is stored on the first prepare, so actionMode becomes set here and not in
        // onCreateActionMode. When the selection is outside the list, it returns false and leaves
        // the menu as it is.
        actionMode = mode;

        int selectedIndex = ObjectUtils2.valueOrDefault(mVm.selectedIndex.getValue(), -1);
        if (selectedIndex >= 0 && selectedIndex < mVm.categories.size()) // valid index
        {
            mode.setTitle(mVm.categories.get(mVm.selectedIndex.getValue2()).name);
            MenuItem deleteItem = menu.findItem(R.id.menu_category_delete);
            if (deleteItem != null)
            {
                boolean deletable = false;
                // Delete appears only for a positive selected id whose category is not a system
                // category. Example: an id of 0 or below hides it.
                if (mVm.selectedCategoryId.getValue2() > 0)
                {
                    final CategoryItem selected = mVm.findSelected();
                    deletable = !(selected != null && selected.systemCategory); // fixed rows may not be deleted
                }
                deleteItem.setVisible(deletable);
            }

            MenuItem editItem = menu.findItem(R.id.menu_category_edit);
            if (editItem != null) // system category may not be edited
            {
                // Edit is hidden when the selected index has no item or the item is a system sub
                // category.
                final CategoryItem indexed = mVm.getByIndex(mVm.selectedIndex.getValue2());
                editItem.setVisible(indexed != null && !indexed.isSystemSubCategory());
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode2 mode, MenuItem item)
    {
        switch (item.getItemId())
        {
            // A category without recurring rules gets a confirmation dialog, answered in
            // onActivityResult as request 304. A category with rules switches the action to REMOVE
            // and posts a screen that takes the category id as "data". The action mode ends either
            // way.
            case R.id.menu_category_delete:
            {
                final CategoryItem selectedItem = mVm.findSelected();
                final CategoryItem checkedItem = mVm.findSelected();
                final boolean canRemove = !(checkedItem != null && checkedItem.systemCategory);

                if (canRemove)
                {
                    final Intent intent = new Intent();
                    intent.putExtra("extraId", selectedItem.categoryId);
                    if (!App.locate(CategoryHelper.class).hasRecurringRules(selectedItem.categoryId))
                    {
                        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                        builder.messageRes = 2131820744;
                        builder.addButton(2131296266);
                        builder.addButton(R.id.dialog_action_ok);
                        // The cancel code equals the first button's id, so cancelling returns the
                        // same code as that button, and only dialog_action_ok lets request 304 go
                        // on.
                        builder.cancelCodeDefault = 2131296266;
                        builder.requestCode = 304;
                        builder.requestData = intent;
                        builder.showDefault(getFragmentManager());
                    }
                    else // Open new screen to fix periodic transactions
                    {
                        finishActionMode();
                        clearEditState();

                        ActionType type = ActionType.REMOVE;
                        getModeHolder().value.setValue2(type);

                        Bundle bundle = new Bundle();
                        bundle.putLong("data", selectedItem.categoryId);
                        rootView.post(new OpenScreenTask(this, bundle));
                    }
                }
                finishActionMode();
                break;
            }

            case R.id.menu_category_edit:
            {
                // Opening the editor is skipped while EDIT is already the action, so a second
                // editor is never launched from here.
                if (getModeHolder().value.getValue() != ActionType.EDIT)
                    openEditor(mVm.findSelected(), false);
                finishActionMode();
                break;
            }
        }

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode2 mode)
    {
        // The field is cleared before the rows redraw, so holders stop drawing the highlight. On a
        // tablet host the selection is cleared too, which closes the detail selection.
        actionMode = null;
        adapter.notifyDataSetChanged();
        if (isHostTablet()) mVm.selectedIndex.setValue2(null); // Reset selection (details page)
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Fixed rows may not be accessed in this case
        final int effectiveIndex = position - listView.getHeaderViewsCount();
        final CategoryItem item = mVm.getByIndex(effectiveIndex);
        // While in action mode, system sub categories cannot be chosen.
        if (actionMode != null && item != null && item.isSystemSubCategory()) return;

        EventTracker.getInstance().trackSimpleEvent("Kategorie Detail");

        final Long selectionBefore = mVm.selectedCategoryId.getValue();
        // Comparing selectedCategoryId before and after setting the index tells a tap on the
        // already selected row apart from a new choice.
        mVm.selectedIndex.setValue2(effectiveIndex); // first update list selection, update details screen after
        // A repeated tap ends the action mode and, on a tablet host, clears the selection.
        if (ObjectUtils.equal(selectionBefore, mVm.selectedCategoryId.getValue())) // same item clicked again
        {
            if (actionMode != null) finishActionMode();
            if (isHostTablet()) mVm.selectedIndex.setValue2(null); // no selection
            return;
        }

        // Outside the host, while in action mode, the tap only moves the selection.
        if (!isInHostActivity() && null != actionMode) return;

        // Show details screen for category
        final CategoryItem selectedCategory = mVm.findSelected();
        // When details cannot open, the selection is cleared. If the category has no budget yet, a
        // dialog offers to set one as request 306; its OK result opens the editor with
        // openAfterEdits true.
        if (mVm.expanded.getValue2() && !openCategoryDetails(selectedCategory))
        {
            mVm.selectedIndex.setValue2(null); // no selection
            if (selectedCategory != null && selectedCategory.budgetLimit == null) // offer to set a budget
            {
                Intent addIntent = new Intent(); addIntent.putExtra("extraId", selectedCategory.categoryId);
                GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                builder.messageRes = 2131820782;
                builder.addButton(2131296262);
                builder.addButtonWithCode(R.id.dialog_action_ok, 2131820781);
                builder.cancelCodeDefault = 2131296262;
                builder.requestCode = 306;
                builder.requestData = addIntent;
                builder.showDefault(getFragmentManager());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Fixed rows may not be accessed in this case
        final int effectiveIndex = position - listView.getHeaderViewsCount();
        // Without action mode, a system sub category consumes the long press and nothing else
        // happens. Otherwise the host starts action mode, the row is selected and, inside the
        // host, the rows redraw and details open. With action mode already running, an unselected
        // row is handled like a tap.
        if (actionMode == null)
        {
            final CategoryItem mode = mVm.getByIndex(effectiveIndex); if (mode != null && mode.isSystemSubCategory()) return true;
            getHostActivityAs(HostActivity.class).startSupportActionMode(this); // just start our edit mode

            mVm.selectedIndex.setValue2(effectiveIndex);
            if (isInHostActivity() && ObjectUtils.equal(mVm.selectedIndex.getValue(), effectiveIndex))
            {
                adapter.notifyDataSetChanged();
                if (mVm.expanded.getValue2()) openCategoryDetails(mVm.findSelected());
            }
            return true;
        }

        if (ObjectUtils.equal(mVm.selectedIndex.getValue(), effectiveIndex)) return true; // same index already selected
        onItemClick(parent, view, position, id);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState)
    {
        // Only touch scrolling is tracked; flings and idle states are not.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            EventTracker.getInstance().trackSimpleEvent("Scrolling Finanzcockpit");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Every scroll callback, including those during programmatic scrolls, resets navigation.
        if (hasNavigator()) navigator.resetNavigation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.fragment_menu_category_add)
        {
            EventTracker.getInstance().trackSimpleEvent("Neue Category");
            // Adding works only while expanded. The action switches to ADD and a posted launch
            // carries extraMode 5; when this list is topmost in the navigator, putNavUpEnd adds
            // its data with 1.
            if (mVm.expanded.getValue2()) // only allow adding from expanded state
            {
                clearEditState();
                getModeHolder().value.setValue2(ActionType.ADD);

                Bundle bundle = new Bundle();
                bundle.putInt("extraMode", 5);

                if (isTopOfNavigator()) putNavUpEnd(bundle, 1);
                rootView.post(new DelayedFragmentLaunch(this, bundle));
            }
        }

        // Always returns super's result, including for the add item handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Only keeps a reference to the menu; no items are inflated here.
        this.optionsMenu = menu;
    }

    // Action activity response
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // mVm is refreshed from viewModel before any request code uses it.
        mVm = (CounterViewModel) viewModel;

        switch(requestCode)
        {
            // 300: on a tablet host the action resets to NONE and the selection is cleared.
            case 300:
            {
                if (isHostTablet())
                {
                    getModeHolder().value.setValue2(ActionType.NONE);
                    mVm.selectedIndex.setValue2(null);
                }
                break;
            }

            case 301:
            {
                // 301: a result code of -10002 leaves the action unchanged, and any other code
                // resets it to NONE. A positive extraDataId starts a partial reload that includes
                // that category, and a callback then scrolls to it.
                if (resultCode != -10002) getModeHolder().value.setValue2(ActionType.NONE);
                if (resultCode == Activity.RESULT_OK && data != null) // select a return category
                {
                    // A missing extra yields -1, which fails the positive check.
                    final long categoryToChoose = data.getLongExtra("extraDataId", -1);
                    if (categoryToChoose > 0) // select the new category
                    {
                        Runnable deferredCallback = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mVm.expanded.getValue2() && isAdded() && getActivity() != null) // check again, loading is asynchronous
                                {
                                    final int newIndex = mVm.indexOfCategory(categoryToChoose);
                                    // Only indices above 0 pass, so a returned category at index 0
                                    // is neither scrolled to nor selected on this path.
                                    if (newIndex > 0 && newIndex < mVm.categories.size())
                                    {
                                        // Adding the header count turns the model index into a
                                        // list position, for example index 4 with one header
                                        // becomes position 5.
                                        listView.smoothScrollToPosition(listView.getHeaderViewsCount() + newIndex);
                                        if (isInHostActivity()) mVm.selectedIndex.setValue2(newIndex);
                                    }
                                }
                            }
                        };

                        final CounterViewModel.LoadRequest request = mVm.new LoadRequest(mVm.period.getValue2(), mVm.periodOffset.getValue2());
                        request.fullRebuild = false;
                        if (categoryToChoose > 0) request.categoryIds.add(categoryToChoose);
                        request.callbacks.add(deferredCallback);
                        CounterViewModel.LoadTask task = request.createLoadTask();
                        ((ThreadPoolExecutor) CounterViewModel.SINGLE_THREAD_EXECUTOR).execute(task);
                    }
                    // This break ends case 301 for every OK result that carries data, so the
                    // cancellation handling below runs only for other results.
                    break;
                }

                if (isInHostActivity() && resultCode == Activity.RESULT_CANCELED && mVm.expanded.getValue2())
                {
                    if (mVm.selectedIndex.getValue() == null) // adjust selection defensively
                        mVm.selectedIndex.setValue2(0);

                    final CategoryItem selectedCategory = mVm.findSelected();
                    if (!openCategoryDetails(selectedCategory))
                        mVm.selectedIndex.setValue2(null); // no selection
                }
                break;
            }

            // 302, the editor result: OK reloads the model. While expanded, the action becomes
            // NONE when the navigator stack is empty and DETAIL otherwise.
            case 302:
            {
                if (resultCode == Activity.RESULT_OK) mVm.startLoading();
                if (!mVm.expanded.getValue2()) return; // expanded model - no action otherwise
                if (navigator.getStackDepth() == 0) getModeHolder().value.setValue2(ActionType.NONE); // back in overview
                else getModeHolder().value.setValue2(ActionType.DETAIL); // back in detail page

                if (isInHostActivity() && resultCode == Activity.RESULT_CANCELED)
                {
                    if (mVm.selectedIndex.getValue() == null) // adjust selection defensively
                        mVm.selectedIndex.setValue2(0);

                    final CategoryItem selectedCategory = mVm.findSelected();
                    if (!openCategoryDetails(selectedCategory))
                        mVm.selectedIndex.setValue2(null); // no selection
                }

                // This runs after the cancellation branch, so on a tablet host the selection ends
                // up null even when details were just reopened.
                if (isHostTablet())
                {
                    mVm.selectedIndex.setValue2(null);
                }
                break;
            }

            // 303, the date range result: the action always resets. On OK, when the period is
            // unchanged and the offset is 0, the model reloads directly; otherwise the stored
            // period is assigned to the model.
            case 303:
            {
                getModeHolder().value.setValue2(ActionType.NONE); // always reset state
                if (resultCode == Activity.RESULT_OK)
                {
                    final ReportPeriod storedPeriod = mVm.statistics.loadRangePreference();
                    if (mVm.period.getValue() == storedPeriod && mVm.periodOffset.getValue2() == 0) mVm.startLoading();
                    else mVm.period.setValue2(storedPeriod);
                }
                if (!mVm.expanded.getValue2()) return; // expanded model - no action otherwise

                // Any result code except -10002 reopens the details of the selected category, or
                // of the first one if nothing is selected.
                if (isInHostActivity() && resultCode != -10002)
                {
                    if (mVm.selectedIndex.getValue() == null) // adjust selection defensively
                        mVm.selectedIndex.setValue2(0);

                    final CategoryItem selectedCategory = mVm.findSelected();
                    if (!openCategoryDetails(selectedCategory))
                        mVm.selectedIndex.setValue2(null); // no selection
                }
                break;
            }

            // 304, the delete confirmation: it goes on only for the OK button with an extraId that
            // matches a category. While expanded, the item is removed directly and the first row
            // is reselected. While collapsed, a CategoryIdHolder is posted, which
            // onCategorySelected handles with removeCategory passing false.
            case 304:
            {
                if (resultCode != R.id.dialog_action_ok || data == null || data.getExtras() == null) break;
                final CategoryItem selectedCategory = mVm.findCategory(data.getExtras().containsKey("extraId") ? Long.valueOf(data.getExtras().getLong("extraId")) : null);
                if (selectedCategory == null) break;

                if (mVm.expanded.getValue2()) // delete model item directly
                {
                    mVm.removeCategory(selectedCategory, true);
                    if (isInHostActivity())
                    {
                        mVm.selectedIndex.setValue2(0);
                        if (!openCategoryDetails(mVm.findSelected()))
                            mVm.selectedIndex.setValue2(null);
                    }
                    break;
                }

                EventBus bus = App.getBus();
                bus.handler.post(EventPoster.obtain(bus, new CounterViewModel.CategoryIdHolder(selectedCategory.categoryId), null));
                break;
            }

            // 305: ignored while collapsed. OK resets the action and, when a returned extraId
            // matches a category, posts a CategoryIdHolder. A cancel inside the host reopens
            // details.
            case 305:
            {
                if (!mVm.expanded.getValue2()) return; // expanded model - no action otherwise
                if (resultCode == Activity.RESULT_OK)
                {
                    getModeHolder().value.setValue2(ActionType.NONE);

                    if (data != null && data.getExtras() != null)
                    {
                        final CategoryItem selectedCategory = mVm.findCategory(data.getExtras().containsKey("extraId") ? Long.valueOf(data.getExtras().getLong("extraId")) : null);
                        if (selectedCategory != null)
                        {
                            EventBus bus = App.getBus();
                            bus.handler.post(EventPoster.obtain(bus, new CounterViewModel.CategoryIdHolder(selectedCategory.categoryId), null));
                        }
                    }
                    break;
                }

                if (isInHostActivity() && resultCode == Activity.RESULT_CANCELED)
                {
                    if (mVm.selectedIndex.getValue() == null) // adjust selection defensively
                        mVm.selectedIndex.setValue2(0);

                    final CategoryItem selectedCategory = mVm.findSelected();
                    if (!openCategoryDetails(selectedCategory))
                        mVm.selectedIndex.setValue2(null); // no selection
                }
                break;
            }

            // 306, the set-budget dialog: OK selects the category and opens its editor with
            // openAfterEdits true; any other result only resets navigation.
            case 306:
            {
                if (resultCode == R.id.dialog_action_ok)
                {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("extraId"))
                    {
                        final long categoryId = data.getExtras().getLong("extraId");
                        final int index = mVm.indexOfCategory(categoryId);
                        if (index >= 0)
                        {
                            mVm.selectedIndex.setValue2(index);
                            openEditor(mVm.getByIndex(index), true);
                        }
                    }
                    break;
                }
                if (hasNavigator()) navigator.resetNavigation();
                break;
            }

            // 307 sets the action to EDIT no matter what the result code is.
            case 307:
            {
                getModeHolder().value.setValue2(ActionType.EDIT);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public Parcelable createViewModel()
    {
        // Creates a fresh model and keeps it in mVm as well as returning it.
        return (mVm = new CounterViewModel());
    }

    @Override
    public void onBindViewModel(final UiBinder binder)
    {
        // The mode branch below matches the one in onRestoreExtraState, since only that mode's
        // TextViews were looked up there.
        mVm = (CounterViewModel) viewModel;

        binder.builder(mVm.categories, new BaseAdapterListView<CounterViewModel.CategoryItem>(adapter))
                .addOnValueChangedListener(new BindableValue.OnValueChangedListener<List<CounterViewModel.CategoryItem>>()
                {
                    @Override
                    public void onValueChanged(BindableValue<List<CounterViewModel.CategoryItem>> value)
                    {
                        // Every new category list is handed to the adapter; the call is skipped
                        // while the adapter is null.
                        if (adapter != null) adapter.setItems(value.getValue());
                    }
                }).readOnly().build();

        StringUtils.bindReadOnly(binder, mVm.periodLabel, new TextViewStringView(titleView));
        // The progress bar is VISIBLE while the model is loading and GONE otherwise.
        CategoryUiHelpers.bindVisibility(binder, mVm.loading, new ViewVisibilityBooleanView(progressBar, View.VISIBLE, View.GONE, View.GONE));

        if (mVm.mode.getValue2() == BudgetType.BALANCE)
        {
            binder.builder(mVm.netTotal, new TextViewDoubleView(balanceAmountView, true, true)).readOnly().build();
            binder.builder(mVm.positiveTotal, new TextViewDoubleView(balanceIncomeView, true, true)).readOnly().build();
            binder.builder(mVm.negativeTotal, new TextViewDoubleView(balanceExpenseView, true, true)).readOnly().build();
        }

        else
        {
            binder.builder(mVm.budgetLimitSum, new TextViewDoubleView(budgetTotalView, true, true)).readOnly().build();
            binder.builder(mVm.budgetUsed, new TextViewDoubleView(budgetSpentView, true, true)).readOnly().build();
            binder.builder(mVm.budgetRemaining, new TextViewDoubleView(budgetRemainingView, true, true)).readOnly().build();
            // The percent view shows the model's balance value.
            binder.builder(mVm.balance, new TextViewDoubleView(budgetPercentView, true, true)).readOnly().build();

            StringUtils.bindReadOnly(binder, mVm.balanceLabel, new TextViewStringView(budgetStatusView));
        }

        // prevButtonVisibility drives the view with id category_cockpit_next, and
        // nextButtonVisibility drives the one with id category_cockpit_back.
        binder.builder(mVm.prevButtonVisibility, new ViewVisibilityViewView(expandIcon)).readOnly().build();
        binder.builder(mVm.nextButtonVisibility, new ViewVisibilityViewView(collapseIcon)).readOnly().build();
    }

    /** Describes the area of the selected row, unless an add or date range screen is open. */
    @Override
    public void addListener(ScrollableTitle.ScrollState highlight)
    {
        // Fills the scroll state with the list and the offsets of the selected row. It returns
        // early when there is no list or model, when the row is off screen, when the ADD or
        // DATE_RANGE action is active, or when the row or its inner view is missing.
        if (listView == null) return;
        final CounterViewModel model = mVm;
        if (model == null) return;

        // Example: a null selection becomes -2, so with one header the position is -1, which lies
        // before the first visible position and returns early.
        final int index = ObjectUtils2.valueOrDefault(model.selectedIndex.getValue(), -2);
        final int position = listView.getHeaderViewsCount() + index;
        if (listView.getFirstVisiblePosition() > position || listView.getLastVisiblePosition() < position) return;
        if (getModeHolder().value.getValue() == ActionType.ADD || getModeHolder().value.getValue() == ActionType.DATE_RANGE) return;

        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition.
        final View childView = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (childView == null) return;
        final View view = childView.findViewById(2131296679);
        if (view == null) return;

        final boolean visible = getModeHolder().value.getValue() != ActionType.ADD;
        highlight.isScrollEnabled = visible;
        if (visible)
        {
            highlight.scrollTarget = listView;
            highlight.minOffset = 0;
            highlight.maxOffset = listView.getHeight() + 0;
            // Example: if computeOffset gives a top of 120 and the view is 48 tall, scrollRange is
            // 120 and scrollOffset is 168.
            final int top = highlight.scrollRange = highlight.computeOffset(view, 0);
            highlight.scrollOffset = view.getHeight() + top;
        }
    }

    @Override
    public int getViewType(@Nullable Object item)
    {
        final CategoryItem categoryItem = (CategoryItem)item;
        // Example: parentId -1 gives type 0, handled by CategoryRowHolder; parentId 5, or a null
        // item, gives type 1, handled by SummaryRowHolder.
        return categoryItem == null || categoryItem.parentId >= 0 ? 1 : 0; // top-level categories use the category row
    }

    @Override
    public ViewHolderBase<CategoryItem> createHolder(boolean recyclable, int viewType)
    {
        // The recyclable flag is not used; only viewType chooses the holder.
        return viewType == 0 ? new CategoryListFragment.CategoryRowHolder() : new SummaryRowHolder();
    }

    @Override
    public int getLayoutRes()
    {
        return 2;
    }

    // View for categories
    public class CategoryRowHolder extends TransactionItemView
    {
        /**
         * Holds the caption, divider and icon of a top-level row; the caption doubles as the
         * toggle for its sub categories.
         */
        public TextView labelView;
        public View     dividerView;
        public ImageView iconView;

        public CategoryRowHolder()
        {
            super(2131493169);
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parentView)
        {
            final View view = super.createView(inflater, parentView);
            iconView     = (ImageView) view.findViewById(R.id.category_caption_icon);
            labelView    = (TextView) view.findViewById(R.id.category_view_caption);
            dividerView  = view.findViewById(R.id.category_view_divider);
            return view;
        }

        @Override
        public void release()
        {
            // Fills the views from item after super.release() has run.
            super.release();
            final CategoryItem entity = item;
            // A row without children hides caption and divider, so only parent rows can toggle sub
            // categories.
            final boolean noChildren = !entity.hasChildren;
            iconView.setImageResource(CategoryIcon.fromCode(entity.iconResId).iconResId);
            labelView.setVisibility(noChildren ? View.GONE : View.VISIBLE);
            dividerView.setVisibility(noChildren ? View.GONE : View.VISIBLE);

            // The caption text depends on the selected flag, and the tag carries the categoryId
            // that onClick reads back.
            labelView.setText(entity.selected ? 2131820759 : 2131820777);
            labelView.setTag(entity.categoryId);
            labelView.setOnClickListener(CategoryListFragment.this);

            // The highlight shows only during action mode, and only for the row whose id matches
            // the selection.
            final boolean highlight = actionMode != null && ObjectUtils.equal(mVm.selectedCategoryId.getValue(), entity.categoryId);
            // Example: with 5 items, index 4 finds no next row and gets -1, so neither the divider
            // variant nor the bottom margin applies.
            final int nextItemType =  index < adapter.getCount() - 1 ? adapter.getItemViewType(index + 1) : -1; // next item or nothing
            // When the next row is a type 1 row, the FIRST theme variants are used; otherwise the
            // SECOND ones.
            final boolean divider = nextItemType == 1;

            ViewUtils.setBackground(contentContainer, getCachedDrawable(divider ? ThemeVariant.TYPE0_FIRST : ThemeVariant.TYPE0_SECOND));
            if (highlight) this.divider.setVisibility(View.VISIBLE);
            else           this.divider.setVisibility(View.GONE);
            if (highlight) ViewUtils.setBackground(this.divider, getCachedDrawable(divider ? ThemeVariant.TYPE2_FIRST: ThemeVariant.TYPE2_SECOND));

            // The bottom margin applies only when the next row is another top-level row, of type
            // 0.
            applyBottomMargin(nextItemType == 0);

            // Both views show only in budget mode. In balance mode the status is GONE, while the
            // subtitle is INVISIBLE and keeps its space.
            statusView.setVisibility(mVm.mode.getValue() == BudgetType.BUDGET ? View.VISIBLE : View.GONE);
            subtitleView.setVisibility(mVm.mode.getValue() == BudgetType.BUDGET ? View.VISIBLE : View.INVISIBLE);

            applyTextColor(mVm.mode.getValue2(), entity);
        }

        @Override
        public Drawable createDrawable(ThemeVariant variant)
        {
            // mutate gives this drawable its own state, so setting corner radii does not change
            // other drawables loaded from the same resource.
            final Drawable drawable = getResources().getDrawable(variant.resId).mutate();
            ((GradientDrawable)drawable).setCornerRadii(variant.values);
            return drawable;
        }
    }

    /**
     * Row holder for type 1 items. Its amountView2 shows only for negative category ids, and it
     * uses the TYPE1 and later TYPE2 variants for background and highlight.
     */
    public class SummaryRowHolder extends TransactionItemView
    {
        public SummaryRowHolder()
        {
            super(2131493173);
        }

        public TextView amountView2;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parentView)
        {
            final View view = super.createView(inflater, parentView);
            amountView2       = (TextView) view.findViewById(R.id.category_view_ref);
            return view;
        }

        @Override
        public void release()
        {
            super.release();
            amountView2.setVisibility(item.categoryId < 0 ? View.VISIBLE : View.INVISIBLE);

            // The same highlight rule as the category row: action mode must be active and the ids
            // must match.
            final boolean highlight = actionMode != null && ObjectUtils.equal(mVm.selectedCategoryId.getValue(), item.categoryId);
            final int nextItemType =  index < adapter.getCount() - 1 ? adapter.getItemViewType(index + 1) : -1; // next item or nothing
            // The background variant depends on whether another type 1 row follows: TYPE1_FIRST if
            // so, TYPE1_SECOND otherwise.
            final boolean followedBySummary = nextItemType == 1;

            ViewUtils.setBackground(contentContainer, getCachedDrawable(followedBySummary ? ThemeVariant.TYPE1_FIRST: ThemeVariant.TYPE1_SECOND));
            if (highlight) this.divider.setVisibility(View.VISIBLE);
            else           this.divider.setVisibility(View.GONE);
            if (highlight) ViewUtils.setBackground(this.divider, getCachedDrawable(followedBySummary ? ThemeVariant.TYPE2_THIRD: ThemeVariant.TYPE2_FOURTH));

            applyBottomMargin(nextItemType == 0);

            statusView.setVisibility(mVm.mode.getValue() == BudgetType.BUDGET ? View.VISIBLE : View.GONE);
            subtitleView.setVisibility(mVm.mode.getValue() == BudgetType.BUDGET ? View.VISIBLE : View.INVISIBLE);

            applyTextColor(mVm.mode.getValue2(), item);
        }

        @Override
        public Drawable createDrawable(ThemeVariant variant)
        {
            final Drawable drawable = getResources().getDrawable(variant.resId).mutate();
            // The variant 1 resource is cast to a LayerDrawable whose first layer receives the
            // radii; every other variant is cast directly to a GradientDrawable. A resource of
            // another type throws ClassCastException.
            if (variant.variant == 1) ((GradientDrawable)((LayerDrawable)drawable).getDrawable(0)).setCornerRadii(variant.values);
            else ((GradientDrawable)drawable).setCornerRadii(variant.values);
            return drawable;
        }
    }
}
