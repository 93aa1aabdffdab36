/*
 * Sync settings screen that binds a switch and several one-shot event fields of
 * SyncSettingsViewModel to the UI. When an event field turns true or non-null, the field is reset
 * first and then a dialog or a user flow is shown, so each event fires once. Dialog results return
 * through onActivityResult and are routed by request code: 1853 for the user flow, 1854 for the
 * location warning and 1855 for the info dialog. onRestoreExtraState assigns syncSwitch, which
 * onBindViewModel uses. onResume refreshes the view model and may trigger the tour flow.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.model.bind.CompoundButtonCheckedBooleanView;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

/**
 * Settings fragment that controls whether synchronisation should be enabled/disabled.
 */
public class SyncSettingsFragment extends BaseFragment {

    public static final String TAG = SyncSettingsFragment.class.getSimpleName();
    public SwitchCompat syncSwitch;
    public SyncSettingsViewModel viewModel;

    /**
     * Clears any pending info dialog, then opens UserFlowFragment inside a GeneralPurposeDialog2
     * with request code 1853. It passes the current user id and flow mode 12 when userTaskFlow is
     * true, otherwise mode 4.
     */
    public static void launchFlow(SyncSettingsFragment syncSettingsFragment, boolean userTaskFlow) {
        syncSettingsFragment.viewModel.infoDialog.setValue2(null);

        Bundle args = new Bundle();
        UserId userId = App.get(AccountImportState.class).getUserId();
        if (userTaskFlow) {
            args.putParcelable("extraUserId", userId);
            args.putInt("extraFlowMode", 12);
        } else {
            args.putParcelable("extraUserId", userId);
            args.putInt("extraFlowMode", 4);
        }

        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        // The cast through the raw Class is needed because UserFlowFragment.class is typed
        // Class<UserFlowFragment>, not Class<BaseFragment>.
        builder.contentClass = (Class<BaseFragment>) (Class) UserFlowFragment.class;
        builder.contentArgs = args;
        builder.requestCode = 1853;
        builder.showDefault(syncSettingsFragment.getChildFragmentManager());
    }

    @Override
    public Parcelable createViewModel() {
        // The new instance is also kept in the field, so the handlers here can reach it without
        // casting.
        viewModel = new SyncSettingsViewModel();
        return viewModel;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        setTitleRes(R.string.settings_item_sync);
        syncSwitch = (SwitchCompat) findTypedViewInRoot(R.id.switch_sync_settings);
        TextView syncDescription = (TextView) findTypedViewInRoot(R.id.sync_description);
        // LinkMovementMethod makes the links in the HTML-formatted description clickable.
        syncDescription.setMovementMethod(LinkMovementMethod.getInstance());
        syncDescription.setText(Html.fromHtml(getString(R.string.sync_info)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_sync_settings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1853) {
            // Codes 1, 2 and 5 skip this block and re-sync the switch from syncManager. Code 3
            // refreshes, 4 opens login, and any other code is ignored. For example, resultCode 2
            // sets syncActive and syncChecked to isSyncEnabled().
            if (resultCode != 1 && resultCode != 2) {
                if (resultCode == 3) {
                    viewModel.refresh();
                    return;
                }
                if (resultCode == 4) {
                    startActivity(LoginActivity.createIntent(requireActivity()));
                    return;
                }
                if (resultCode != 5) {
                    return;
                }
            }
            boolean syncEnabled = viewModel.syncManager.isSyncEnabled();
            viewModel.syncActive.setValue2(syncEnabled);
            viewModel.syncChecked.setValue2(syncEnabled);
        } else if (requestCode == 1854) {
            // 9999 and 9998 are the button codes added in showLocationWarningDialog. 9999 runs
            // LocationRequestTask on the background scheduler with an observer that does nothing
            // with the outcome.
            if (resultCode == 9999) {
                LocationRequestTask task = new LocationRequestTask(viewModel);
                new ActionTask(task).runOn(SchedulerDefaults.background).start(new NoOpObserver());
            } else if (resultCode == 9998) {
                viewModel.syncChecked.setValue2(true);
            }
        } else if (requestCode == 1855) {
            // The info dialog has been closed, so the event field is cleared.
            viewModel.infoDialog.setValue2(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Falls back to the base class's view model when this field has not been assigned yet.
        if (viewModel == null) {
            viewModel = (SyncSettingsViewModel) super.viewModel;
        }

        viewModel.refresh();

        // The flag is stored before sync is checked, so the tour is offered at most once while the
        // preference stays set, and only if sync is off.
        if (!App.get(SharedPrefsConstants.class).getBoolean("PREFS_SYNC_SETTINGS_TOUR_SHOWN", false)) {
            App.get(SharedPrefsConstants.class)
                    .edit()
                    .putBoolean("PREFS_SYNC_SETTINGS_TOUR_SHOWN", true)
                    .apply();

            if (!viewModel.syncManager.isSyncEnabled()) {
                viewModel.openTourFlow.setValue2(true);
            }
        }
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        viewModel = (SyncSettingsViewModel) super.viewModel;

        // Two-way binding, so the switch state and syncChecked follow each other.
        binder.builder(viewModel.syncChecked, new CompoundButtonCheckedBooleanView(syncSwitch)).build();

        binder.builder(viewModel.syncActive, new ReadOnlyBindableViewAdapter(syncSwitch) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                // A null value counts as false, which gives the activate label.
                boolean enabled = ObjectUtils2.booleanOrDefault(newValue, false);
                syncSwitch.setText(getString(enabled ? R.string.sync_deactivate : R.string.sync_activate));
            }
        })
                .readOnly().build();

        binder.builder(viewModel.infoDialog, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                DialogMessage info = (DialogMessage) newValue;
                // Null is the consumed state. The field is cleared before the dialog is shown, so
                // a rebind does not show it again.
                if (info != null) {
                    // consume the event so that the dialog is shown only once
                    viewModel.infoDialog.setValue2(null);

                    showInfoDialog(info.title, info.message);
                }
            }
        }).
                readOnly().build();

