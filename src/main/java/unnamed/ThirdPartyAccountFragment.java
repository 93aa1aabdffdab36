/*
 * Collects a password for each of one or more third-party accounts, one account at a time.
 * createViewModel builds the view model from arguments made by createTpaArgs or createTpaMapArgs,
 * onRestoreExtraState finds the views and wires clicks, and onBindViewModel ties model values to
 * them. Setting openDetails to true opens the detail screen with request code 607, and its result
 * either shows an error or calls advanceOrSubmit, which steps to the next account or, after the
 * last, finishes the host with RESULT_OK. In dialog mode the confirm state and the final dismissal
 * go through a container dialog in the parent fragment's manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.EditTextStringView;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityBooleanView;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdPartyAccountFragment extends BaseFragment {

    /**
     * Same object as BaseFragment's viewModel, cast; assigned in createViewModel, onCreate and
     * onRestoreExtraState.
     */
    public ThirdPartyAccountViewModel viewModel;
    public RelativeLayout rootLayout;
    public TextView titleView;
    public TextView subtitleView;
    public TextInputLayout inputLayout;
    public EditText pinInput;
    public Button confirmButton;
    public Button retryButton;
    public FrameLayout errorContainer;
    public TextView errorText;
    public FrameLayout secondaryContainer;
    public TextView secondaryText;
    public View divider;
    public View helpView;
    public ImageView helpIcon;

    public static final int INITIAL_STATE = 0;

    /**
     * Password length seen at the previous change; a different length clears the shown errors.
     */
    public int lastLength = 0;

    @Override
    public void onBindViewModel(UiBinder binder) {
        // Read-only bindings: model text flows into these views, never back.
        StringUtils.bindReadOnly(binder, viewModel.bankName, new TextViewStringView(titleView));
        StringUtils.bindReadOnly(binder, viewModel.accountDescription, new TextViewStringView(subtitleView));
        StringUtils.bindReadOnly(binder, viewModel.errorMessage, new TextViewStringView(errorText));
        StringUtils.bindReadOnly(binder, viewModel.secondaryErrorMessage, new TextViewStringView(secondaryText));

        // The divider and the retry and confirm buttons share one visibility triple and the help
        // view gets the inverse, so help shows exactly when the others are hidden for a given
        // dialogMode value.
        CategoryUiHelpers.bindVisibility(binder, viewModel.dialogMode, new ViewVisibilityBooleanView(divider, View.GONE, View.VISIBLE, View.VISIBLE));
        CategoryUiHelpers.bindVisibility(binder, viewModel.dialogMode, new ViewVisibilityBooleanView(retryButton, View.GONE, View.VISIBLE, View.VISIBLE));
        CategoryUiHelpers.bindVisibility(binder, viewModel.dialogMode, new ViewVisibilityBooleanView(confirmButton, View.GONE, View.VISIBLE, View.VISIBLE));
        CategoryUiHelpers.bindVisibility(binder, viewModel.dialogMode, new ViewVisibilityBooleanView(helpView, View.VISIBLE, View.GONE, View.GONE));

        // Null is ignored. In dialog mode the enable flag goes to the first button of the
        // container dialog; otherwise it shows or hides confirmButton.
        binder.builder(viewModel.confirmEnabled, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                Boolean v = (Boolean) value;
                if (v != null) {
                    if (viewModel.dialogMode.getValue2()) {
                        // The container dialog lives in the parent fragment's manager, so dialog
                        // mode needs a parent fragment; a missing dialog or button is skipped.
                        final FragmentManager f = ThirdPartyAccountFragment.this.getParentFragment().getFragmentManager();
                        GeneralPurposeDialog2 dialog = GeneralPurposeDialog2.findDialog(f, "DIALOG_CONTAINER_TAG");
                        if (dialog != null) {
                            GeneralPurposeDialog.DialogButton button = dialog.findButton(R.id.dialog_button_1);
                            if (button != null) {
                                button.enabled = v;
                                // The button object is changed in place, so the dialog must redraw
                                // to show it.
                                dialog.refreshContent();
                            }
                        }
                    } else {
                        confirmButton.setVisibility(v ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.errorVisible, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                Boolean v = (Boolean) value;
                // Null counts as hidden.
                boolean isVisible = ObjectUtils2.booleanOrDefault(v, false);
                errorContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }).readOnly().build();

        binder.builder(viewModel.secondaryErrorVisible, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                Boolean v = (Boolean) value;
                boolean isVisible = ObjectUtils2.booleanOrDefault(v, false);
                secondaryContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }).readOnly().build();

        // Two-way binding of the password field.
        binder.builder(viewModel.password, new EditTextStringView(pinInput) {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                super.onFocusChange(v, hasFocus);
                // Focused shows the bare password label; unfocused wraps it in the add-account
                // label, matching the hint set in onRestoreExtraState.
                inputLayout.setHint(hasFocus ? getString(R.string.online_brokerage_tpa_account_password) : getString(R.string.tpa_add_account_label, getString(R.string.online_brokerage_tpa_account_password)));
            }
        }).addOnValueChangedListener(new BindableValue.OnValueChangedListener<String>() {
            @Override
            public void onValueChanged(BindableValue<String> bindable) {
                String value = bindable.getValue();
                String safeValue = value != null ? value : "";
                final int length = safeValue.length();
                // Only a length change clears errors: replacing abc by abd keeps them, while
                // typing a fourth character clears them.
                if (length != lastLength) {
                    viewModel.clearErrors();
                }

                lastLength = length;

                // Retry is usable only with a non-empty password.
                retryButton.setEnabled(!bindable.getValue2().isEmpty());
            }
        }).build();

        // Any non-null value first dismisses a dialog tagged DIALOG_TAG; only true goes on to open
        // the detail screen.
        binder.builder(viewModel.openDetails, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                Boolean show = (Boolean) value;
                if (show != null) {
                    final FragmentManager f = ThirdPartyAccountFragment.this.getFragmentManager();
                    GeneralPurposeDialog2 dlg = GeneralPurposeDialog2.findDialog(f, "DIALOG_TAG");
                    if (dlg != null) {
                        dlg.dismiss();
                    }

                    if (show) {
                        // Reset first so the next true fires again; the false callback this causes
                        // only repeats the dismiss.
                        viewModel.openDetails.setValue2(false);
                        viewModel.clearErrors();
                        final Bundle result = new Bundle();
                        // The mode's Bits ordinal picks the arguments through
                        // RefreshModeSwitchMap: case 1 passes the current account id, case 2 a
                        // one-entry map from that id to its account ids plus the ordinal; other
                        // modes send an empty bundle.
                        switch (RefreshModeSwitchMap.map[Bits.ordinal(viewModel.refreshMode)]) {
                            case 1: {
                                final ArrayList<Long> tpaIds = viewModel.tpaIds;
                                Long id = tpaIds.get(viewModel.currentIndex.getValue2());
                                ThirdPartyAccountDetailFragment.putArguments(result, id, null, viewModel.refreshMode);
                                break;
                            }
                            case 2: {
                                HashMap<Long, ArrayList<String>> account_id_map = new HashMap<>();
                                Long id = viewModel.tpaIds.get(viewModel.currentIndex.getValue2());
                                account_id_map.put(id, (ArrayList<String>) viewModel.tpaIdToAccountIds.get(id));
                                result.putSerializable("EXTRA_TPA_TO_ACCOUNT_ID_MAP", account_id_map);
                                result.putInt("EXTRA_REFRESH_MODE", Bits.ordinal(viewModel.refreshMode));
                                break;
                            }
                            default:
                                break;
                        }
                        Intent intent = SingleFragmentHostNoTitleActivity.createIntent(getActivity(), ThirdPartyAccountDetailFragment.class, result);
                        // 607 routes the outcome to onActivityResult below.
                        startActivityForResult(intent, 607);
                    }
                }
            }
        }).build();
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        viewModel = (ThirdPartyAccountViewModel) super.viewModel;
        rootLayout = (RelativeLayout) findTypedViewInRoot(R.id.tpa_detail_main);

        titleView = (TextView) findTypedViewInRoot(R.id.tpa_detail_header_title);
        subtitleView = (TextView) findTypedViewInRoot(R.id.tpa_detail_header_subtitle);

        inputLayout = (TextInputLayout) findTypedViewInRoot(R.id.tpa_detail_input);
        pinInput = (EditText) findTypedViewInRoot(R.id.tpa_detail_input_field);

        confirmButton = (Button) findTypedViewInRoot(R.id.tpa_detail_button_confirm);

        retryButton = (Button) findTypedViewInRoot(2131296692);

        // The starting hint equals the unfocused hint used by the password binding.
        inputLayout.setHint(getString(R.string.tpa_add_account_label, getString(R.string.online_brokerage_tpa_account_password)));

        errorContainer = (FrameLayout) findTypedViewInRoot(R.id.tpa_detail_error_container);
        errorText = (TextView) findTypedViewInRoot(R.id.tpa_detail_error_text);

        secondaryContainer = (FrameLayout) findTypedViewInRoot(R.id.tpa_detail_secondary_container);
        secondaryText = (TextView) findTypedViewInRoot(R.id.tpa_detail_secondary_text);

        divider = findTypedViewInRoot(R.id.tpa_detail_bottom_divider);
        helpView = findTypedViewInRoot(R.id.tpa_detail_help_layout);
        helpIcon = (ImageView) findTypedViewInRoot(R.id.tpa_detail_help_icon);

        Typeface fontMedium = ViewUtils.getAppFont(getContext());
        pinInput.setTypeface(fontMedium);
        // Masks the typed characters while the input type keeps a text keyboard with password
        // behaviour.
        pinInput.setTransformationMethod(new PasswordTransformationMethod());
        pinInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Dialog mode gets an explicit background colour.
        if (viewModel.dialogMode.getValue2()) {
            rootLayout.setBackgroundColor(getContext().getColor(R.color.default_view_background));
        }

        final View.OnClickListener exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyAccountFragment.this.finishHost();
            }
        };
        // The toolbar's cancel action calls finishHost without setting a result first, unlike
        // dismissRunnable.
        ViewUtils.setupToolbar(rootLayout, getString(R.string.button_cancel), R.drawable.ic_back, exitListener);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm moves to the next account without submitting; on the last account it
                // does nothing.
                advanceToNextAccount();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry submits through the view model, passing this fragment's manager.
                viewModel.submit(getFragmentManager());
            }
        });

        errorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping either error area clears the errors.
                viewModel.clearErrors();
            }
        });

        secondaryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.clearErrors();
            }
        });

        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the toolbar's cancel action.
                ThirdPartyAccountFragment.this.finishHost();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout used for this fragment's view.
        layoutResId = R.layout.fragment_tpa_detail;
        viewModel = (ThirdPartyAccountViewModel) super.viewModel;
    }

    @Override
    public Parcelable createViewModel() {
        viewModel = new ThirdPartyAccountViewModel();

        Bundle args = this.getArguments();

        // Both the dialog-mode and refresh-mode keys are required; missing arguments throw.
        if (args != null && args.containsKey("is_in_dialog_mode_key") && args.containsKey("tpa_refresh_mode_key")) {

            // The stored value indexes Bits.all(): createTpaArgs with reason 3 stores 2, so
            // refreshMode becomes Bits.all()[2].
            viewModel.refreshMode = Bits.all()[args.getInt("tpa_refresh_mode_key")];

            // Mode 4 reads the id map written by createTpaMapArgs and takes tpaIds from its keys,
            // in HashMap order; other modes read the id list written by createTpaArgs.
            if (viewModel.refreshMode == 4) {
                viewModel.tpaIdToAccountIds = (HashMap<Long, ArrayList<String>>) args.getSerializable("tpa_id_to_account_id_map");
                viewModel.tpaIds.addAll(viewModel.tpaIdToAccountIds.keySet());
            } else {
                viewModel.tpaIds = (ArrayList<Long>) args.getSerializable("tpa_key");
            }
            // currentIndex is later used as an index into both accounts and tpaIds.
            viewModel.accounts = App.get(AccountRepository.class).findThirdPartyAccounts(viewModel.tpaIds);

            viewModel.dialogMode.setValue2(args.getBoolean("is_in_dialog_mode_key"));
            viewModel.accountId.setValue2(args.getString("account_id"));
        } else {
            throw new RuntimeException();
        }

        // The header shows the account at currentIndex, so the loaded list must not be empty.
        ThirdPartyAccount tpa = viewModel.accounts.get(viewModel.currentIndex.getValue2());

        viewModel.bankName.setValue2(tpa.getBankName());
        viewModel.accountDescription.setValue2(ThirdPartyAccountUtils.describeUserIds(tpa));
        viewModel.initialize();
        return viewModel;
    }

    public final void advanceToNextAccount() {
        // Example: with 3 accounts, index 1 moves to 2, while index 2 stays because 3 < 3 is
        // false.
        final boolean hasNextAccount = viewModel.currentIndex.getValue2() + 1 < viewModel.accounts.size();
        if (hasNextAccount) {
            // Errors of the previous account are cleared after moving.
            viewModel.moveToNext();
            viewModel.clearErrors();
        }
    }

    /**
     * Called after the detail screen returns: moves to the next account, or after the last one
     * hands dismissRunnable to runWhenResumed instead of finishing inline; unlike
     * advanceToNextAccount it leaves errors as they are.
     */
    public final void advanceOrSubmit() {
        final boolean hasNextAccount = viewModel.currentIndex.getValue2() + 1 < viewModel.accounts.size();
        if (hasNextAccount) {
            viewModel.moveToNext();
        } else {
            runWhenResumed(dismissRunnable);
        }
    }

    /**
     * Reports RESULT_OK, closes the host and, in dialog mode, also dismisses the container dialog
     * from the parent fragment's manager.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            ThirdPartyAccountFragment.this.finishWithResult(Activity.RESULT_OK, null);
            ThirdPartyAccountFragment.this.finishHost();
            if (ThirdPartyAccountFragment.this.viewModel.dialogMode.getValue2()) {
                final FragmentManager f = ThirdPartyAccountFragment.this.getParentFragment().getFragmentManager();
                final GeneralPurposeDialog2 dialog = GeneralPurposeDialog2.findDialog(f, "DIALOG_CONTAINER_TAG");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    @Override
    public boolean canHandleOption(int itemId) {
        // Dialog button 2 submits and button 1 moves to the next account; every id, handled or
        // not, returns true.
        if (itemId == R.id.dialog_button_2) {
            viewModel.submit(getFragmentManager());
        } else if (itemId == R.id.dialog_button_1) {
            advanceToNextAccount();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle extras;
        // Null data or null extras become an empty bundle, so the lookups below just return null.
        if (data != null) {
            extras = data.getExtras();
        } else {
            extras = new Bundle();
        }

        if (extras == null) {
            extras = new Bundle();
        }

        switch (requestCode) {
            case 607:
                // A cancel carries an error only when both code and message are non-empty; code
                // 9001 goes to the secondary area, any other code to the main one.
                if (resultCode == Activity.RESULT_CANCELED) {
                    final String code = extras.getString("EXTRA_ERROR_CODE");
                    final String message = extras.getString("EXTRA_ERROR_MESSAGE");

                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(message)) {
                        if (code.equals("9001")) {
                            viewModel.secondaryErrorMessage.setValue2(message);
                            viewModel.secondaryErrorVisible.setValue2(true);
                        } else {
                            viewModel.errorMessage.setValue2(message);
                            viewModel.errorVisible.setValue2(true);
                        }
                    } else {
                        // A cancel without both values is treated as done for this account.
                        advanceOrSubmit();
                    }
                } else {
                    // Any other result clears the stored token before moving on.
                    App.get(TokenHolder.class).clear();
                    advanceOrSubmit();
                }
                break;
        }
        // Every request code also reaches the base class, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds arguments for createViewModel from an id list; reason is stored minus one as an index
     * into Bits.all(), so reason 1 stores 0.
     */
    public static Bundle createTpaArgs(ArrayList<Long> tpaIds, boolean isInDialogMode, int reason) {
        Bundle b = new Bundle();
        b.putSerializable("tpa_key", tpaIds);
        b.putBoolean("is_in_dialog_mode_key", isInDialogMode);
        // throw null raises a NullPointerException, so reason 0 is rejected.
        if (reason == 0) {
            throw null;
        }
        b.putInt("tpa_refresh_mode_key", reason - 1);
        return b;
    }

    /**
     * Same as createTpaArgs but with an id-to-account-ids map, which createViewModel reads when
     * the mode is 4.
     */
    public static Bundle createTpaMapArgs(HashMap<Long, ArrayList<String>> tpaIdToAccount, boolean isInDialogMode, int reason) {
        Bundle b = new Bundle();
        b.putBoolean("is_in_dialog_mode_key", isInDialogMode);
        b.putSerializable("tpa_id_to_account_id_map", tpaIdToAccount);
        if (reason == 0) {
            throw null;
        }
        b.putInt("tpa_refresh_mode_key", reason - 1);
        return b;
    }
}
