/*
 * One click listener class serving six screens: the clickKind set at construction picks which
 * behaviour runs, and the stored target is cast to that screen's type only when a click arrives.
 * The behaviours hide a list, open a language popup menu, start a data export guarded by a busy
 * flag, reset a login form's action state, end a tour activity, or, for the settings screen, route
 * by the clicked view's id to tracking calls and new fragment hosts.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.features.login.sca.selection.ScaTourActivity;

import java.util.Objects;

// Shared click listener; clickKind selects which target's handler runs.
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Each clickKind value expects one target type: 0 ListView, 1 AccountPageFragment, 2
     * DataExportFragment, 3 LoginFormView, 4 ScaTourActivity, and any other value
     * SettingsFragment. A mismatched pair fails with ClassCastException on click.
     */
    public final int clickKind;
    public final Object target; // ListView | AccountPageFragment | DataExportFragment | LoginFormView | ScaTourActivity | SettingsFragment

    public DispatchingClickListener(Object target, int clickKind) {
        this.clickKind = clickKind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (clickKind) {
            case 0: {
                ListView listView = (ListView) this.target;
                BestSignSetupFragment.Companion companion = BestSignSetupFragment.Companion;
                // GONE hides the list and also frees the space it took in the layout.
                listView.setVisibility(View.GONE);
            } break;
            case 1: {
                AccountPageFragment accountPageFragment = (AccountPageFragment) this.target;
                int i = AccountPageFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(accountPageFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                // The popup is anchored to the clicked view and built on the fragment's context,
                // which requireContext demands be attached.
                PopupMenu popupMenu = new PopupMenu(accountPageFragment.requireContext(), view);
                popupMenu.inflate(R.menu.language_menu);
                // The item listener is given both the fragment and this popup.
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(accountPageFragment, popupMenu));
                popupMenu.show();
            } break;
            case 2: {
                DataExportFragment dataExportFragment = (DataExportFragment) this.target;
                int i = DataExportFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dataExportFragment, "this$0");
                DataExportViewModel viewModel = dataExportFragment.getViewModel();
                DataExportUseCase dataExportManager = App.get(DataExportUseCase.class);
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(dataExportManager, "dataExportManager");
                // Only a busy value equal to TRUE blocks the export; null and FALSE both let it
                // run. Because busy is set before export starts, a second tap is ignored for as
                // long as busy stays TRUE.
                if (!Intrinsics.areEqual(viewModel.busy.getValue(), Boolean.TRUE)) {
                    viewModel.busy.setValue(Boolean.TRUE);
                    EventTracker.getInstance().trackSimpleEvent("dataexport-cta");
                    viewModel.export(dataExportManager);
                }
            } break;
            case 3: {
                LoginFormView loginFormView = (LoginFormView) this.target;
                Intrinsics.checkNotNullParameter(loginFormView, "this$0");
                // Pushes the idle event into the form's actions holder instead of acting on the
                // form directly.
                loginFormView.getActions().setValue(LoginEvent2.LoginEventIdle.INSTANCE);
            } break;
            case 4: {
                ScaTourActivity scaTourActivity = (ScaTourActivity) this.target;
                ScaTourActivity.Companion companion = ScaTourActivity.Companion;
                Intrinsics.checkNotNullParameter(scaTourActivity, "this$0");
                // Ends the tour through the static finishWithResult with code 1000 and no data.
                ScaTourActivity.finishWithResult(scaTourActivity, 1000, null, 2);
            } break;
            default: {
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                int i = SettingsFragment.ZERO;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // Ids not listed fall to the default and do nothing; the two BestSign ids share
                // one branch.
                switch (view.getId()) {
                case R.id.settings_besign:
                case R.id.settings_bestsign_settings:
                    settingsFragment.observeBestSignStatus();
                    break;
                case R.id.settings_notifications:
                    // Each branch that opens a screen, except data export, records a tracking
                    // event before starting the host activity.
                    EventTracker.getInstance().trackSimpleEvent("einstellungen–mitteilungen");
                    settingsFragment.startActivity(SingleFragmentHostActivity.createIntent(settingsFragment.requireActivity(), GammaPushSettingsFragment.class, (Bundle) null));
                    break;
                case R.id.settings_profile:
                    EventTracker.getInstance().trackSimpleEvent("Profil");
                    Bundle bundle = new Bundle();
                    // The profile screen is hosted as BackgroundColorFragment, with LimitFragment
                    // passed as the master class in the arguments.
                    bundle.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", LimitFragment.class);
                    settingsFragment.startActivity(SingleFragmentHostActivity.createIntent(settingsFragment.requireActivity(), BackgroundColorFragment.class, bundle));
                    break;
                case R.id.settings_recurring_rules:
                    EventTracker.getInstance().trackSimpleEvent("Wiederkehrende Buchungen");
                    Intent intent = null;
                    // Checked in order: proposals without rules open the proposal list; no rules
                    // and no proposals open RecurringBookingsFragment; any other state opens a
                    // master-detail host with RecurringRuleListFragment as master.
                    if (RecurringTxHelper.hasProposalsButNoRules()) {
                        intent = SingleFragmentHostActivity.createIntent(settingsFragment.requireActivity(), ProposalListFragment.class, (Bundle) null);
                    } else if (RecurringTxHelper.hasNoRulesOrProposals()) {
                        intent = SingleFragmentHostActivity.createIntent(settingsFragment.requireActivity(), RecurringBookingsFragment.class, (Bundle) null);
                    } else {
                        Bundle args = new Bundle();
                        args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", RecurringRuleListFragment.class);
                        intent = SingleFragmentHostActivity.createIntent(settingsFragment.requireActivity(), MasterDetailFragment.class, args);
                    }
                    settingsFragment.startActivity(intent);
                    break;
                case R.id.settings_syncBox:
                    EventTracker.getInstance().trackSimpleEvent("Einstellungen - SyncBox");
                    settingsFragment.startActivity(SingleFragmentHostActivity.createIntent(settingsFragment.requireActivity(), SyncSettingsFragment.class, (Bundle) null));
                    break;
                case R.id.settings_data_export:
                    // No event here; the export itself is tracked as dataexport-cta when clickKind
                    // 2 runs.
                    settingsFragment.startActivity(SingleFragmentHostActivity.createIntent(settingsFragment.requireActivity(), DataExportFragment.class, (Bundle) null));
                    break;
                default:
                    break;
                }
            } break;
        }
    }
}
