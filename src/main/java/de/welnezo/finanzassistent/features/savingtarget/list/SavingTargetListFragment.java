/*
 * Shows the user's saving targets as a list, driven by a SavingTargetList model whose items,
 * selection, screen state and amounts feed the list, the two totals and the menus. Each finished
 * load arrives in onDataLoaded. It fixes the selection, opens a detail or posts a RefreshEvent,
 * picks at most one guidance dialog or overlay, and restarts the progress animation that
 * updateVisibleProgress spreads over the visible rows. The add, edit, delete, transfer and budget
 * flows open screens or GeneralPurposeDialog2 dialogs under the request codes below, and
 * onActivityResult turns their results into model changes and reloads. The no-account dialog and
 * the overlays run as delayed posts on rootView. onPause removes them, and taps on rows, buttons
 * or menu items cancel the overlay posts through cancelPendingTasks.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.model.bind.AnimatedTextViewDoubleView;
import de.welnezo.finanzassistent.model.bind.BaseAdapterListView;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityROBooleanView;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AccountListFragment;
import unnamed.AccountRepository;
import unnamed.ActionMode2;
import unnamed.AuthDeviceRepository;
import unnamed.BankUriParser;
import unnamed.CloseSavingTargetTask;
import unnamed.DataException;
import unnamed.Dispatch;
import unnamed.EventBus;
import unnamed.EventPoster;
import unnamed.EventTracker;
import unnamed.GeneralPurposeDialog2;
import unnamed.GiftStateUtils;
import unnamed.DashboardFragment;
import unnamed.HostActivity;
import unnamed.InviteCosaverFragment;
import unnamed.ItemAdapter;
import unnamed.ItemSelector;
import unnamed.ValueIncrementRunnable;
import unnamed.Navigator2;
import unnamed.NoSavingAccountFragment;
import unnamed.ObjectUtils2;
import unnamed.Place;
import unnamed.RefreshEvent;
import unnamed.SavingGoalsFragment;
import unnamed.SavingTargetAnimationListener;
import unnamed.SavingTargetBudgetFragment;
import unnamed.SavingTargetCalculator;
import unnamed.SavingTargetEditFragment;
import unnamed.SavingTargetLauncher;
import unnamed.SavingTargetProgressListener;
import unnamed.SavingTargetUpdateTask;
import unnamed.ScrollableTitle;
import unnamed.ShareFileCache;
import unnamed.ShareHelper;
import unnamed.ShareLink;
import unnamed.TransferFragment;
import unnamed.TransferRequest;
import unnamed.TransferTrigger;
import unnamed.ViewHolderBase;
import unnamed.ViewUtils;

/**
 * Serves as its own list callback object. As ItemSelector it maps items to three holder types and
 * creates them, as the action-mode callback it runs the contextual bar for the selected row, and
 * as click listener it handles the account and budget buttons.
 */