        binder.builder(viewModel.openUserTaskFlow, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                boolean openUserTaskFlow = ObjectUtils2.booleanOrDefault(newValue, false);
                if (openUserTaskFlow) {
                    // Reset before launching so the flow is not started again when the value is
                    // delivered later.
                    viewModel.openUserTaskFlow.setValue2(false);
                    launchFlow(SyncSettingsFragment.this, true);
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.locationRequest, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                boolean requestLocation = ObjectUtils2.booleanOrDefault(newValue, false);
                if (requestLocation) {
                    viewModel.locationRequest.setValue2(false);
                    showLocationWarningDialog(SyncSettingsFragment.this);
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.openTourFlow, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                boolean openTourFlow = ObjectUtils2.booleanOrDefault(newValue, false);
                if (openTourFlow) {
                    viewModel.openTourFlow.setValue2(false);
                    launchFlow(SyncSettingsFragment.this, false);
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.showConfirmDialog, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                boolean showConfirmDialog = ObjectUtils2.booleanOrDefault(newValue, false);
                // Same pattern as above: the flag is reset, then the confirm dialog is shown on
                // the child fragment manager.
                if (showConfirmDialog) {
                    viewModel.showConfirmDialog.setValue2(false);
                    LogoutConfirmDialogFragment.showDialog(getChildFragmentManager(),
                            getString(R.string.sync_status_ok), getString(R.string.sync_confirm));
                }
            }
        }).readOnly().build();
    }

    /**
     * Buttons 9998 and 9999 report back under request code 1854, where onActivityResult tells them
     * apart. noCancel is false, so the dialog can be dismissed without choosing a button.
     */
    private void showLocationWarningDialog(Fragment resultFragment) {
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.messageRes = 2131821913;
        builder.requestCode = 1854;
        builder.addButtonWithCode(9998, 2131820695);
        builder.addButtonWithCode(9999, 2131820943);
        builder.noCancel = false;
        builder.showDefault(resultFragment.getChildFragmentManager());
    }

    private void showInfoDialog(String title, String message) {
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();

        // A null title leaves the builder's default. The single button and request code 1855 make
        // dismissal clear infoDialog in onActivityResult.
        if (title != null) {
            builder.title = title;
        }

        builder.message = message;
        builder.addButton(2131296267);
        builder.requestCode = 1855;
        builder.showDefault(getChildFragmentManager());
    }
}
