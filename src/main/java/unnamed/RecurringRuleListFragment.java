/*
 * Shows the recurring transaction rules of a RecurringTxRuleModel as a list and leads from it to a
 * rule's transactions, the rule editor, a delete confirmation or other rule screens.
 * createViewModel builds the model from the fragment arguments and starts loading it in the
 * background. onRestoreExtraState wires the list, adapter and click handlers, and onBindViewModel
 * binds model values to the views. The model's editMode records whether an editor is open, and
 * periodIndex, taken from the arguments, decides how pending work and editor results are handled.
 * Editor and dialog results arrive in onActivityResult by request code, while event-bus handlers
 * and a broadcast receiver keep the list current.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.model.bind.BaseAdapterListView;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.ProgressDialogBooleanView;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.widgets.EmptyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecurringRuleListFragment extends BaseFragment implements ScrollableTitle {

  public static final int ZERO = 0;

  /**
   * Calls {@link Navigator2#commitPending()}.
   */
  public void dismissLoading() {
    // A DataException from commitPending is caught and not rethrown, so callers such as addRule
    // and editRule go on to navigate even when the commit fails.
    try {
      this.navigator.commitPending();
    } catch (DataException ignore) {
      int logLevel = Constants2.logLevel;
    }
  }

  /**
   * Reloads the rule list only for a broadcast whose MODE is the categorize mode and whose refresh
   * state is 11. Any other broadcast is ignored, and exceptions are caught so a malformed intent
   * does not escape onReceive.
   */
  public class CategorizeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        String wkbMode = intent.getStringExtra("MODE");
        if ("categorize transactions".equals(wkbMode)) {
          // A missing extra gives 0, which never matches 11.
          int refreshState = intent.getIntExtra("refresh.state", 0);
          if (refreshState == 11) {
            RecurringRuleListFragment.this.viewModel.reloadRules();
          }
        }
      } catch (Exception e) {
        int logLevel = Constants2.logLevel;
      }
    }
  }

  /**
   * Registered in onResume and unregistered in onPause, so broadcasts are only handled while the
   * fragment is resumed.
   */
  public CategorizeReceiver receiver = new CategorizeReceiver();
  /**
   * Created in onCreate on the thread running it; the scroll listener posts navigation resets
   * through it.
   */
  public Handler handler;

  /**
   * Reassigned from the base class model in onRestoreExtraState, onCreateOptionsMenu and
   * onBindViewModel.
   */
  public RecurringTxRuleModel viewModel;

  /**
   * Its items field is the model's ruleItems list itself, so changes to that list appear once the
   * adapter is notified.
   */
  public RuleListAdapter adapter;

  public EmptyListView emptyView;

  public ListView listView;

  /**
   * Non-null only while the contextual action bar is open: set in onPrepareActionMode, cleared in
   * onDestroyActionMode. Rows are highlighted only while it is set.
   */
  public ActionMode2 actionMode;

  public ActionMode2.ActionModeCallback actionModeCallback = new ActionMode2.ActionModeCallback() {
    @Override
    public boolean onCreateActionMode(ActionMode2 mode, android.view.Menu menu) {
      MenuInflater inflater = getActivity().getMenuInflater();
      inflater.inflate(R.menu.recurring_rule_list_cab, menu);
      return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode2 actionMode, Menu menu) {
      // The mode is captured here, which is what lets onItemLongClick invalidate it right after
      // starting it.
      RecurringRuleListFragment.this.actionMode = actionMode;
      // The title is the name of the item whose ruleId equals the selected id; with no match, e.g.
      // no selection, the fallback title stays.
      Long id = viewModel.selectedRuleId.getValue();
      String title = getString(R.string.rule_fallback_title);
      for (RecurringTxRuleModel.RecurringRuleItem item : viewModel.ruleItems) {
        if (ObjectUtils2.isEqual(item.ruleId, id)) {
          title = item.name;
          break;
        }
      }
      actionMode.setTitle(title);
      return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode2 mode, MenuItem menuItem) {
      // The action mode is finished before acting, so the highlight is dropped whichever item was
      // chosen; the selected rule id is kept for editRule.
      RecurringRuleListFragment.this.actionMode.finish();
      switch (menuItem.getItemId()) {
        case R.id.action_edit: {
          EventTracker.getInstance().trackSimpleEvent("Wiederk. Buchungen Bearbeiten");
          editRule();
          mode.finish();
          return false;
        }

        // This only asks for confirmation. The answer arrives in onActivityResult under request
        // code 5 with the pressed button id, and only the positive button deletes; cancelling
        // counts as the negative button.
        case R.id.action_remove: {
          GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
          builder.messageRes = R.string.alert_delete_rule_single;
          builder.addButton(R.id.dialog_negButton);
          builder.addButton(R.id.dialog_posButton);
          builder.cancelCodeDefault = R.id.dialog_negButton;
          builder.requestCode = 5;
          builder.showDefault(getFragmentManager());
          break;
        }
      }
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode2 mode) {
      // Redrawing after the field is cleared removes the selected background, since getView checks
      // actionMode.
      RecurringRuleListFragment.this.actionMode = null;
      adapter.notifyDataSetChanged();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.handler = new Handler();

    if (navigator != null) {
      navigator.showError("");
    }

    setTitleRes(isHostBusy() ? R.string.title_rules_on_extended : R.string.title_rules_on);

    setHasOptionsMenu(true);
    // This layout supplies the emptyView and listView looked up in onRestoreExtraState.
    layoutResId = R.layout.viewer_rule_list;
  }

  /**
   * When RecurringTxHelper reports no rules and no proposals, swaps this screen for
   * RecurringBookingsFragment through the host activity type present, or finishes any other host.
   * The return value tells callers whether it navigated, so they can stop further handling.
   */
  public final boolean openFirstRuleScreen() {
    boolean started = false;
    if (RecurringTxHelper.hasNoRulesOrProposals()) {
      if (getActivity() instanceof HomeActivity) {
        HomeActivity activity = getHostActivityAs(HomeActivity.class);
        activity.showFragment(RecurringBookingsFragment.class, true, null);
        started = true;
      } else if (getActivity() instanceof SingleFragmentHostActivity) {
        SingleFragmentHostActivity activity = getHostActivityAs(SingleFragmentHostActivity.class);
        activity.replaceFragment(RecurringBookingsFragment.class, true, null);
        started = true;
      } else {
        getActivity().finish();
        started = true;
      }
    }
    return started;
  }

  /**
   * Like openFirstRuleScreen, but triggered when proposals exist without rules and leading to
   * ProposalListFragment.
   */
  public final boolean openSecondRuleScreen() {
    boolean started = false;
    if (RecurringTxHelper.hasProposalsButNoRules()) {
      if (getActivity() instanceof HomeActivity) {
        HomeActivity activity = getHostActivityAs(HomeActivity.class);
        activity.showFragment(ProposalListFragment.class, true, null);
        started = true;
      } else if (getActivity() instanceof SingleFragmentHostActivity) {
        SingleFragmentHostActivity activity = getHostActivityAs(SingleFragmentHostActivity.class);
        activity.replaceFragment(ProposalListFragment.class, true, null);
        started = true;
      } else {
        getActivity().finish();
        started = true;
      }
    }
    return started;
  }

  @Dispatch(thread = EventBus.ThreadModeAsRegistered.UI)
  public void onRuleSaved(EntityChange.RecurringTxRuleChange change) {
    if (!isAdded()) return;
    boolean ruleRemoved = change.oldValue != null && change.newValue == null;
    if (ruleRemoved && viewModel.editMode.getValue() == ActionType.NONE) {
      if (!openSecondRuleScreen()) {
        RecurringRuleHelper helper = App.get(RecurringRuleHelper.class);
        helper.startServiceForAllAccounts();
      }
      openFirstRuleScreen();
    }
  }

  @Override
  public void onRestoreExtraState(Bundle savedInstanceState) {
    this.navUpEndMode = 2;
    updateNavigationDrawer();

    // The model is taken from the base class here because the listeners below and the adapter rely
    // on it.
    viewModel = (RecurringTxRuleModel) super.viewModel;
    navigator.setLoading(true);
    emptyView = (EmptyListView) findViewInRoot(R.id.emptyView);

    listView = (ListView) findViewInRoot(R.id.listView);
    // The ListView shows emptyView whenever the adapter reports zero items.
    listView.setEmptyView(emptyView);
    adapter = new RuleListAdapter();
    // Sharing the model's list instance means entries such as the placeholder added in addRule
    // show up once the adapter is notified.
    adapter.items = viewModel.ruleItems;
    listView.setAdapter(adapter);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The reset is posted rather than run inside the scroll callback, and only while this
        // fragment is the top of the navigator.
        if (isTopOfNavigator()) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              navigator.resetNavigation();
            }
          });
        }
      }
    });
    listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int pos, long ruleId) {
        // While the action bar is open, tapping the already selected row only closes it. Tapping
        // another row redraws the list and selects the new row, and selectRule then finishes the
        // action mode. The id passed here is the rule id from getItemId.
        if (actionMode != null) {
          if (ObjectUtils2.isEqual(viewModel.selectedRuleId.getValue(), ruleId)) {
            actionMode.finish();
            return;
          } else {
            adapter.notifyDataSetChanged();
          }
        }
        selectRule(ruleId);
      }
    });

    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Long ruleId = id;
        // Long-press acts only when no editor is open. It resets periodIndex to 0 so later editor
        // results take the normal path, selects the rule and opens the action bar. Returning true
        // in every case consumes the long-press so no click follows it.
        if (viewModel != null && ObjectUtils2.isEqual(viewModel.editMode.getValue(), ActionType.NONE)) {
          adapter.notifyDataSetChanged();
          viewModel.periodIndex.setValue2(0);
          viewModel.selectedRuleId.setValue2(ruleId);
          // The host activity must be a HostActivity for the action bar to start.
          getHostActivityAs(HostActivity.class).startSupportActionMode(actionModeCallback);
          if (actionMode != null) {
            actionMode.invalidate();
          }
          if (isInHostActivity()) {
            openTransactionsForRule();
          }
        }
        return true;
      }

    });

  }

  /**
   * Resets periodIndex to 0, stores the selection, closes any action bar and opens the rule's
   * transactions. A null or 0 id opens nothing.
   */
  public void selectRule(Long ruleId) {
    viewModel.periodIndex.setValue2(0);
    viewModel.selectedRuleId.setValue2(ruleId);
    if (actionMode != null) {
      actionMode.finish();
    }
    openTransactionsForRule();
  }

  @Dispatch(thread = EventBus.ThreadModeAsRegistered.UI)
  public void onPendingRuleOpened(RecurringTxRuleModel.ModelReference ownerRef) {
    if (!isAdded()) return;
    if (ownerRef.model != super.viewModel) return;
    if (!isResumed()) {
      final EventBus dispatcher = App.getEventDispatcher();
      dispatcher.handler.post(() -> dispatcher.deliver(ownerRef, this));
      return;
    }

    Bundle params = getArguments();
    boolean stop = false;
    if (params != null) {
      // A missing periodIndex maps to -1. Values 1 and 2 mean a pending action. With 1 and a
      // positive EXTRA_RULE_TO_EDIT that rule opens in the editor; otherwise a new rule is
      // started. For example, index 2 with id 7 still calls addRule.
      int index = ObjectUtils2.intOrDefault(viewModel.periodIndex.getValue(), -1);
      switch (index) {
        case 1:
        case 2: {
          long pendingWkb = params.getLong("EXTRA_RULE_TO_EDIT", -1);
          boolean editRule = pendingWkb > 0 && index == 1;
          if (editRule) {
            viewModel.selectedRuleId.setValue2(pendingWkb);
            editRule();
          } else {
            addRule();
          }
          navigator.resetNavigation();
          stop = true;
        }
      }
    }

    // Without a pending action, and only inside a host activity, the stored selection is reopened
    // when no editor is open.
    if (!stop) {
      if (isInHostActivity()) {
        Long selectedWkb = viewModel.selectedRuleId.getValue();
        if (selectedWkb != null) {
          ActionType editMode = viewModel.editMode.getValue();
          boolean manualSelection = ObjectUtils2.isEqual(editMode, ActionType.NONE);
          if (manualSelection) {
            selectRule(viewModel.selectedRuleId.getValue());
          }
        }
        navigator.resetNavigation();
      }
    }
  }

  @Dispatch(thread = EventBus.ThreadModeAsRegistered.UI)
  public void onListEmptyCheck(ProposalSyncRequest pendings) {
    if (!isAdded()) return;
    ActionType editMode = viewModel.editMode.getValue();
    boolean rulesAdded = editMode == ActionType.ADD;
    if (!rulesAdded && viewModel.ruleItems.isEmpty()) {
      openSecondRuleScreen();
    }
  }

  @Dispatch
  public void onRuleRemoved(EntityChange.RecurringTxRuleChange change) {
    if (!isAdded()) return;
    if (change.newValue == null && change.oldValue != null) {
      final RecurringTxRule old = change.oldValue;
      viewModel.removeRule(old.getId());
      Long selectedRuleId = viewModel.selectedRuleId.getValue();
      if (ObjectUtils2.isEqual(change.oldValue.getId(), selectedRuleId)) {
        viewModel.selectedRuleId.setValue2(null);
      }
      if (isInHostActivity()) {
        openTransactionsForRule();
      }
    }
    if (change.newValue != null) {
      viewModel.updateRule(change.newValue.getId());
    }
  }

  @Dispatch
  public void onSidemenuOpened(TransitionHolder transition) {
    // Only the OPENED state is tracked.
    if (transition.state == TransitionHolder.State.OPENED) {
      EventTracker.getInstance().trackSimpleEvent("Wiederk. Buchungen zu Sidemenu");
    }
  }

  /**
   * Request code for the editor started by editRule. onActivityResult also reaches its handling by
   * falling through from DEST_RULE_ADD.
   */
  private static final int DEST_RULE_EDIT = 1304;

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // With no model yet the menu stays empty. The list menu appears only while no editor is open,
    // and setActionState invalidates the menu so this runs again on each mode change.
    viewModel = (RecurringTxRuleModel) super.viewModel;
    if (viewModel != null) {
      ActionType editMode = viewModel.editMode.getValue();
      boolean editState = ObjectUtils2.isEqual(editMode, ActionType.NONE);
      if (editState) {
        inflater.inflate(R.menu.recurring_rules_list, menu);
      }
    }
    this.optionsMenu = menu;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The keyboard is hidden for any selected item, even ones this fragment does not handle.
    App.get(ViewUtils.class).hideKeyboardForActivity(getActivity());
    switch (item.getItemId()) {
      case R.id.action_add_rule: {
        // Adding is only allowed while no editor is open; otherwise the item goes to the super
        // implementation.
        if (viewModel.editMode.getValue2() == ActionType.NONE) {
          EventTracker.getInstance().trackSimpleEvent("Wiederk. Buchungen Neu");
          addRule();
          return true;
        }
        break;
      }
      case R.id.action_edit: {
        EventTracker.getInstance().trackSimpleEvent("Wiederk. Buchungen Detail bearbeiten");
        editRule();
        // After editRule the item is still passed to the super implementation.
        break;
      }
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Request code for the editor started by addRule.
   */
  private static final int DEST_RULE_ADD = 1303;

  /**
   * Invalidating the menu makes onCreateOptionsMenu choose the items again for the new mode.
   */
  public void setActionState(ActionType mode) {
    viewModel.editMode.setValue2(mode);
    getActivity().supportInvalidateOptionsMenu();
  }

  public void addRule() {
    setActionState(ActionType.ADD);
    dismissLoading();

    // placeholder item shown while the new rule is being created
    RecurringTxRuleModel model = viewModel;
    Objects.requireNonNull(model);
    model.selectedItem = new RecurringTxRuleModel.RecurringRuleItem();
    model.selectedItem.ruleId = 0L;
    model.selectedItem.name = App.instance.getString(2131821436);
    model.selectedItem.amountText = App.instance.getString(2131821434);
    RecurringTxRuleModel.RecurringRuleItem placeholder = model.selectedItem;
    // Disabled hides the row's subtitle in getView, and excluded draws it in defaultTextColor.
    placeholder.enabled = false;
    placeholder.excluded = true;
    model.ruleItems.add(0, placeholder);
    model.selectedRuleId.setValue2(model.selectedItem.ruleId);

    // The editor is started from a runnable posted to the root view, so it runs after the current
    // event has finished.
    rootView.post(new Runnable() {
      @Override
      public void run() {
        Bundle params = getArguments();
        long tx = -1;
        long acc = -1;
        if (params != null) {
          // periodIndex 1 passes EXTRA_RULE_TEMPLATE on as the transaction. 0 and other values
          // leave it at -1. The account id is read whenever arguments exist.
          int index = ObjectUtils2.intOrDefault(viewModel.periodIndex.getValue(), -1);
          switch (index) {
            case 0: {
              tx = -1;
              break;
            }

            case 1: {
              tx = params.getLong("EXTRA_RULE_TEMPLATE", -1);
              break;
            }
          }
          acc = params.getLong("EXTRA_ACCOUNT_ID", -1);
        }

        if (isTopOfNavigator()) {
          BaseFragment.putNavUpEnd(params, 3);
        }

        // A new Bundle is made only when there were no arguments; otherwise the arguments bundle
        // itself gets the extra keys.
        if (params == null) {
          params = new Bundle();
        }
        // Only positive ids are passed, so the -1 defaults are left out.
        if (tx > 0) {
          params.putLong("transaction", tx);
        }
        if (acc > 0) {
          params.putLong("account", acc);
        }

        navigator //
            .startForResult(RecurringTxEditFragment.class, params, DEST_RULE_ADD);

      }
    });

  }

  /**
   * Requires a real selection, neither null nor the placeholder id 0. It sets EDIT, commits
   * pending navigation and posts the start of the editor with the rule id under Wkb for
   * DEST_RULE_EDIT.
   */
  public void editRule() {
    final Long ruleId = viewModel.selectedRuleId.getValue();
    if (ruleId != null && ruleId != 0) {
      setActionState(ActionType.EDIT);
      dismissLoading();
      rootView.post(new Runnable() {
        @Override
        public void run() {
          Bundle args = new Bundle();
          args.putLong("Wkb", ruleId);
          navigator //
              .startForResult(RecurringTxEditFragment.class, args, DEST_RULE_EDIT);
        }
      });

    }
  }

  /**
   * Opens RecurringRuleFragment for the selected rule under extraWkbId. With a null or 0 selection
   * it returns at once and leaves editMode unchanged. Pending navigation is committed inside the
   * posted runnable, just before the screen starts.
   */
  public void openTransactionsForRule() {
    final Long ruleId = viewModel.selectedRuleId.getValue();
    if (ruleId != null && ruleId != 0) {
      setActionState(ActionType.NONE);
      rootView.post(new Runnable() {
        @Override
        public void run() {
          dismissLoading();
          Bundle persistedMethodArgs = new Bundle();
          BaseFragment.putNavUpEnd(persistedMethodArgs, 3);
          persistedMethodArgs.putLong("extraWkbId", ruleId);
          navigator//
              .startScreen(RecurringRuleFragment.class, persistedMethodArgs);
        }
      });
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case DEST_RULE_ADD: {

        // The mode is reset first so the options menu returns even when a branch below breaks out
        // early.
        setActionState(ActionType.NONE);
        {
          // remove the placeholder item again
          if (viewModel.ruleItems.remove(viewModel.selectedItem)) {
            Long selectedRuleId = viewModel.selectedRuleId.getValue();
            if (ObjectUtils2.isEqual(selectedRuleId, viewModel.selectedItem.ruleId)) {
              viewModel.selectedRuleId.setValue2(null);
            }
            viewModel.selectedItem = null;
          }
        }
        // On success the editor returns the new rule id under Wkb; a missing extra gives -1. The
        // rule is loaded synchronously and inserted at the top.
        if (resultCode == Activity.RESULT_OK && data != null) {
          long ruleId = data.getLongExtra("Wkb", -1);
          viewModel.selectedRuleId.setValue2(ruleId);
          RecurringTxRule rule = App.get(RecurringTxRuleDao.class).load(ruleId);
          RecurringTxRuleModel.RecurringRuleItem item = viewModel.toItem(rule);
          viewModel.ruleItems.add(0, item);
        } else {
          {
            // On cancel with periodIndex 2, the fragment may leave for the proposal or first-rule
            // screen. A break there skips the shared edit handling below.
            if (ObjectUtils2.isEqual(viewModel.periodIndex.getValue(), 2)) {
              if (openSecondRuleScreen()) {
                break;
              }
              if (openFirstRuleScreen()) {
                break;
              }
            }
          }
          {
            // A missing or non-positive selection falls back to the first row's id, or null for an
            // empty list. For example, after the placeholder is removed the selection is null, so
            // the first remaining rule becomes selected.
            Long selectedRuleId = ObjectUtils2.longOrDefault(viewModel.selectedRuleId.getValue(), 0);
            if (selectedRuleId <= 0) {
              viewModel.selectedRuleId.setValue2(viewModel.ruleItems.size() > 0 ? viewModel.ruleItems.get(0).ruleId : null);
            }
          }
        }
        // continues with the result handling shared with DEST_RULE_EDIT
      }

      case DEST_RULE_EDIT: {
        setActionState(ActionType.NONE);

        // 0 continues. 1 finishes the host activity and returns. 2 continues and, after a
        // successful edit, resets to 0 so later results take the normal path. Any other value,
        // including the -1 for a missing value, returns without further handling.
        int index = ObjectUtils2.intOrDefault(viewModel.periodIndex.getValue(), -1);
        switch (index) {
          case 0: {
            break;
          }
          case 1: {
            if (isAdded()) {
              getActivity().finish();
            }
            return;
          }
          case 2: {
            if (resultCode == Activity.RESULT_OK) {
              viewModel.periodIndex.setValue2(0);
            }
            break;
          }
          default: {
            return;
          }
        }

        if (resultCode == Activity.RESULT_OK) {
          if (viewModel.selectedRuleId.getValue() != null && data != null) {
            long ruleId = viewModel.selectedRuleId.getValue2();
            // The editor may return an amount, which is cached per rule id. A null amount removes
            // the cached value before the row is refreshed.
            Double amount = (Double) data.getSerializableExtra("amount");
            if (amount == null) {
              viewModel.prognosisCache.remove(ruleId);
            } else {
              viewModel.prognosisCache.put(ruleId, amount);
            }
            viewModel.updateRule(viewModel.selectedRuleId.getValue());
          }
          if (isInHostActivity()) {
            openTransactionsForRule();
          }
        } else {
          // On cancel, the rule's transactions are reopened only in a host activity with a
          // non-empty list; otherwise only pending navigation is committed.
          if (isInHostActivity() && !viewModel.ruleItems.isEmpty()) {
            viewModel.selectedRuleId.setValue2(viewModel.selectedRuleId.getValue());
            openTransactionsForRule();
          } else {
            dismissLoading();
          }
        }
        break;
      }

      // The confirmation dialog delivers the pressed button id as resultCode.
      case 5: {
        if (resultCode == R.id.dialog_posButton) {
          if (viewModel.selectedRuleId.getValue() != null) {
            // The id is kept in a final local because the selection may be cleared below and the
            // background task still needs it.
            final Long ruleId = viewModel.selectedRuleId.getValue2();
            // The row disappears at once, before the database work below runs.
            viewModel.removeRule(viewModel.selectedRuleId.getValue());

            if (isInHostActivity() && !viewModel.ruleItems.isEmpty()) {
              viewModel.selectedRuleId.setValue2(null);
              openTransactionsForRule();
            } else {
              dismissLoading();
            }

            // On a background thread, every transaction of the rule loses its rule id and category
            // and becomes uncategorized. All are written in one transaction, the rule is deleted,
            // categorization is restarted, and a change event built from the deleted rule is
            // posted so onRuleSaved and onRuleRemoved react.
            App.runInBackground(new Runnable() {
              @Override
              public void run() {
                List<EntityChange> changes = new ArrayList<>();
                UmsatzDao umsatzDao = App.get(UmsatzDao.class);
                List<Umsatz> umsaetze = umsatzDao.queryBuilder()
                    .where(UmsatzDao.Properties.RecurringTxRuleId.eq(ruleId))
                    .list();
                // detach all transactions from the deleted rule
                for (Umsatz umsatz : umsaetze) {
                  umsatz.setRecurringTxRuleId(-1L);
                  umsatz.setKategorieId(-1L);
                  umsatz.setCategorizationMode(CategorySource.UNCATEGORIZED);
                }
                umsatzDao.updateInTx(umsaetze);
                RecurringTxRuleDao ruleDao = App.get(RecurringTxRuleDao.class);
                // The rule is loaded before deletion so the posted event can still carry it.
                RecurringTxRule rule = ruleDao.load(ruleId);
                ruleDao.deleteByKey(ruleId);
                DataImportService.startCategorizeTransactions();
                changes.add(EntityChange.ofOld(rule));
                for (EntityChange change : changes) {
                  App.getEventDispatcher().post(change);
                }
              }

            });
          }
        }
        break;
      }
    }
  }

  /**
   * Renders ruleItems rows. Item ids are rule ids, so the click listeners receive the rule id as
   * their id argument.
   */
  public class RuleListAdapter extends BaseAdapter {

    public class ViewHolder {
      public TextView amount;
      public TextView title;
      public TextView subtitle;

      /**
       * Caches the three text views so recycled rows skip the lookups.
       */
      public ViewHolder(View v) {
        this.title = (TextView) v.findViewById(R.id.title);
        this.subtitle = (TextView) v.findViewById(R.id.subtitle);
        this.amount = (TextView) v.findViewById(R.id.amount);
      }

    }

    /**
     * Both colors are read once when the adapter is created.
     */
    public final int selectedTextColor = App.instance.getResources().getColor(R.color.bestsign_red);
    public final int defaultTextColor = App.instance.getResources().getColor(R.color.devicon_gray_dark);

    public ParcelableModelListValue<RecurringTxRuleModel.RecurringRuleItem> items;

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int i) {
      return items.get(i);
    }

    @Override
    public long getItemId(int i) {
      // The placeholder row reports id 0.
      return items.get(i).ruleId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      ViewHolder holder;
      // Recycled views reuse the holder stored in their tag; only new views are inflated.
      if (v == null) {
        v = getActivityInflater().inflate(R.layout.simple_2line_list_item, parent, false);
        holder = new ViewHolder(v);
        v.setTag(holder);
      } else {
        holder = (ViewHolder) v.getTag();
      }
      RecurringTxRuleModel.RecurringRuleItem item = items.get(position);
      holder.title.setText(item.name);

      // Included rows use selectedTextColor, excluded rows defaultTextColor, for both title and
      // amount.
      boolean sortedOut = item.excluded;
      holder.title.setTextColor(sortedOut ? defaultTextColor : selectedTextColor);

      // Disabled items hide the period subtitle.
      boolean stopped = !item.enabled;
      holder.subtitle.setVisibility(stopped ? View.GONE : View.VISIBLE);

      holder.amount.setText(item.amountText);
      holder.amount.setTextColor(sortedOut ? defaultTextColor : selectedTextColor);

      holder.subtitle.setText(item.periodLabel);
      // Rows are highlighted only while the action bar is open and the row id matches the selected
      // id.
      boolean selectedItem = RecurringRuleListFragment.this.actionMode != null //
          && ObjectUtils2.isEqual(getItemId(position), viewModel.selectedRuleId.getValue());
      v.setBackgroundResource(selectedItem ? R.drawable.transaction_list_selected_background : R.drawable.transaction_list_background);
      return v;
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    // The action bar is closed so it does not stay open while the fragment is paused.
    if (actionMode != null) {
      actionMode.finish();
    }
    getActivity().unregisterReceiver(receiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Pairs with the unregister in onPause.
    getActivity().registerReceiver(receiver, new IntentFilter(DataImportService.refreshStateAction));
  }

  @SuppressWarnings("rawtypes")
  @Override
  public void onBindViewModel(UiBinder binder) {
    // Uses the adapter and emptyView assigned in onRestoreExtraState, so that must have run first.
    viewModel = (RecurringTxRuleModel) super.viewModel;

    binder.builder(viewModel.ruleItems, new BaseAdapterListView<RecurringTxRuleModel.RecurringRuleItem>(adapter)) //
        .readOnly() //
        .build();

    // Every change of the selected id resets navigation.
    binder.builder(viewModel.selectedRuleId, new ReadOnlyBindableViewAdapter<Long, Object>(this) {
      @Override
      public void onValueInModelChanged(Long value) {
        navigator.resetNavigation();
      }
    }) //
        .readOnly() //
        .build();

    binder.builder(viewModel.active, new ProgressDialogBooleanView(this, 500)).readOnly().build();
    // Shows the empty view's progress while readOnly is true; null counts as false.
    binder.builder(viewModel.readOnly, new ReadOnlyBindableViewAdapter<Boolean, Object>(this.emptyView) {
      @Override
      public void onValueInModelChanged(Boolean value) {
        ((EmptyListView) this.mView).setProgressVisible(ObjectUtils2.booleanOrDefault(value, false));
      }
    }) //
        .readOnly() //
        .build();

  }

  @Override
  public void addListener(ScrollState builder) {
    int index = -1;
    if (viewModel != null) {
      for (int i = 0; i < viewModel.ruleItems.size(); i++) {
        if (ObjectUtils2.isEqual(viewModel.ruleItems.get(i).ruleId, viewModel.selectedRuleId.getValue())) {
          index = i;
          break;
        }
      }
    }
    if (this.listView != null && this.listView.getFirstVisiblePosition() <= index && this.listView.getLastVisiblePosition() >= index) {
      View view = this.listView.getChildAt(index - this.listView.getFirstVisiblePosition());
      if (view == null) return;
      builder.isScrollEnabled = true;
      builder.scrollTarget = this.listView;
      builder.maxOffset = 0;
      builder.minOffset = this.listView.getHeight() + 0;
      builder.scrollRange = builder.computeOffset(view, 0);
      builder.scrollOffset = builder.scrollRange + view.getHeight();
    }
  }

  @Override
  public Parcelable createViewModel() {
    Bundle args = getArguments();
    RecurringTxRuleModel model = new RecurringTxRuleModel();

    if (args != null) {
      model.periodIndex.setValue2(args.getInt("EXTRA_ON_FINISH_EXECUTE_ACTION", 0));
      long ruleId = args.getLong("EXTRA_RULE_TO_EDIT", -1);
      if (ruleId > -1 && model.selectedRuleId.getValue() == null) {
        model.selectedRuleId.setValue2(ruleId);
      } else {
        model.selectedRuleId.setValue2(null);
      }
    }

    // readOnly is set before loading starts, so the empty view shows progress through its binding
    // while RuleListLoader runs in the background.
    model.readOnly.setValue2(true);
    App.runInBackground(new RuleListLoader(model));
    return model;
  }

}