public class SavingTargetListFragment extends BaseFragment implements ScrollableTitle, ItemSelector, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, android.widget.AbsListView.OnScrollListener,
        ActionMode2.ActionModeCallback, View.OnClickListener {

    public static final int UNUSED_INDEX;

    /**
     * Request codes for the dialogs and screens started from here. Each one has its own case in
     * onActivityResult, where the result is acted on.
     */
    static final int DETAIL_REQUEST = 350;
    static final int CONFIRM_DELETE_REQUEST = 351;
    static final int SAVING_TARGET_EDIT_REQUEST = 352;
    static final int ADD_SAVING_TARGET_REQUEST = 353;
    static final int NO_ACCOUNT_REQUEST = 354;
    static final int OPEN_CLOSE_REQUEST = 355;
    static final int INSUFFICIENT_BUDGET_REQUEST = 356;
    static final int NO_BANK_ACCOUNT_REQUEST = 357;
    static final int SAVING_ACCOUNT_REQUEST = 358;
    static final int ASSIGN_BUDGET_REQUEST = 359;
    static final int SAVING_TARGET_DURABLE_TRANSFER_REQUEST = 360;
    static final int TRANSFER_INFO_REQUEST = 361;
    /**
     * The two ANALYSIS codes are set on the dialogs built by ActionRowClickListener, not by this
     * class itself.
     */
    static final int ANALYSIS_REQUEST = 362;
    static final int ANALYSIS_EDIT_REQUEST = 363;

    public ProgressBar progressBar;
    public View accountButton;
    public View budgetButton;
    public TextView savedTotalView;
    public TextView availableBudgetView;
    /**
     * Backs listView. Its items come from viewModel3.items, first in onRestoreExtraState and then
     * again on every items change bound in onBindViewModel.
     */
    public ItemAdapter<SavingTargetList.ListItem> listAdapter;
    /**
     * Non-null only between onPrepareActionMode and onDestroyActionMode, so other methods test it
     * to tell whether the contextual selection bar is open.
     */
    public ActionMode2 actionMode;
    /**
     * Found in onCreateOptionsMenu. onPrepareOptionsMenu shows or hides it and enables or disables
     * it.
     */
    public MenuItem addMenuItem;
    /**
     * The current progress-then-fade animation. Each load replaces it, and onPause ends it and
     * drops the reference.
     */
    public AnimatorSet animationSet;
    /**
     * The pending invite overlay post and the pending requested overlay post. Keeping them lets a
     * new post or cancelPendingTasks remove the earlier one first.
     */
    public Runnable inviteOverlayTask;
    public Runnable overlayTask;
    /**
     * Loaded lazily by ActionRowRenderer and shared by all highlighted rows.
     */
    public Drawable highlightDrawable;
    /**
     * Typed copy of BaseFragment's viewModel. onRestoreExtraState, onActivityResult and
     * onPrepareOptionsMenu assign it again from viewModel so it points at the current model.
     */
    public SavingTargetList viewModel3;
    public ListView listView;
    /**
     * Used by ShareInviteTask to dismiss its popup 500 ms after sharing starts.
     */
    public Handler handler = new Handler();

    public final SavingTargetCalculator savingTargetManager = App.get(SavingTargetCalculator.class);

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are handled only while
     * resumed.
     */
    public RefreshReceiver refreshReceiver = new RefreshReceiver();

    /**
     * Time of the last accepted options-menu tap. onOptionsItemSelected compares against it to
     * drop taps less than 1000 ms apart.
     */
    public long lastClickTime = 0L;

    // Runnable to be executed in case no bank account has been added for saving targets.
    public Runnable noAccountDialogTask = new Runnable() {
        // Runs 2000 ms after onDataLoaded blocked touch input, or after a restore or resume posted
        // it again for the rest of that time.
        @Override
        public void run() {
            HostActivity activity = getHostActivity();
            // The no-internet notice does not stop the flow. The account dialog is still built
            // below.
            if (!App.get(ViewUtils.class).hasConnection()) {
                App.get(ViewUtils.class).showNoInternetDialog(activity);
            }

            FragmentManager fm = activity.getSupportFragmentManager();
            // The tag lookup keeps a repeated post, for example from onResume, from stacking a
            // second dialog.
            if (fm.findFragmentByTag("NO_SAVING_ACCOUNT_DIALOG_TAG") == null) {
                GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                builder.contentClass = (Class<BaseFragment>) (Class) NoSavingAccountFragment.class;
                builder.contentArgs = new Bundle();
                builder.titleRes = R.string.NO_SAVINGS_ACCOUNT;
                builder.addButtonWithCode(R.id.dialog_button_cancel, R.string.FINISH);
                // Any result under NO_ACCOUNT_REQUEST makes onActivityResult call closeScreen.
                // Tapping outside cannot dismiss the dialog, but back can.
                builder.requestCode = NO_ACCOUNT_REQUEST;
                builder.cancelCodeDefault = R.id.dialog_button_cancel;
                builder.cancelableOnTapDefault = false;
                builder.cancelableOnBackDefault = true;
                builder.showWithTag(activity.getSupportFragmentManager(), "NO_SAVING_ACCOUNT_DIALOG_TAG");
            }
        }
    };

    /**
     * Passed by ActionRowRenderer to updateProgress as the progress and fade values for newly
     * bound rows. Both are set back to 0 on each load and on each items change, so rows start from
     * empty.
     */
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;

    static {
        UNUSED_INDEX = 0;
    }

    /**
     * Passes the current animation values to the progress views of all visible rows.
     */
    public static void updateVisibleProgress(SavingTargetListFragment fragment, float progress, float fade) {
        // Visible positions count header rows. getChildAt needs the index relative to the first
        // visible child, hence the subtraction. Example: with first visible 5, position 7 maps to
        // child 2.
        for (int position = fragment.listView.getFirstVisiblePosition();
                position <= fragment.listView.getLastVisiblePosition(); position++) {
            View childAt = fragment.listView.getChildAt(position - fragment.listView.getFirstVisiblePosition());
            if (childAt != null && childAt.getTag() instanceof SavingTargetViewHolder) {
                SavingTargetViewHolder holder = (SavingTargetViewHolder) childAt.getTag();
                Object item = holder.item;
                // Only rows that have a target and a progress view are advanced. Rows tagged with
                // other holders are skipped.
                if (item != null && ((SavingTargetList.ListItem) item).target != null && holder.progressView != null) {
                    holder.updateProgress(progress, fade);
                    holder.updateSecondaryAmount(progress);
                }
            }
        }
    }

    /**
     * Dispatched ActionRequest events carry an action or menu id, and each case acts on the
     * currently selected target. Edit, finish, delete and the two transfer cases skip a null
     * selection. The invite cases pass the selection on to inviteCosavers as it is.
     */
    @Dispatch
    private void handleAction(ActionRequest request) {
        switch (request.actionId) {
            case R.id.action_edit:
            case R.id.menu_edit: {
                SavingTargetList.SavingTargetEntry editTarget = viewModel3.selectedTarget();
                if (editTarget != null) {
                    startEdit(editTarget);
                }
                break;
            }
            case R.id.action_invite:
            case R.id.menu_invite_cosavers:
                inviteCosavers(viewModel3.selectedTarget());
                break;
            case R.id.action_finish: {
                SavingTargetList.SavingTargetEntry finishTarget = viewModel3.selectedTarget();
                if (finishTarget != null) {
                    // The close runs off the main thread through CloseSavingTargetTask, with a
                    // fixed label string and the target id.
                    App.runInBackground(new CloseSavingTargetTask(savingTargetManager, "Sparziel \u00dcbersicht abschlie\u00dfen", finishTarget.id));
                }
                break;
            }
            case R.id.menu_delete: {
                SavingTargetList.SavingTargetEntry deleteTarget = viewModel3.selectedTarget();
                if (deleteTarget != null) {
                    confirmDelete(deleteTarget);
                }
                break;
            }
            case R.id.menu_regular: {
                SavingTargetList.SavingTargetEntry regularTarget = viewModel3.selectedTarget();
                if (regularTarget != null) {
                    startTransfer(regularTarget, false);
                }
                // return and break act the same here, because nothing follows the switch.
                return;
            }
            case R.id.menu_one_time: {
                SavingTargetList.SavingTargetEntry singleTarget = viewModel3.selectedTarget();
                if (singleTarget != null) {
                    startTransfer(singleTarget, true);
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Ignored while the add or edit screen is open. Each type is compared separately, but an event
     * has one type, so one branch runs. ADD, INVITE_COSAVERS and SHARE_PROGRESS remove the overlay
     * before acting. CANCEL leaves through closeScreen without removing it.
     */
    @Dispatch
    public void onOverlayEvent(SavingTargetOverlayFragment.ActionEvent event) {
        SavingTargetList.ListScreen screen = viewModel3.screen.getValue();
        if (screen == SavingTargetList.ListScreen.EDIT || screen == SavingTargetList.ListScreen.ADD) {
            // if the user is already in the creation/edit mode, do nothing
            return;
        }

        if (event.type == SavingTargetOverlayFragment.ActionType.ADD) {
            hideOverlay();
            startAddSavingTarget();
        }
        if (event.type == SavingTargetOverlayFragment.ActionType.INVITE_COSAVERS) {
            hideOverlay();
            inviteCosavers(viewModel3.selectedTarget());
        }
        if (event.type == SavingTargetOverlayFragment.ActionType.SHARE_PROGRESS) {
            hideOverlay();
            shareProgress(viewModel3.selectedTarget());
        }
        if (event.type == SavingTargetOverlayFragment.ActionType.HIDE_OVERLAY) {
            hideOverlay();
        }
        if (event.type == SavingTargetOverlayFragment.ActionType.CANCEL) {
            closeScreen();
        }
    }

    /**
     * Commits the navigator's pending changes only while the fragment is attached and has a
     * navigator. A DataException is printed and swallowed, so callers always carry on.
     */
    public void refreshIfAttached() {
        if (isAdded() && hasNavigator()) {
            try {
                navigator.commitPending();
            } catch (DataException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lifts the FLAG_NOT_TOUCHABLE that onDataLoaded sets while the no-account dialog is pending.
     * closeScreen, onBackPressed and the banner branch of onDataLoaded call it.
     */
    public final void clearWindowFlag() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Does nothing outside action mode. Otherwise it rebuilds the contextual bar and redraws rows
     * so the highlight follows the selection.
     */
    public void refreshSelection() {
        ActionMode2 mode = actionMode;
        if (mode != null) {
            mode.invalidate();
            listAdapter.notifyDataSetChanged();
        }
    }

    public final void closeScreen() {
        clearWindowFlag();
        // The host is cast to HomeActivity. If getHostActivity returns null, the host is finished
        // instead of showing the dashboard.
        HomeActivity homeActivity = (HomeActivity) getHostActivity();
        if (homeActivity != null) {
            homeActivity.showFragment(DashboardFragment.class, true, null);
        } else {
            finishHost();
        }
    }

    /**
     * Removing a pending invite overlay also clears the invite flag, the same as when that task
     * runs. The fields are not cleared, so later calls repeat the removal and the flag reset.
     */
    public final void cancelPendingTasks() {
        if (inviteOverlayTask != null) {
            rootView.removeCallbacks(inviteOverlayTask);
            App.get(SavingTargetCalculator.class).clearInviteFlag();
        }
        if (overlayTask != null) {
            rootView.removeCallbacks(overlayTask);
        }
    }

    /**
     * Uses the first account that supports saving targets and is writable, where a null writable
     * flag counts as false. Nothing happens if there is no such account or if SavingTargetDao has
     * no target for the id. If the invite terms preference is set, the invitation is shared at
     * once. Otherwise the InviteCosaverFragment dialog is shown with the same Place data. Either
     * way the invite flag is cleared afterwards.
     */
    public final void inviteCosavers(SavingTargetList.SavingTargetEntry target) {
        Konto invitingKonto = null;
        for (Konto konto : App.get(AccountRepository.class).getAccounts()) {
            if (konto.isSupportingSavingTargets() && ObjectUtils2.booleanOrDefault(konto.getIsWritable(), false)) {
                invitingKonto = konto;
                break;
            }
        }

        if (invitingKonto != null) {
            Double amountToBeSaved = null;
            if (target.goalAmount != null && target.projectedAmount != null) {
                // The remaining amount stays null unless both amounts are known. Example: goal
                // 1000.0 and projected 250.0 give 750.0.
                amountToBeSaved = target.goalAmount - target.projectedAmount;
            }
            SavingTarget savingTarget = App.get(SavingTargetDao.class).load(target.id);
            if (savingTarget != null) {
                String inviterName = invitingKonto.getKontoinhaber();
                String deltaName = invitingKonto.getPaymentName();
                // An empty or null payment name falls back to the account holder's name.
                if (TextUtils.isEmpty(deltaName)) {
                    deltaName = inviterName;
                }

                // The Place carries the invitation data: latitude holds the remaining amount,
                // country the BIC, zip the IBAN, id the holder, title the payment name, address
                // the target name, and setCity receives the target id.
                Place params = new Place();
                params.latitude = amountToBeSaved;
                params.country = invitingKonto.getBic();
                params.zip = invitingKonto.getIbanNumber();
                params.id = inviterName;
                params.title = deltaName;
                params.setCity(savingTarget.getTargetId());
                params.address = savingTarget.getName();
                params.active = savingTarget.isActive();
                HostActivity activity = getHostActivity();
                boolean inviteTermsAccepted = App.get(SharedPreferences.class).getBoolean(
                        "PREFS_INVITE_COSAVER_TERMS_ACCEPTED", false);
                if (inviteTermsAccepted) {
                    ShareHelper.shareInvitation(activity, params);
                } else {
                    // The no-internet notice is shown, but the terms dialog still follows.
                    if (!App.get(ViewUtils.class).hasConnection()) {
                        App.get(ViewUtils.class).showNoInternetDialog(activity);
                    }
                    Bundle extras = new Bundle();
                    extras.putParcelable("INVITE_COSAVER_PARAMS", params);
                    GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                    builder.contentClass = (Class<BaseFragment>) (Class) InviteCosaverFragment.class;
                    builder.contentArgs = extras;
                    builder.addButton(R.id.dialog_button_cancel);
                    builder.addButton(R.id.dialog_button_continue);
                    builder.title = activity.getString(R.string.SAVINGTARGET_GENERATE_INVITATION);
                    builder.showDefault(activity.getSupportFragmentManager());
                }
                App.get(SavingTargetCalculator.class).clearInviteFlag();
            }
        }
    }

    /**
     * Enters ADD mode and appends a pinned placeholder row for the new target, then selects it. It
     * then launches SavingTargetEditFragment in mode 0 under ADD_SAVING_TARGET_REQUEST.
     * onActivityResult removes every pinned row again when that screen returns.
     */
    public final void startAddSavingTarget() {
        refreshIfAttached();

        viewModel3.screen.setValue2(SavingTargetList.ListScreen.ADD);

        // With FAKE data the list is emptied first, so the placeholder becomes the only row. The
        // REAL totals are then loaded in the background below.
        if (viewModel3.dataSource.getValue() == SavingTargetList.DataSource.FAKE) {
            viewModel3.items.clear();
        }

        List<SavingTargetList.ListItem> items = new ArrayList<>(viewModel3.items);
        // add a placeholder item for the new target at the end of the list
        SavingTargetList.ListItem item = new SavingTargetList.ListItem();
        // isPinned makes getViewType return 2, so this row is drawn faded with an empty progress
        // ring and cannot be clicked.
        item.isPinned = true;
        item.isOpen = true;
        item.target = new SavingTargetList.SavingTargetEntry();
        item.target.id = 0L;
        item.target.name = App.context.getString(R.string.SAVINGTARGET_DEFAULT_NAME);
        item.target.targetDate = App.get(SavingTargetCalculator.class).getDefaultEndDate();
        item.target.projectedAmount = 0.0;
        item.target.goalAmount = App.get(SavingTargetCalculator.class).getMaxAmount();
        items.add(item);

        // prepareItems runs on the copy before the copy replaces the model's items.
        viewModel3.prepareItems(items);
        viewModel3.items.setValue2(items);

        // Selects the first pinned row, which is the placeholder unless an earlier row is also
        // pinned.
        for (int i = 0; i < viewModel3.items.size(); i++) {
            if (viewModel3.items.get(i).isPinned) {
                viewModel3.selectedIndex.setValue2(i);
                break;
            }
        }

        final Bundle arguments = new Bundle();
        arguments.putInt("extraMode", 0);
        if (isTopOfNavigator()) {
            BaseFragment.putNavUpEnd(arguments, 1);
        }

        if (viewModel3.dataSource.getValue() == SavingTargetList.DataSource.FAKE) {
            // Switches the data source to REAL and fills plannedAmount and savedAmount from the
            // calculator, off the main thread.
            App.runInBackground(new Runnable() {
                @Override
                public void run() {
                    viewModel3.dataSource.setValue2(SavingTargetList.DataSource.REAL);

                    SavingTargetCalculator savingTargetCalculator = App.get(SavingTargetCalculator.class);
                    viewModel3.plannedAmount.setValue2(savingTargetCalculator.calculateBalance());
                    viewModel3.savedAmount.setValue2(savingTargetCalculator.getAccountBalance());
                }
            });
        }

        // Both buttons stay disabled while the add screen is open. updateCheckAllState enables
        // them again.
        activityHelper.applyEnabledState(accountButton, false, false);
        activityHelper.applyEnabledState(budgetButton, false, false);

        // Posting delays the launch until the current main-thread work, including the list updates
        // above, has finished.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                navigator.resetNavigation();
                launchFragmentActivityForResult(SavingTargetEditFragment.class, arguments, ADD_SAVING_TARGET_REQUEST);
            }
        });
    }

    /**
     * Returns true for any non-null target, even when the fragment is detached and nothing is
     * shown. It returns false only for null, and callers then usually clear the selection. The
     * navigation itself is posted as a NavigateRunnable carrying the target id.
     */
    public final boolean showDetail(SavingTargetList.SavingTargetEntry target) {
        if (target != null) {
            if (isAdded()) {
                refreshIfAttached();

                Bundle arguments = new Bundle();

                viewModel3.screen.setValue2(SavingTargetList.ListScreen.DETAIL);

                long targetDetailId = target.id;
                arguments.putLong("extraSavingTargetId", targetDetailId);

                rootView.post(new NavigateRunnable(this, arguments));
            }
            return true;
        }
        refreshIfAttached();
        return false;
    }

    /**
     * Null targets are ignored. Otherwise it sets the EDIT screen, disables both buttons, and
     * opens SavingTargetEditFragment in mode 1 with extraId set to the target id, under
     * SAVING_TARGET_EDIT_REQUEST.
     */
    public final void startEdit(SavingTargetList.SavingTargetEntry target) {
        if (target == null) {
            return;
        }

        refreshIfAttached();

        viewModel3.screen.setValue2(SavingTargetList.ListScreen.EDIT);

        final Bundle arguments = new Bundle();
        long targetId = target.id;
        arguments.putInt("extraMode", 1);
        arguments.putLong("extraId", targetId);

        activityHelper.applyEnabledState(accountButton, false, false);
        activityHelper.applyEnabledState(budgetButton, false, false);

        rootView.post(new Runnable() {
            @Override
            public void run() {
                launchFragmentActivityForResult(SavingTargetEditFragment.class, arguments, SAVING_TARGET_EDIT_REQUEST);
            }
        });
    }

    public final void startTransfer(SavingTargetList.SavingTargetEntry target, boolean isOneTime) {
        // When TransferFragment reports auth devices, there are three outcomes. With no accounts
        // and no device, a message is shown. If auth is not enabled, a prefilled transfer is
        // started. Otherwise a plain transfer is opened. Without auth devices, the message dialog
        // is shown unless a device is registered, in which case the transfer info screen opens.
        if (TransferFragment.hasAuthDevices()) {
            if (App.get(AccountRepository.class).getAccounts().isEmpty()
                    && !App.get(AuthDeviceRepository.class).hasDevice()) {
                TransferFragment.showMessageDialog(getHostActivity());
                return;
            }
            //normal flow
            if (!TransferFragment.isAuthEnabled()) {
                // fetch most recently used accounts
                long lastTransferAccountId = App.get(SharedPreferences.class)
                        .getLong("PREFS_SAVING_TARGET_LAST_TRANSFER_SAVING_ACCOUNT", -1L);
                String destAcctNumber = null;
                // -1 in the preference means no account was stored. It becomes null, so normally
                // no account id matches it and the recipient is left empty.
                Long lastUsedSavingTargetAcctId = lastTransferAccountId == -1L ? null : Long.valueOf(lastTransferAccountId);
                List<Konto> savingTargetKontos = savingTargetManager.getKontos();
                for (Konto savingTargetAcct : savingTargetKontos) {
                    if (ObjectUtils2.isEqual(savingTargetAcct.getId(), lastUsedSavingTargetAcctId)) {
                        destAcctNumber = savingTargetAcct.getKontoNr();
                        break;
                    }
                }
                TransferTrigger.TransferTriggerBuilder builder = new TransferTrigger.TransferTriggerBuilder();

                // prefill the destination account if it was already used
                if (destAcctNumber != null) {
                    builder.recipientAccountNr = destAcctNumber;
                }

                // A one-time transfer switches the standing order off. A regular transfer forces
                // the standing-order setting instead.
                if (isOneTime) {
                    builder.isStandingOrderEnabled = false;
                } else {
                    builder.shouldForceStandingOrderSetting = true;
                }

                // Recipients are limited to the saving-target accounts, and sources to authorised
                // accounts that are giro accounts.
                HashSet<Long> savingTargetIds = new HashSet<>();
                for (Konto acct : savingTargetKontos) {
                    savingTargetIds.add(acct.getId());
                }
                builder.allowedRecipientAccountsFilter = savingTargetIds;

                // only giro accounts may be used as source
                List<Konto> allAccts = App.get(AuthDeviceRepository.class).getAuthorizedAccounts();
                HashSet<Long> girokontos = new HashSet<>();
                for (Konto acct : allAccts) {
                    if (acct.isGirokonto()) {
                        girokontos.add(acct.getId());
                    }
                }
                builder.allowedSourceAccountsFilter = girokontos;
                // The purpose cannot be edited. It is built from the truncated target name and a
                // SELF share link for the target's targetId.
                builder.shouldLockPurposeEditing = true;
                builder.purpose = getString(R.string.TRANSFER_FORM_PREFILLED_PURPOSE,
                        SavingTargetCalculator.truncate(target.name),
                        new ShareLink(ShareLink.ShareLinkType.SELF, target.targetId).link);
                // This bundle comes back with the result. The
                // SAVING_TARGET_DURABLE_TRANSFER_REQUEST case reads EXTRA_ID and
                // EXTRA_STANDING_ORDER from it.
                Bundle requestData = new Bundle();
                requestData.putLong("EXTRA_ID", target.id);
                requestData.putBoolean("EXTRA_STANDING_ORDER", !isOneTime);
                builder.requestData = requestData;
                builder.addFinishAction(R.string.SAVINGTARGET_ASSIGNMENT_MENTIONED);
                builder.shouldCloseOnFinish = true;
                TransferFragment.startAuthorization(getHostActivity(), builder.build(),
                        SAVING_TARGET_DURABLE_TRANSFER_REQUEST);
                return;
            }
            // With auth enabled, only the finish action is set, with no target-specific prefills
            // or filters.
            TransferTrigger.TransferTriggerBuilder builder = new TransferTrigger.TransferTriggerBuilder();
            builder.addFinishAction(R.string.SAVINGTARGET_ASSIGNMENT_MENTIONED);
            TransferTrigger trigger = builder.build();
            TransferFragment.startForTransfer(getActivity(), trigger,
                    SAVING_TARGET_DURABLE_TRANSFER_REQUEST);
        } else if (!App.get(AuthDeviceRepository.class).isAuthDeviceRegistered()) {
            TransferFragment.showMessageDialog(getHostActivity());
        } else {
            TransferFragment.startTransferInfo(getActivity());
        }
    }

    /**
     * Any SavingTargetCalculator.Placeholder event reloads the list on the UI thread.
     */
    @Dispatch(thread = EventBus.ThreadModeAsRegistered.UI)
    public void onDataRefresh(SavingTargetCalculator.Placeholder placeholder) {
        viewModel3.reload();
    }

    /**
     * Runs on the UI thread after a load and only for events about this fragment's own model. The
     * order is: refresh the menu, fix the selection, show the detail or post a RefreshEvent, pick
     * at most one prompt, and restart the progress animation.
     */
    @Dispatch(thread = EventBus.ThreadModeAsRegistered.UI)
    public void onDataLoaded(SavingTargetList.ListHolder event) {
        if (isAdded() && event.list == viewModel3) {
            invalidateMenuOptions();
            // In FOLLOW_UP_SCREEN, a selected id that no longer exists after the reload moves the
            // selection to firstLinkedIndex.
            if (viewModel3.screen.getValue() == SavingTargetList.ListScreen.FOLLOW_UP_SCREEN) {
                if (viewModel3.findTarget(viewModel3.selectedTargetId.getValue()) == null) {
                    viewModel3.selectedIndex.setValue2(viewModel3.firstLinkedIndex());
                }
            }
            if (hasNavigator()) {
                navigator.resetNavigation();
            }
            // In a host activity with no screen open, a lost selection falls back to the
            // EXTRA_SELECTED_ID argument if that names a loaded target, and otherwise to
            // firstLinkedIndex. The argument is removed so later loads do not apply it again.
            if (isInHostActivity() && (viewModel3.screen.getValue() == null
                    || viewModel3.screen.getValue() == SavingTargetList.ListScreen.NONE)) {
                SavingTargetList.SavingTargetEntry target = viewModel3.findTarget(viewModel3.selectedTargetId.getValue());
                if (target == null) {
                    int index = viewModel3.firstLinkedIndex();
                    if (getArguments() != null && getArguments().containsKey("EXTRA_SELECTED_ID")) {
                        long selectedId = getArguments().getLong("EXTRA_SELECTED_ID");
                        if (viewModel3.indexOfTarget(selectedId) != null) {
                            index = viewModel3.indexOfTarget(selectedId);
                        }
                        getArguments().remove("EXTRA_SELECTED_ID");
                    }
                    viewModel3.selectedIndex.setValue2(index);
                    target = viewModel3.selectedTarget();
                }
                if (!showDetail(target)) {
                    viewModel3.selectedIndex.setValue2(null);
                }
            } else {
                // Outside that case, a RefreshEvent is posted through the event bus handler
                // instead of opening a detail.
                EventBus eventBus = App.getEventBus();
                RefreshEvent refreshEvent = new RefreshEvent();
                eventBus.handler.post(EventPoster.obtain(eventBus, refreshEvent, null));
            }
            // Without the top banner, touch is blocked and the no-account dialog is posted for
            // 2000 ms later. dialogTimestamp records when, so a restore or resume can post it for
            // the rest of that time. With the banner, the first failing check wins, in this order:
            // no linked account, no saving plan, no targets (overlay mode 1), negative
            // plannedAmount.
            if (!viewModel3.showTopBanner.getValue2().booleanValue()) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                viewModel3.dialogTimestamp.setValue2(System.currentTimeMillis());
                rootView.postDelayed(noAccountDialogTask, 2000L);
            } else {
                clearWindowFlag();
                if (!viewModel3.showBottomBanner.getValue2().booleanValue()) {
                    if (isAdded()) {
                        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                        builder.messageRes = R.string.SAVINGTARGET_NO_ACCOUNT_LINKED;
                        builder.addButtonWithCode(R.id.dialog_action_ok, R.string.SAVINGTARGET_LINK_ACCOUNT);
                        // OK then opens the account list, and cancel finishes the host, both in
                        // onActivityResult.
                        builder.requestCode = NO_BANK_ACCOUNT_REQUEST;
                        builder.showDefault(getFragmentManager());
                    }
                } else if (!viewModel3.hasSavingPlan.getValue2().booleanValue()) {
                    // true means a cancel in onActivityResult returns without reloading.
                    openCloseDialog(true);
                } else if (!viewModel3.hasTargets.getValue2().booleanValue()) {
                    // An existing overlay is reset and revealed again rather than added a second
                    // time.
                    SavingTargetOverlayFragment overlay = (SavingTargetOverlayFragment) getFragmentManager()
                            .findFragmentByTag("OVERLAY_TAG");
                    if (overlay != null) {
                        overlay.resetFlags();
                        overlay.setOverlayMode(1);
                        overlay.startReveal();
                    } else {
                        new SavingTargetOverlayFragment().showIn(this, "OVERLAY_TAG");
                    }
                } else if (viewModel3.plannedAmount.getValue2().doubleValue() < 0.0 && isAdded()) {
                    GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                    builder.titleRes = R.string.SAVINGTARGET_INSUFFICIENT_BUDGET_TITLE;
                    builder.messageRes = R.string.SAVINGTARGET_INSUFFICIENT_BUDGET_MESSAGE;
                    builder.addButtonWithCode(R.id.dialog_button_cancel, R.string.SAVINGTARGET_INSUFFICIENT_BUDGET_CANCEL);
                    builder.addButtonWithCode(R.id.dialog_action_ok, R.string.SAVINGTARGET_INSUFFICIENT_BUDGET_ASSIGN);
                    builder.requestCode = INSUFFICIENT_BUDGET_REQUEST;
                    builder.showDefault(getFragmentManager());
                }
            }
            // Listeners are removed before cancelling so ItemsRefreshListener does not react to
            // the old set being stopped.
            if (animationSet != null) {
                animationSet.removeAllListeners();
                animationSet.cancel();
            }
            // Timeline: a 900 ms delay, then progress runs from 0 to 1 over 3000 ms with
            // ease-in-out, then the fade runs from 0 to 1 over 330 ms. ItemsRefreshListener is
            // attached to the whole set.
            offsetX = 0.0F;
            offsetY = 0.0F;
            animationSet = new AnimatorSet();
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            progressAnimator.addUpdateListener(new SavingTargetProgressListener(this));
            progressAnimator.setDuration(3000L);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            fadeAnimator.addUpdateListener(new SavingTargetAnimationListener(this));
            fadeAnimator.setDuration(330L);
            animationSet.playSequentially(progressAnimator, fadeAnimator);
            animationSet.setStartDelay(900L);
            animationSet.addListener(new ItemsRefreshListener(this));
            animationSet.start();
        }
    }

    /**
     * Replaces any pending request and shows the overlay 2 s later, in mode 3 for a primary
     * request and mode 4 otherwise. It is shown only if the fragment is still attached and the
     * sliding menu is closed when the post runs.
     */
    @Dispatch
    public void onOverlayRequest(final OverlayRequest request) {
        if (overlayTask != null) {
            rootView.removeCallbacks(overlayTask);
        }
        overlayTask = new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    HomeActivity activity = (HomeActivity) getHostActivity();
                    // The host is cast to HomeActivity. While the sliding menu is open, the
                    // request is dropped, not retried.
                    if (activity != null && !activity.menuHelper.slidingMenu.isMenuShowing()) {
                        int mode;
                        if (request.primary) {
                            mode = 3;
                        } else {
                            mode = 4;
                        }
                        SavingTargetOverlayFragment overlay = (SavingTargetOverlayFragment) getFragmentManager()
                                .findFragmentByTag("OVERLAY_TAG");
                        if (overlay != null) {
                            overlay.resetFlags();
                            overlay.setOverlayMode(mode);
                            overlay.startReveal();
                        } else {
                            SavingTargetOverlayFragment newOverlay = new SavingTargetOverlayFragment();
                            newOverlay.setOverlayMode(mode);
                            newOverlay.showIn(SavingTargetListFragment.this, "OVERLAY_TAG");
                        }
                    }
                }
            }
        };
        rootView.postDelayed(overlayTask, TimeUnit.SECONDS.toMillis(2L));
    }

    /**
     * Removes the overlay
     */
    public final void hideOverlay() {
        SavingTargetOverlayFragment overlay =
                (SavingTargetOverlayFragment) getFragmentManager().findFragmentByTag("OVERLAY_TAG");
        if (overlay != null) {
            // The flag is cleared on the instance before the removal transaction is committed.
            overlay.overlaying = false;
            FragmentManager manager = getFragmentManager();
            manager.beginTransaction().remove(overlay).commit();
        }
    }

    public final void selectItem(int position) {
        // The selected id is read before and after setting the index, to tell whether the selected
        // target actually changed.
        Long previousId = viewModel3.selectedTargetId.getValue();
        viewModel3.selectedIndex.setValue2(position);
        // Same target with the action mode open: only the bar and rows refresh, and on tablets the
        // selection is then cleared.
        if (ObjectUtils2.isEqual(previousId, (Long) viewModel3.selectedTargetId.getValue()) && actionMode != null) {
            refreshSelection();
            if (isHostTablet()) {
                viewModel3.selectedIndex.setValue2(null);
            }
            return;
        }
        // Otherwise the detail opens in a host activity or when no action mode is open. A null
        // target clears the selection.
        if ((isInHostActivity() || actionMode == null) && !showDetail(viewModel3.selectedTarget())) {
            viewModel3.selectedIndex.setValue2(null);
        }
    }

    /**
     * Works like inviteCosavers, but any account that supports saving targets qualifies, without
     * the writable check. The Place also carries the target amount in longitude, the projected
     * amount in latitude and, with REAL data, the contributed sum in altitude. ShareInviteTask
     * then builds the QR images and share intents from it.
     */
    public final void shareProgress(SavingTargetList.SavingTargetEntry target) {
        Konto invitingKonto = null;
        for (Konto konto : App.get(AccountRepository.class).getAccounts()) {
            if (konto.isSupportingSavingTargets()) {
                invitingKonto = konto;
                break;
            }
        }

        if (invitingKonto != null) {
            Double currentSavedAmount = null;
            // sumContributions is called with the selected target's id, and its second value, when
            // non-null, becomes the saved amount. With FAKE data altitude stays null.
            if (viewModel3.dataSource.getValue() == SavingTargetList.DataSource.REAL) {
                Object second = App.get(SavingTargetCalculator.class)
                        .sumContributions(viewModel3.selectedTarget().id).second;
                if (second != null) {
                    currentSavedAmount = ((Number) second).doubleValue();
                }
            }
            SavingTarget savingTarget = App.get(SavingTargetDao.class).load(target.id);
            if (savingTarget != null) {
                String inviterName = invitingKonto.getKontoinhaber();
                String deltaName = invitingKonto.getPaymentName();
                if (TextUtils.isEmpty(deltaName)) {
                    deltaName = inviterName;
                }

                Place params = new Place();
                params.longitude = savingTarget.getTargetAmount(); // target amount
                params.latitude = target.projectedAmount;
                params.altitude = currentSavedAmount;
                params.country = invitingKonto.getBic();
                params.zip = invitingKonto.getIbanNumber();
                params.id = inviterName;
                params.title = deltaName;
                params.setCity(savingTarget.getTargetId());
                params.address = savingTarget.getName();
                params.active = savingTarget.isActive();

                new ShareInviteTask().execute(params);
            }
        }
    }

    /**
     * Only inflates the contextual menu. onPrepareActionMode decides the title, which items are
     * visible, and whether the bar is kept.
     */
    @Override
    public boolean onCreateActionMode(ActionMode2 mode, Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_saving_target_actions, menu);
        return true;
    }

    /**
     * Open targets get the general delete-all text, and other targets a message naming them.
     * Confirming returns dialog_delete with EXTRA_ID, which onActivityResult uses to drop the row
     * and delete the target in the background.
     */
    public final void confirmDelete(SavingTargetList.SavingTargetEntry target) {
        Intent data = new Intent();
        data.putExtra("EXTRA_ID", target.id);
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.message = target.isOpen() ? getString(R.string.SAVINGTARGET_CONFIRM_DELETE_ALL)
                : getString(R.string.SAVINGTARGET_CONFIRM_DELETE, target.name);
        builder.addButton(R.id.dialog_button_cancel);
        builder.addButtonWithCode(R.id.dialog_delete, R.string.CLEAR);
        builder.cancelCodeDefault = R.id.dialog_button_cancel;
        builder.requestCode = CONFIRM_DELETE_REQUEST;
        builder.requestData = data;
        builder.showDefault(getFragmentManager());
    }

    /**
     * Shows the SavingGoalsFragment dialog under OPEN_CLOSE_REQUEST, and does nothing while
     * detached. finishOnCancel travels in requestData so a cancel can skip the reload in
     * onActivityResult.
     */
    public void openCloseDialog(boolean finishOnCancel) {
        if (!isAdded()) {
            return;
        }

        Intent cancelData = new Intent();
        cancelData.putExtra("EXTRA_FINISH_ON_CANCEL", finishOnCancel);

        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.contentClass = (Class<BaseFragment>) (Class) SavingGoalsFragment.class;
        builder.contentArgs = new Bundle();
        builder.requestCode = OPEN_CLOSE_REQUEST;
        builder.requestData = cancelData;
        builder.showDefault(getFragmentManager());
    }

    /**
     * Edit is skipped when the edit screen is already open. Every click, including unknown ids,
     * ends with refreshSelection and returns true.
     */
    @Override
    public boolean onActionItemClicked(ActionMode2 mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                if (viewModel3.screen.getValue() != SavingTargetList.ListScreen.EDIT) {
                    startEdit(viewModel3.selectedTarget());
                }
                break;
            case R.id.menu_delete:
                SavingTargetList.SavingTargetEntry targetToDelete = viewModel3.selectedTarget();
                if (targetToDelete != null) {
                    confirmDelete(targetToDelete);
                }
                break;
            case R.id.menu_invite_cosavers:
                SavingTargetList.SavingTargetEntry targetToInvite = viewModel3.selectedTarget();
                if (targetToInvite != null) {
                    inviteCosavers(targetToInvite);
                }
                break;
        }
        refreshSelection();
        return true;
    }

    /**
     * Shows the savings assignment dialog to add more funds to the savings targets
     */
    public void showAssignBudgetDialog() {
        if (!isAdded()) {
            return;
        }

        // plannedAmount is passed as the available budget and savedAmount as the total. Null
        // values become 0.0.
        Double available = viewModel3.plannedAmount.getValue2();
        Double total = viewModel3.savedAmount.getValue2();

        HostActivity activity = getHostActivity();

        List<SavingTargetList.ListItem> targets2 = new ArrayList<>();

        // Only open targets can receive budget. Rows without a target are skipped.
        for (SavingTargetList.ListItem target : viewModel3.items.getValue2()) {
            if (target.target != null && target.target.isOpen()) {
                targets2.add(target);
            }
        }

        SavingTargetList.ListItem[] targets = targets2.toArray(new SavingTargetList.ListItem[targets2.size()]);
        if (!App.get(ViewUtils.class).hasConnection()) {
            App.get(ViewUtils.class).showNoInternetDialog(activity);
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // The tag lookup keeps a second tap from opening a second dialog. A missing connection
        // only adds the notice above.
        if (fm.findFragmentByTag("ASSIGN_SAVING_BUDGET_DIALOG_TAG") == null) {
            Bundle extras = new Bundle();
            extras.putParcelableArray("extraSavingTargets", targets);
            extras.putDouble("extraAvailableBudget", ObjectUtils2.doubleOrDefault(available, 0.0));
            extras.putDouble("extraTotalBudget", ObjectUtils2.doubleOrDefault(total, 0.0));
            GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
            builder.contentClass = (Class<BaseFragment>) (Class) SavingTargetBudgetFragment.class;
            builder.contentArgs = extras;
            builder.titleRes = R.string.SAVINGTARGET_DIVIDE_AMOUNT;
            builder.addButtonWithCode(R.id.dialog_option_cancel, R.string.CANCEL);
            builder.addButtonWithCodeAndFlag(R.id.dialog_option_continue, R.string.SAVINGTARGET_DIVIDE, false);
            builder.requestCode = ASSIGN_BUDGET_REQUEST;
            builder.showWithTag(activity.getSupportFragmentManager(), "ASSIGN_SAVING_BUDGET_DIALOG_TAG");
        }
    }

    /**
     * Wires the views, the adapter and the list listeners every time. Only with saved state does
     * it also restore the screen and selection, and post the no-account dialog again for the rest
     * of its 2000 ms. Example: if first posted 1500 ms ago, the delay is 500 ms. If posted 3000 ms
     * ago, Math.max clamps the delay to 0.
     */
    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        viewModel3 = (SavingTargetList) viewModel;
        listView = (ListView) findViewInRoot(R.id.saving_targets_list);
        progressBar = (ProgressBar) findViewInRoot(R.id.saving_targets_progress);
        accountButton = findViewInRoot(R.id.savings_account);
        savedTotalView = (TextView) findViewInRoot(R.id.savings_account_amount);
        budgetButton = findViewInRoot(R.id.savings_assign_budget);
        availableBudgetView = (TextView) findViewInRoot(R.id.savings_assign_budget_amount);
        // Rows are clickable only with REAL data and only as plain target rows (type 1). Title
        // rows and the placeholder are disabled.
        listAdapter = new ItemAdapter<SavingTargetList.ListItem>(getActivityInflater(), this) {
            @Override
            public boolean isEnabled(int position) {
                return viewModel3.dataSource.getValue() == SavingTargetList.DataSource.REAL
                        && selector.getViewType(getItem(position)) == 1;
            }
        };
        listAdapter.setItems(viewModel3.items);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        listView.setAdapter(listAdapter);
        if (savedInstanceState != null) {
            SavingTargetList.ListScreen screen = viewModel3.screen.getValue();
            // On tablets with FAKE data, a NONE or DETAIL screen is reset to NONE, and the
            // navigator's pending changes are committed on the next main-thread pass.
            if (isHostTablet() && viewModel3.dataSource.getValue() == SavingTargetList.DataSource.FAKE) {
                SavingTargetList.ListScreen currentScreen = viewModel3.screen.getValue();
                if (currentScreen == null || currentScreen == SavingTargetList.ListScreen.NONE
                        || currentScreen == SavingTargetList.ListScreen.DETAIL) {
                    viewModel3.screen.setValue2(SavingTargetList.ListScreen.NONE);
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshIfAttached();
                        }
                    });
                }
            } else if (isInHostActivity() && (screen == null || screen == SavingTargetList.ListScreen.NONE)) {
                // In a host activity with no screen open, the first linked target is chosen if
                // nothing is selected, and its detail is shown. A null target clears the
                // selection.
                if (viewModel3.selectedIndex.getValue() == null) {
                    viewModel3.selectedIndex.setValue2(viewModel3.firstLinkedIndex());
                }
                if (!showDetail(viewModel3.selectedTarget())) {
                    viewModel3.selectedIndex.setValue2(null);
                }
            }
            if (viewModel3.dialogTimestamp.getValue2().longValue() != 0L) {
                long delay = Math.max(0L, 2000L
                        - (System.currentTimeMillis() - viewModel3.dialogTimestamp.getValue2().longValue()));
                // The timestamp is set to now, so a later onResume measures its remaining delay
                // from this moment.
                viewModel3.dialogTimestamp.setValue2(System.currentTimeMillis());
                rootView.postDelayed(noAccountDialogTask, delay);
            }
        }
        accountButton.setOnClickListener(this);
        budgetButton.setOnClickListener(this);
    }

    /**
     * Always enables the account button. The budget button is enabled only when at least one item
     * has isOpen set.
     */
    public void updateCheckAllState() {
        activityHelper.applyEnabledState(accountButton, true, false);
        boolean hasFinished = false;
        for (SavingTargetList.ListItem item : viewModel3.items.getValue2()) {
            if (item.isOpen) {
                hasFinished = true;
                break;
            }
        }
        activityHelper.applyEnabledState(budgetButton, hasFinished, false);
    }

    /**
     * Records the mode so other methods see that selection mode is active. The bar is kept only
     * when the selected index, with null read as -1, points inside the list at a row with a
     * target. Its title is the target name, and edit is visible only for open targets. Otherwise
     * it returns false.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode2 mode, Menu menu) {
        actionMode = mode;
        final int selection = ObjectUtils2.intOrDefault(viewModel3.selectedIndex.getValue(), -1);

        if (selection >= 0 && selection < viewModel3.items.size() && viewModel3.items.get(selection).target != null) {
            mode.setTitle(viewModel3.items.get(selection).target.name);
            menu.findItem(R.id.menu_edit).setVisible(viewModel3.items.get(selection).target.isOpen());
            return true;
        }
        return false;
    }

    /**
     * Clears the mode and redraws rows to drop the highlight. On tablets with no screen open, the
     * selection is cleared as well.
     */
    @Override
    public void onDestroyActionMode(ActionMode2 mode) {
        actionMode = null;
        listAdapter.notifyDataSetChanged();
        if (isHostTablet() && viewModel3.screen.getValue() == SavingTargetList.ListScreen.NONE) {
            viewModel3.selectedIndex.setValue2(null);
        }
    }

    /**
     * Handles results for every request code above, plus 901 and 902. viewModel3 is read again
     * from viewModel first, so the cases below act on the current model.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SavingTargetList model = (SavingTargetList) viewModel;
        viewModel3 = model;
        switch (requestCode) {
            case DETAIL_REQUEST:
                // On tablets, any result other than -10002 resets the screen to NONE and clears
                // the selection.
                if (isHostTablet() && resultCode != -10002) {
                    viewModel3.screen.setValue2(SavingTargetList.ListScreen.NONE);
                    viewModel3.selectedIndex.setValue2(null);
                }
                break;
            case CONFIRM_DELETE_REQUEST:
                // The id comes from the requestData that confirmDelete set. A missing extra gives
                // null, which findTarget is asked to look up.
                if (resultCode == R.id.dialog_delete && intent != null && intent.getExtras() != null) {
                    Long id = intent.getExtras().containsKey("EXTRA_ID")
                            ? Long.valueOf(intent.getExtras().getLong("EXTRA_ID")) : null;
                    SavingTargetList.SavingTargetEntry deletedTarget = viewModel3.findTarget(id);
                    if (deletedTarget != null) {
                        viewModel3.selectedIndex.setValue2(null);
                        viewModel3.screen.setValue2(SavingTargetList.ListScreen.NONE);

                        SavingTargetList list = viewModel3;
                        // The row leaves the list at once, and DeleteTargetTask removes the stored
                        // target in the background.
                        Integer index = list.indexOfTarget(deletedTarget.id);
                        if (index != null) {
                            list.items.remove(index.intValue());
                            App.runInBackground(new DeleteTargetTask(list, deletedTarget));
                        }

                        // In a host activity, the first linked target's detail is shown and the
                        // method returns. Outside one, the navigator's pending changes are
                        // committed.
                        if (isInHostActivity()) {
                            viewModel3.selectedIndex.setValue2(viewModel3.firstLinkedIndex());
                            if (!showDetail(viewModel3.selectedTarget())) {
                                viewModel3.selectedIndex.setValue2(null);
                            }
                            return;
                        }
                        refreshIfAttached();
                    }
                }
                break;
            case SAVING_TARGET_EDIT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing id becomes -1 and a missing previous amount becomes negative
                    // infinity. Either fails the >= 0 check in the reload callback, so nothing is
                    // patched. Example: id 12 with previous 500.0 sets entry 12's targetAmount to
                    // 500.0 after the reload.
                    final long id = ObjectUtils2.longOrDefault(
                            SavingTargetEditFragment.getTargetIdExtra(intent), -1L);
                    final double previousAmount = ObjectUtils2.doubleOrDefault(intent.getExtras() != null
                                    && intent.getExtras().containsKey("extraPreviousTargetAmount")
                                    ? Double.valueOf(intent.getExtras().getDouble("extraPreviousTargetAmount")) : null,
                            Double.NEGATIVE_INFINITY);

                    viewModel3.reload(new Runnable() {
                        @Override
                        public void run() {
                            if (id >= 0L && previousAmount >= 0.0) {
                                SavingTargetList.SavingTargetEntry editedTarget = viewModel3.findTarget(id);
                                if (editedTarget != null) {
                                    editedTarget.targetAmount = previousAmount;
                                }
                            }
                        }
                    });
                } else {
                    // A result that is not OK re-enables the buttons that startEdit disabled.
                    updateCheckAllState();
                }

                // The screen returns to NONE only when the navigator stack is empty outside a host
                // activity. Otherwise it becomes DETAIL.
                if (navigator.getStackDepth() == 0 && !isInHostActivity()) {
                    viewModel3.screen.setValue2(SavingTargetList.ListScreen.NONE);
                } else {
                    viewModel3.screen.setValue2(SavingTargetList.ListScreen.DETAIL);
                }

                // In a host activity, a cancel with no selection picks the first linked target,
                // and then the selected detail is shown or the selection cleared.
                if (isInHostActivity()) {
                    if (resultCode == Activity.RESULT_CANCELED
                            && viewModel3.selectedIndex.getValue() == null) {
                        viewModel3.selectedIndex.setValue2(viewModel3.firstLinkedIndex());
                    }
                    if (!showDetail(viewModel3.selectedTarget())) {
                        viewModel3.selectedIndex.setValue2(null);
                    }
                }
                break;
            case ADD_SAVING_TARGET_REQUEST: {
                // A result of -10002 keeps the screen and selection. Every other result resets
                // them.
                boolean closedOk = resultCode == -10002;
                if (!closedOk) {
                    model.screen.setValue2(SavingTargetList.ListScreen.NONE);
                    viewModel3.selectedIndex.setValue2(null);
                }

                // drop the placeholder item of the new target
                List<SavingTargetList.ListItem> withoutPending = new ArrayList<>(viewModel3.items);
                Iterator<SavingTargetList.ListItem> pendingIterator = withoutPending.iterator();
                while (pendingIterator.hasNext()) {
                    if (pendingIterator.next().isPinned) {
                        pendingIterator.remove();
                    }
                }
                viewModel3.items.setValue2(withoutPending);

                // drop the section rows unless both open and closed targets exist
                List<SavingTargetList.ListItem> sectioned = new ArrayList<>(viewModel3.items);
                int openCount = 0;
                int closedCount = 0;
                for (SavingTargetList.ListItem listItem : sectioned) {
                    SavingTargetList.SavingTargetEntry entry = listItem.target;
                    if (entry != null) {
                        if (entry.isOpen()) {
                            openCount++;
                            continue;
                        }
                        closedCount++;
                    }
                }
                // Example: 3 open and 0 closed targets drop the rows that have no target. 2 open
                // and 1 closed keep them.
                if (openCount == 0 || closedCount == 0) {
                    Iterator<SavingTargetList.ListItem> sectionIterator = sectioned.iterator();
                    while (sectionIterator.hasNext()) {
                        if (sectionIterator.next().target == null) {
                            sectionIterator.remove();
                        }
                    }
                }
                viewModel3.items.setValue2(sectioned);

                // On success, the new target's name is loaded and FOLLOW_UP_SCREEN is launched
                // with it. After the reload, the list scrolls to the new target and selects it.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    final Long targetId = SavingTargetEditFragment.getTargetIdExtra(intent);
                    if (targetId != null) {
                        Runnable updateTask = new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && getActivity() != null) {
                                    Integer selection = viewModel3.indexOfTarget(targetId);
                                    // Only indexes above 0 and inside the list are scrolled to and
                                    // selected.
                                    if (selection != null && selection.intValue() > 0
                                            && selection.intValue() < viewModel3.items.size()) {
                                        // Header views shift list positions, so their count is
                                        // added to the item index.
                                        listView.smoothScrollToPosition(listView.getHeaderViewsCount() + selection);
                                        viewModel3.selectedIndex.setValue2(selection);
                                    }
                                }
                            }
                        };

                        String targetName = ((SavingTarget) App.get(SavingTargetDao.class).load(targetId)).getName();

                        refreshIfAttached();
                        viewModel3.screen.setValue2(SavingTargetList.ListScreen.FOLLOW_UP_SCREEN);
                        rootView.post(new SavingTargetLauncher(this, targetName));

                        viewModel3.reload(updateTask);
                    }
                    EventTracker.getInstance().trackSimpleEvent("Sparziele Neu Fertig");
                    // Returning here skips the cancel tracking event at the end of this case.
                    return;
                }
                // Without success, an empty list is reloaded. Otherwise, in a host activity and
                // for any result other than -10002, the first linked target's detail opens again.
                if (viewModel3.items.isEmpty()) {
                    viewModel3.reload();
                } else if (isInHostActivity() && !closedOk) {
                    if (viewModel3.selectedIndex.getValue() == null) {
                        viewModel3.selectedIndex.setValue2(viewModel3.firstLinkedIndex());
                    }
                    if (!showDetail(viewModel3.selectedTarget())) {
                        viewModel3.selectedIndex.setValue2(null);
                    }
                }
                EventTracker.getInstance().trackSimpleEvent("Sparziel Neu Abbruch");
                break;
            }
            case NO_ACCOUNT_REQUEST:
                // Any result from the no-account dialog leaves the screen.
                closeScreen();
                break;
            case OPEN_CLOSE_REQUEST:
                // On cancel, the menu is refreshed. The reload is skipped when
                // EXTRA_FINISH_ON_CANCEL is true, which is the onDataLoaded path, and done
                // otherwise. Every other result reloads too.
                if (resultCode == R.id.dialog_button_cancel) {
                    invalidateMenuOptions();
                    if (intent != null && intent.getBooleanExtra("EXTRA_FINISH_ON_CANCEL", false)) {
                        return;
                    }
                    viewModel3.reload();
                    return;
                }
                model.reload();
                break;
            case INSUFFICIENT_BUDGET_REQUEST:
                // OK goes on to the budget assignment dialog. Any other result is only tracked.
                if (resultCode == R.id.dialog_action_ok) {
                    EventTracker.getInstance().trackSimpleEvent("Sparziele Unzureichendes Guthaben Aktion");
                    showAssignBudgetDialog();
                    return;
                }
                EventTracker.getInstance().trackSimpleEvent("Sparziele Unzureichendes Guthaben abbrechen");
                break;
            case NO_BANK_ACCOUNT_REQUEST:
                // OK opens the account list under SAVING_ACCOUNT_REQUEST, whose result reloads.
                // Cancel finishes the host. Other results do nothing.
                if (resultCode == R.id.dialog_action_ok) {
                    startActivityForResult(SingleFragmentHostActivity.createIntent(getActivity(), AccountListFragment.class, null), SAVING_ACCOUNT_REQUEST);
                }
                if (resultCode == R.id.dialog_button_cancel) {
                    finishHost();
                }
                break;
            case SAVING_ACCOUNT_REQUEST:
                model.reload();
                break;
            case ASSIGN_BUDGET_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    model.reload();
                }
                break;
            case SAVING_TARGET_DURABLE_TRANSFER_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // EXTRA_ID and EXTRA_STANDING_ORDER come from the requestData that
                    // startTransfer set. TRANSFER_REQUEST_KEY holds the transfer request.
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        Long id = extras.containsKey("EXTRA_ID") ? Long.valueOf(extras.getLong("EXTRA_ID")) : null;
                        TransferRequest request = (TransferRequest) extras.getParcelable("TRANSFER_REQUEST_KEY");
                        // The transfer counts as recurring only if a standing order was asked for
                        // and the returned request has a type. The target is updated in the
                        // background only when both the request and the id exist.
                        boolean isRecurringTransfer = extras.getBoolean("EXTRA_STANDING_ORDER") && request != null
                                && request.type != null;
                        if (request != null && id != null) {
                            App.runInBackground(new SavingTargetUpdateTask(viewModel3, request, isRecurringTransfer, id));
                        }
                    }
                }
                break;
            case TRANSFER_INFO_REQUEST:
                // Shows the selected detail. Unless the preference is false, it then replaces any
                // pending invite overlay post with one that shows overlay mode 2 after 2 s. That
                // post clears the invite flag when it runs while attached, even if the menu is
                // open.
                showDetail(model.selectedTarget());
                if (App.get(SharedPreferences.class).getBoolean("PREFS_INVITE_COSAVERS_SHOULD_SHOW", true)) {
                    if (inviteOverlayTask != null) {
                        rootView.removeCallbacks(inviteOverlayTask);
                    }
                    inviteOverlayTask = new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && getActivity() != null) {
                                HomeActivity activity = (HomeActivity) getHostActivity();
                                if (activity != null && !activity.menuHelper.slidingMenu.isMenuShowing()) {
                                    SavingTargetOverlayFragment overlay = (SavingTargetOverlayFragment) getFragmentManager()
                                            .findFragmentByTag("OVERLAY_TAG");
                                    if (overlay != null) {
                                        overlay.resetFlags();
                                        overlay.setOverlayMode(2);
                                        overlay.startReveal();
                                    } else {
                                        SavingTargetOverlayFragment newOverlay = new SavingTargetOverlayFragment();
                                        newOverlay.setOverlayMode(2);
                                        newOverlay.showIn(SavingTargetListFragment.this, "OVERLAY_TAG");
                                    }
                                }
                                App.get(SavingTargetCalculator.class).clearInviteFlag();
                            }
                        }
                    };
                    rootView.postDelayed(inviteOverlayTask, TimeUnit.SECONDS.toMillis(2L));
                }
                break;
            case ANALYSIS_REQUEST:
                // dialog_edit from the ActionRowClickListener dialog for mapped state 5 closes
                // that target in the background. The id defaults to 0 when absent.
                if (resultCode == R.id.dialog_edit) {
                    long id = intent.getLongExtra("EXTRA_ITEMID", 0L);
                    SavingTargetList.SavingTargetEntry currentTarget = viewModel3.findTarget(id);
                    if (currentTarget != null) {
                        SavingTargetCalculator calculator = App.get(SavingTargetCalculator.class);
                        App.runInBackground(new CloseSavingTargetTask(calculator,
                                "Sparziel \u00dcbersicht abschlie\u00dfen", currentTarget.id));
                    }
                }
                break;
            case ANALYSIS_EDIT_REQUEST:
                // dialog_edit from the dialog for mapped state 4 opens the edit screen. Every
                // other result falls through into the 901/902 case below.
                if (resultCode == R.id.dialog_edit) {
                    long id = intent.getLongExtra("EXTRA_ITEMID", 0L);
                    SavingTargetList.SavingTargetEntry currentTarget = viewModel3.findTarget(id);
                    if (currentTarget != null) {
                        startEdit(currentTarget);
                    }
                    break;
                }
                // other results are handled like the reload requests below
            case 901:
            case 902:
                // Only RESULT_OK acts: ValueIncrementRunnable runs on the main thread, and a
                // LoadTask with false and no callbacks runs in the background.
                if (resultCode == Activity.RESULT_OK) {
                    Runnable[] callbacks = new Runnable[0];
                    App.runOnMainThread(new ValueIncrementRunnable(model));
                    App.runInBackground(model.new LoadTask(false, callbacks));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any button tap first cancels pending overlays. The account button opens the saving-goals
     * dialog, whose cancel then reloads. The budget button opens the assignment dialog. Both taps
     * are tracked.
     */
    @Override
    public void onClick(View v) {
        cancelPendingTasks();
        int id = v.getId();
        if (id != R.id.savings_account) {
            if (id == R.id.savings_assign_budget) {
                showAssignBudgetDialog();
                EventTracker.getInstance().trackSimpleEvent("Sparziele Betrag zuordnen");
            }
        } else {
            openCloseDialog(false);
            EventTracker.getInstance().trackSimpleEvent("Sparziele Sparkonto");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.fragment_saving_targets;
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setTitleRes(R.string.SAVINGTARGET_DELTA);
        // disallows to resize layout elements
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_saving_target_list, menu);
        addMenuItem = menu.findItem(R.id.menu_add);
    }

    /**
     * Subtracting the header count turns the list position into an index into viewModel3.items.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        cancelPendingTasks();
        selectItem(position - listView.getHeaderViewsCount());
    }

    /**
     * Ignored, and not consumed, with FAKE data. Without an action mode, it starts one, selects
     * the row and, in a host activity, shows its detail. With the mode open, pressing the selected
     * row is consumed and any other row acts like a tap.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        cancelPendingTasks();
        if (viewModel3.dataSource.getValue() == SavingTargetList.DataSource.FAKE) {
            return false;
        }
        int itemPosition = position - listView.getHeaderViewsCount();
        if (actionMode == null) {
            getHostActivityAs(HostActivity.class).startSupportActionMode(this);
            viewModel3.selectedIndex.setValue2(itemPosition);
            if (isInHostActivity() && ObjectUtils2.isEqual((Integer) viewModel3.selectedIndex.getValue(), itemPosition)) {
                showDetail(viewModel3.selectedTarget());
            }
            listAdapter.notifyDataSetChanged();
            return true;
        }
        if (ObjectUtils2.isEqual((Integer) viewModel3.selectedIndex.getValue(), itemPosition)) {
            return true;
        }
        onItemClick(parent, view, position, id);
        return true;
    }

    /**
     * Taps less than 1000 ms after the last accepted one are reported as handled and ignored.
     * Example: with the last tap at 10000 ms, a tap at 10600 is dropped, and one at 11100 runs and
     * becomes the new reference.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (GregorianCalendar.getInstance().getTimeInMillis() - lastClickTime < 1000L) {
            return true;
        }
        lastClickTime = GregorianCalendar.getInstance().getTimeInMillis();
        cancelPendingTasks();

        switch (item.getItemId()) {
            case R.id.menu_add:
                startAddSavingTarget();
                return true;
            case R.id.menu_edit:
                startEdit(viewModel3.selectedTarget());
                return true;
            case R.id.menu_invite_cosavers:
                inviteCosavers(viewModel3.selectedTarget());
                EventTracker.getInstance().trackSimpleEvent("Sparziele Mitsparer einladen");
                return true;
            case R.id.menu_transfer: {
                EventTracker.getInstance().trackSimpleEvent("Sparziele \u00dcberweisung");
                final SavingTargetList.SavingTargetEntry entry = viewModel3.selectedTarget();
                // The popup anchors to the transfer item's toolbar view. The selected entry is
                // captured now, before the user picks regular or one-time.
                View anchor = getActivity().findViewById(R.id.menu_transfer);
                PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
                popupMenu.inflate(R.menu.menu_saving_targets_action);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.menu_regular) {
                            startTransfer(entry, false);
                            EventTracker.getInstance().trackSimpleEvent("Sparziel \u00dcberweisung Regelm\u00e4\u00dfig");
                        }
                        if (menuItem.getItemId() == R.id.menu_one_time) {
                            startTransfer(entry, true);
                            EventTracker.getInstance().trackSimpleEvent("Sparziel \u00dcberweisung Einmalig");
                        }
                        return true;
                    }
                });
                popupMenu.show();
                return true;
            }
            case R.id.menu_share:
                shareProgress(viewModel3.selectedTarget());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // The animation is ended, which jumps it to its final values. The no-account post is
        // removed (onResume posts it again), the receiver registered in onResume is unregistered,
        // and the overlay tasks are cancelled, which also clears the invite flag.
        super.onPause();

        refreshSelection();

        if (animationSet != null) {
            animationSet.end();
        }
        animationSet = null;

        rootView.removeCallbacks(noAccountDialogTask);

        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }

        cancelPendingTasks();
    }

    /**
     * Shows the add action only while the list itself is the visible screen.
     */
    @Override
    public void onPrepareOptionsMenu(Menu inflatedMenu) {
        super.onPrepareOptionsMenu(inflatedMenu);

        Navigator2 navigator = this.navigator;
        if (navigator != null) {
            SavingTargetList.ListScreen screenMode = (viewModel3 = (SavingTargetList) this.viewModel).screen.getValue();
            boolean isLoaded = viewModel3.showTopBanner.getValue2().booleanValue();

            boolean isParricideScreen = navigator.currentScreen() != null;
            boolean isTablet = screenMode == SavingTargetList.ListScreen.DETAIL;
            if (addMenuItem != null) {
                boolean hideOverview = screenMode != null
                        && screenMode != SavingTargetList.ListScreen.NONE && !isTablet;
                boolean visible = true;
                // The add item is hidden when showTopBanner is false, when
                // navigator.currentScreen() is non-null outside a host activity, or when a screen
                // other than NONE or DETAIL is open. Example: EDIT hides it. DETAIL in a host
                // activity with the banner shows it.
                if (!isLoaded || isParricideScreen && !isInHostActivity() || hideOverview) {
                    visible = false;
                }
                addMenuItem.setVisible(visible);
                addMenuItem.setEnabled(visible);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(refreshReceiver,
                new IntentFilter(DataImportService.refreshStateAction));
        // The no-account post that onPause removed is posted again for the rest of its delay; a
        // post that finds the dialog already shown does nothing.
        if (viewModel3.dialogTimestamp.getValue2().longValue() != 0L) {
            rootView.postDelayed(noAccountDialogTask, Math.max(0L, 2000L
                    - (System.currentTimeMillis() - viewModel3.dialogTimestamp.getValue2().longValue())));
        }
    }

    /**
     * Called repeatedly while scrolling, so the navigator's navigation is reset many times per
     * gesture.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (hasNavigator()) {
            navigator.resetNavigation();
        }
    }

    /**
     * Types match createHolder's cases. A row with a title is 0 even if pinned, a pinned row is 2,
     * and everything else is 1. A null item throws.
     */
    @Override
    public int getViewType(Object item) {
        SavingTargetList.ListItem listItem = (SavingTargetList.ListItem) item;
        if (listItem == null) {
            throw new IllegalStateException("Only 3 renderer types supported!");
        }
        if (listItem.title != null) {
            return 0;
        }
        if (listItem.isPinned) {
            return 2;
        }
        return 1;
    }

    /**
     * Always lifts the touch block before reporting whether back was consumed, as
     * isSyncProgressFragment decides.
     */
    @Override
    public boolean onBackPressed() {
        clearWindowFlag();
        return isSyncProgressFragment();
    }

    /**
     * Type 0 gives a title holder, type 1 an ActionRowRenderer, and type 2 the placeholder holder.
     * Any other type throws.
     */
    @Override
    public ViewHolderBase<SavingTargetList.ListItem> createHolder(boolean createContext, int type) {
        switch (type) {
            case 0:
                return new TargetTitleViewHolder();
            case 1:
                return new ActionRowRenderer(this);
            case 2:
                return new SavingTargetViewHolder() {
                    @Override
                    public void release() {
                        super.release();
                        // The placeholder is drawn at 45% opacity with a zero progress state, so
                        // it never shows animated progress.
                        container2.setAlpha(0.45f);
                        Double defaultValue = 0.0d;
                        progressView.setCurrentState(new CircularProgressView.ProgressState(defaultValue, defaultValue, 0));
                    }
                };
            default:
                throw new IllegalStateException("Only 3 renderer types supported!");
        }
    }

    /**
     * All bindings are read-only. Items feed the adapter, and each change also resets the
     * animation values and the button states. detailVisible drives the progress bar, both totals
     * animate into their text views, and selection and screen changes refresh the bar and the
     * menu.
     */
    @Override
    public void onBindViewModel(UiBinder ui) {

        ui.builder(viewModel3.items, new BaseAdapterListView<>(listAdapter))
            .addOnValueChangedListener(new BindableValue.OnValueChangedListener<List<SavingTargetList.ListItem>>() {
                @Override
                public void onValueChanged(BindableValue<List<SavingTargetList.ListItem>> data) {
                    offsetX = 0.0F;
                    offsetY = 0.0F;
                    ItemAdapter<SavingTargetList.ListItem> adapter = listAdapter;
                    if (adapter != null) {
                        adapter.setItems(data.getValue());
                    }
                    updateCheckAllState();
                }
            })
            .readOnly()
            .build();

        GiftStateUtils.bindReadOnlyVisibility(ui, viewModel3.detailVisible,
                new ViewVisibilityROBooleanView(progressBar, View.VISIBLE, View.GONE, View.GONE));

        ui.builder(viewModel3.savedAmount, new AnimatedTextViewDoubleView(savedTotalView, true, true))
                .readOnly().build();

        ui.builder(viewModel3.plannedAmount, new AnimatedTextViewDoubleView(availableBudgetView, true, true))
                .addOnValueChangedListener(new BindableValue.OnValueChangedListener<Double>() {
                    @Override
                    public void onValueChanged(BindableValue<Double> value) {
                        final double saldo = ObjectUtils2.doubleOrDefault(value.getValue(), 0.0);
                        final ColorStateList color;
                        // A negative planned amount shows red, and zero or more shows green. Null
                        // counts as 0.
                        if (saldo < 0.0) {
                            color = getResources().getColorStateList(R.color.red);
                        } else {
                            color = getResources().getColorStateList(R.color.money_green);
                        }
                        availableBudgetView.setTextColor(color);
                    }
                })
                .readOnly().build();

        ui.builder(viewModel3.selectedTargetId, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object data) {
                Long targetId = (Long) data;
                if (isAdded()) {
                    // While attached, a selection change resets navigation and, in action mode,
                    // refreshes the bar and redraws rows.
                    navigator.resetNavigation();
                    ActionMode2 mode = actionMode;
                    if (mode != null) {
                        mode.invalidate();
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        })
        .readOnly()
        .build();

        ui.builder(viewModel3.screen, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object data) {
                SavingTargetList.ListScreen listScreen = (SavingTargetList.ListScreen) data;
                if (isAdded()) {
                    invalidateMenuOptions();
                }
            }
        })
        .readOnly()
        .build();
    }

    /**
     * Fills the scroll state only when the selected row is on screen. With no selection the index
     * is -1, which is below any first visible position, so the method returns without touching the
     * state.
     */
    @Override
    public void addListener(ScrollableTitle.ScrollState state) {
        final int selectedIndex = ObjectUtils2.intOrDefault(viewModel3.selectedIndex.getValue(), -1);
        if (listView == null || listView.getFirstVisiblePosition() > selectedIndex
                || listView.getLastVisiblePosition() < selectedIndex) {
            return;
        }

        View ownerView = listView.getChildAt(selectedIndex - listView.getFirstVisiblePosition());
        if (ownerView == null) {
            return;
        }

        state.isScrollEnabled = true;
        state.scrollTarget = listView;
        state.minOffset = 0;
        state.maxOffset = listView.getHeight() + 0;
        state.scrollRange = state.computeOffset(ownerView, 0);
        // The scroll offset is the row's height beyond the range computed for it.
        state.scrollOffset = ownerView.getHeight() + state.scrollRange;
    }

    /**
     * Loading starts as soon as the model is created, before any view is bound.
     */
    @Override
    public Parcelable createViewModel() {
        (viewModel3 = new SavingTargetList()).reload();
        return viewModel3;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public int getLayoutRes() {
        return 3;
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for broadcasts whose refresh.state extra equals 999. A missing extra
            // reads as 0 and is ignored.
            if (intent.getIntExtra("refresh.state", 0) == 999) {
                viewModel3.reload();
            }
        }
    }

    /**
     * onPreExecute covers the window with a popup. doInBackground writes three QR images tagged
     * fb, mail and other, each encoding a bank URI from payment name, IBAN, BIC and a purpose with
     * its own share link. onPostExecute dismisses the popup after 500 ms and opens a chooser with
     * share intents for the saved images.
     */
    public class ShareInviteTask extends AsyncTask<Place, Void, Void> {

        public PopupWindow popupWindow;

        public Place shareParams;

        @Override
        protected Void doInBackground(Place... params) {
            // Only the first Place passed to execute is used, and it is kept for onPostExecute.
            shareParams = params[0];
            Context context = getActivity();
            Place inviteParams = shareParams;
            String facebookLink = new ShareLink(ShareLink.ShareLinkType.FACEBOOK_QR_CODE, inviteParams.city).link;
            String mailLink = new ShareLink(ShareLink.ShareLinkType.MAIL_QR_CODE, inviteParams.city).link;
            String otherLink = new ShareLink(ShareLink.ShareLinkType.OTHER_QR_CODE, inviteParams.city).link;
            // A BankUriException skips the images after the failing one. onPostExecute then leaves
            // out channels whose file path is null.
            try {
                String facebookPurpose = String.format(context.getString(R.string.SAVINGTARGET_SHARE_PURPOSE),
                        SavingTargetCalculator.truncate(inviteParams.address), facebookLink);
                ShareFileCache.saveQrCode(context, inviteParams, BankUriParser.buildUri(inviteParams.title,
                        inviteParams.zip, inviteParams.country, facebookPurpose).toString(), "fb");
                String mailPurpose = String.format(context.getString(R.string.SAVINGTARGET_SHARE_PURPOSE),
                        SavingTargetCalculator.truncate(inviteParams.address), mailLink);
                ShareFileCache.saveQrCode(context, inviteParams, BankUriParser.buildUri(inviteParams.title,
                        inviteParams.zip, inviteParams.country, mailPurpose).toString(), "mail");
                String otherPurpose = String.format(context.getString(R.string.SAVINGTARGET_SHARE_PURPOSE),
                        SavingTargetCalculator.truncate(inviteParams.address), otherLink);
                ShareFileCache.saveQrCode(context, inviteParams, BankUriParser.buildUri(inviteParams.title,
                        inviteParams.zip, inviteParams.country, otherPurpose).toString(), "other");
            } catch (BankUriParser.BankUriException e) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            int width = getActivity().getWindow().getDecorView().getWidth();
            int height = getActivity().getWindow().getDecorView().getHeight();

            View contentView = getActivityInflater().inflate(R.layout.share_fragment, null);

            // Sized to the whole window and not focusable, with outside touches allowed, so it
            // masks the screen while the images are written.
            popupWindow = new PopupWindow(contentView, width, height, false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dismissal is delayed 500 ms through the fragment's handler. The intents are
            // built right away.
            handler.postDelayed(new DismissDialogRunnable(this), 500L);
            Context context = getActivity();
            Place inviteParams = shareParams;
            if (context != null) {
                String text = String.format(context.getString(inviteParams.active
                        ? R.string.SAVINGTARGET_SHARE_TEXT_ACTIVE : R.string.SAVINGTARGET_SHARE_TEXT_INACTIVE),
                        inviteParams.address);
                ArrayList<Intent> intents = new ArrayList<>();
                // Three fixed packages each get a dedicated intent with their own image, when
                // installed and when the file path exists.
                if (ShareHelper.isPackageInstalled(App.context, "com.facebook.orca")) {
                    String path = ShareFileCache.getFilePath(context, "fb");
                    if (path != null) {
                        Uri uri = ShareHelper.getFileUri(context, path);
                        intents.add(ShareHelper.jpegFactory
                                .createIntent("com.facebook.orca", text, null, uri));
                    }
                }
                if (ShareHelper.isPackageInstalled(App.context, "com.google.android.gm")) {
                    String path = ShareFileCache.getFilePath(context, "mail");
                    if (path != null) {
                        Uri uri = ShareHelper.getFileUri(context, path);
                        intents.add(ShareHelper.htmlMailFactory
                                .createIntent("com.google.android.gm", text, "", uri));
                    }
                }
                if (ShareHelper.isPackageInstalled(App.context, "com.google.android.talk")) {
                    String path = ShareFileCache.getFilePath(context, "other");
                    if (path != null) {
                        Uri uri = ShareHelper.getFileUri(context, path);
                        intents.add(ShareHelper.jpegFactory
                                .createIntent("com.google.android.talk", text, "", uri));
                    }
                }
                // Every other app that accepts the image is added once. Packages already present
                // and those in socialMediaPackages are skipped, and each added app is granted read
                // access to the file.
                String otherPath = ShareFileCache.getFilePath(context, "other");
                if (otherPath != null) {
                    Uri uri = ShareHelper.getFileUri(context, otherPath);
                    Intent queryIntent = ShareHelper.jpegFactory
                            .createIntent(null, "", "", uri);
                    for (ResolveInfo info : context.getPackageManager().queryIntentActivities(queryIntent, 0)) {
                        String packageName = info.activityInfo.packageName;
                        Intent targetIntent = ShareHelper.jpegFactory
                                .createIntent(packageName, text, null, uri);
                        if (!ShareHelper.containsPackage(intents, packageName)
                                && !ShareHelper.socialMediaPackages.contains(packageName)) {
                            context.grantUriPermission(targetIntent.getPackage(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intents.add(targetIntent);
                        }
                    }
                }
                if (intents.size() != 0) {
                    // The last intent becomes the chooser's main target and the rest become
                    // initial intents. Example: with 3 intents, the third is the target and two
                    // are extras.
                    Intent chooser = Intent.createChooser(intents.remove(intents.size() - 1),
                            context.getString(R.string.SAVINGTARGET_SHARE_CHOOSER));
                    if (intents.size() > 0) {
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                intents.toArray(new Parcelable[intents.size()]));
                        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    try {
                        context.startActivity(chooser);
                        EventTracker.getInstance().trackSimpleEvent("Sparziel Mitsparer Einladen");
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.NO_APP_FOUND), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * primary selects overlay mode 3 in onOverlayRequest, and false selects mode 4.
     */
    public static class OverlayRequest {
        public final boolean primary;

        public OverlayRequest(boolean primary) {
            this.primary = primary;
        }
    }

    /**
     * actionId is matched against the action and menu ids in handleAction.
     */
    public static class ActionRequest {
        public final int actionId;

        public ActionRequest(int actionId) {
            this.actionId = actionId;
        }
    }
}
