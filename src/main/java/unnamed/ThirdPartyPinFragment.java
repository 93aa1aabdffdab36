/*
 * Shows a screen where the user enters the PIN for a third-party bank account and may choose to
 * keep it stored, then opens the account detail screen with that PIN. createViewModel loads the
 * account from the "tpa_id_key" argument and, when a key pair and stored account data exist,
 * pre-fills the PIN by decrypting it. onRestoreExtraState finds the views and wires their clicks,
 * and onBindViewModel ties view-model values to those views. The confirm button only raises flags
 * in the view model; the bound listeners then show a lock-screen prompt or call submitPin.
 * onActivityResult turns the detail screen's answer into success, an inline error banner or a
 * retry overlay.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.CompoundButtonCheckedBooleanView;
import de.welnezo.finanzassistent.model.bind.EditTextStringView;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityBooleanView;
import de.welnezo.finanzassistent.services.AccountSyncService;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Iterator;

public class ThirdPartyPinFragment extends BaseFragment {

    /**
     * Request code for the detail screen that submitPin opens; onActivityResult matches it to
     * finish on success or to show the returned error.
     */
    public final static int REQUEST_THIRD_PARTY = 603;

    /**
     * Request code whose two handled result values in onActivityResult both switch PIN saving off.
     */
    private final static int REQUEST_NEED_PIN = 608;

    public TextView accountLabelView;
    public TextView bankNameView;

    public FrameLayout errorLayout;
    public TextView errorMessageView;

    public TextInputEditText pinInput;
    public ImageView clearPinButton;
    public Button confirmButton;

    public SwitchCompat savePinSwitch;

    public LinearLayout focusLayout;

    public LinearLayout overlayLayout;

    /**
     * Typed reference to the view model, taken from the base class in onCreate and
     * onRestoreExtraState and created in createViewModel.
     */
    public ThirdPartyPinViewModel viewModel;

    /**
     * Stores the entered PIN, prepares the third party account and starts the account synchronisation.
     */
    public static void submitPin(ThirdPartyPinFragment fragment) {
        // The PIN and the switch state go to the shared token holder first, because the ready flag
        // read back below decides whether stored data is removed or the encrypted PIN is kept.
        App.getService(TokenHolder.class).setToken(fragment.pinInput.getText().toString());
        App.getService(TokenHolder.class).setReady(fragment.savePinSwitch.isChecked());
        Bundle bundle = new Bundle();
        ThirdPartyPinViewModel model = fragment.viewModel;
        // Without a loaded account nothing else happens: no data changes and no detail screen
        // opens.
        if (model.account != null) {
            AccountSyncService syncService = App.getService(AccountSyncService.class);
            AccountRepository kontoService = App.getService(AccountRepository.class);
            // Scans the local accounts linked to this third-party account and stops at the first
            // active one; getIsAktiv goes through toBoolean with false passed as the default.
            Iterator<Konto> iterator = kontoService.findAccountsForThirdParty(model.account.getId()).iterator();
            boolean hasActiveKonto = false;
            while (iterator.hasNext()) {
                if (ObjectUtils2.toBoolean(iterator.next().getIsAktiv(), false)) {
                    hasActiveKonto = true;
                    break;
                }
            }
            // Only when no linked account is active: for example, with two linked accounts both
            // inactive, an unchecked switch removes the third-party data and a checked one stores
            // the encrypted PIN. If any account is active, neither happens.
            if (!hasActiveKonto) {
                if (!App.getService(TokenHolder.class).isReady()) {
                    kontoService.removeThirdPartyData(model.account.getId());
                } else {
                    syncService.storeEncryptedPin(model.account);
                }
            }
            // The detail screen gets the account id, null and 3 as arguments, and its result comes
            // back under REQUEST_THIRD_PARTY.
            ThirdPartyAccountDetailFragment.putArguments(bundle, fragment.viewModel.account.getId(), null, 3);
            fragment.startActivityForResult(SingleFragmentHostNoTitleActivity.createIntent(fragment.getActivity(), ThirdPartyAccountDetailFragment.class, bundle), REQUEST_THIRD_PARTY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutResId = R.layout.fragment_third_party_pin;
        viewModel = (ThirdPartyPinViewModel) super.viewModel;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {

        // Re-reads the typed view model from the base class so the listeners set up below work on
        // the current instance.
        viewModel = (ThirdPartyPinViewModel) super.viewModel;

        // This layout hosts the toolbar and is also the view that takes focus after a confirm,
        // which moves focus away from the PIN field.
        focusLayout = (LinearLayout) findTypedViewInRoot(R.id.label_bare_account);
        bankNameView = (TextView) findTypedViewInRoot(R.id.label_bank);
        accountLabelView = (TextView) findTypedViewInRoot(R.id.label_account_label);
        pinInput = (TextInputEditText) findTypedViewInRoot(R.id.input_pin);
        clearPinButton = (ImageView) findTypedViewInRoot(R.id.button_clear_pin);
        savePinSwitch = (SwitchCompat) findTypedViewInRoot(R.id.switch_save_pin);
        confirmButton = (Button) findTypedViewInRoot(R.id.button_confirm_pin);
        errorLayout = (FrameLayout) findTypedViewInRoot(R.id.layout_error_container);
        errorMessageView = (TextView) findTypedViewInRoot(R.id.error_message);
        overlayLayout = (LinearLayout) findTypedViewInRoot(R.id.layout_overlay);

        final Typeface font = ViewUtils.getAppFont(getContext());

        pinInput.setTypeface(font);
        pinInput.setTransformationMethod(new PasswordTransformationMethod());
        pinInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        final View.OnClickListener finishOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishHost();
            }
        };
        // The back arrow in the toolbar closes the hosting activity.
        ViewUtils.setupToolbar(focusLayout, getString(R.string.callout_third_party_edit_pin), R.drawable.ic_arrow_back_black_24dp, finishOnClick);

        clearPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field also sets pinValid to false directly, which hides the clear
                // button through its binding.
                pinInput.setText("");
                viewModel.pinValid.setValue2(Boolean.FALSE);
            }
        });

        // Nothing is submitted here; the handler only sets securityPromptRequested or
        // confirmRequested, and the bindings in onBindViewModel react to those flags.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saving the PIN requires a secured lock screen
                if (viewModel.savePinEnabled.getValue2()
                        && !((KeyguardManager) App.instance.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
                    viewModel.securityPromptRequested.setValue2(Boolean.TRUE);
                } else {
                    viewModel.confirmRequested.setValue2(Boolean.TRUE);
                }
                // Compares the switch's current value (savePinEnabled) with the state loaded at
                // start (savePinChecked) and tracks one of three events: turned on, turned off, or
                // unchanged.
                if (viewModel.savePinEnabled.getValue2() && !viewModel.savePinChecked.getValue2()) {
                    EventTracker.getInstance().trackSimpleEvent("Fremdkonto - Pin verwalten - Pin Speicherung eingeschaltet");
                } else if (!viewModel.savePinEnabled.getValue2() && viewModel.savePinChecked.getValue2()) {
                    EventTracker.getInstance().trackSimpleEvent("Fremdkonto - Pin verwalten - Pin Speicherung ausgeschaltet");
                } else {
                    EventTracker.getInstance().trackSimpleEvent("Fremdkonto - Pin verwalten - Pin Speicherung ohne Aenderung");
                }
            }
        });

        // Tapping the inline banner or the overlay clears the shown error.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.clearError();
            }
        });

        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.clearError();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs for every result, before the request code is checked.
        hideKeyboardAndRefresh();

        // Both a null intent and an intent without extras fall back to an empty bundle, so the
        // containsKey checks below never see null.
        Bundle arguments = data != null ? data.getExtras() : new Bundle();
        if (arguments == null) {
            arguments = new Bundle();
        }

        switch (requestCode) {
            case REQUEST_THIRD_PARTY:
                // On success the result data is passed on to this screen's caller and the host
                // closes.
                if (resultCode == Activity.RESULT_OK) {
                    finishWithResult(Activity.RESULT_OK, data);
                    finishHost();
                } else if (arguments.containsKey("EXTRA_ERROR_CODE") && arguments.containsKey("EXTRA_ERROR_MESSAGE")) {
                    ThirdPartyPinViewModel model = viewModel;
                    Context context = getContext();
                    String errorCode = arguments.getString("EXTRA_ERROR_CODE");
                    String errorMessage = arguments.getString("EXTRA_ERROR_MESSAGE");
                    // Error code "9001" goes to the retry overlay through errorText and
                    // errorShown; any other code goes to the inline banner, and only when an
                    // account is loaded.
                    if (!errorCode.equals("9001")) {
                        ThirdPartyAccount account = model.account;
                        if (account != null) {
                            BindableValue statusMessage = model.statusMessage;
                            String bankName = account.getBankName();
                            if (bankName == null) {
                                bankName = "";
                            }
                            // Builds the banner text. The bank name (or a fallback resource string
                            // when it is null or empty) is formatted into a prefix. If the error
                            // message contains the placeholder text, the placeholder is replaced
                            // by the prefix; otherwise the result is prefix, a space, then the
                            // message.
                            String placeholder = context.getString(2131821988);
                            String fallbackBankName = context.getString(2131821978);
                            String prefix = String.format(context.getString(2131821983), bankName.isEmpty() ? fallbackBankName : bankName);
                            statusMessage.setValue2(errorMessage.contains(placeholder) ? errorMessage.replace(placeholder, prefix) : StringConcat.concat(prefix, " ", errorMessage));
                            model.errorVisible.setValue2(Boolean.TRUE);
                        }
                    } else {
                        model.errorText.setValue2(errorMessage);
                        model.errorShown.setValue2(Boolean.TRUE);
                    }
                }
                break;

            case REQUEST_NEED_PIN:
                // The first result value switches saving off and opens the system security
                // settings; the second only switches saving off; any other value changes nothing.
                switch (resultCode) {
                    case 2131296259:
                        viewModel.savePinEnabled.setValue2(Boolean.FALSE);
                        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                        break;
                    case 2131296262:
                        viewModel.savePinEnabled.setValue2(Boolean.FALSE);
                }
                break;
        }

        // The base class receives every result after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        StringUtils.bindReadOnly(binder, viewModel.bankName, new TextViewStringView(bankNameView));

        StringUtils.bindReadOnly(binder, viewModel.userLogin, new TextViewStringView(accountLabelView));

        // The clear button is visible only while pinValid is true.
        CategoryUiHelpers.bindVisibility(binder, viewModel.pinValid, new ViewVisibilityBooleanView(clearPinButton, View.VISIBLE, View.GONE, View.GONE));

        binder.builder(viewModel.pinText, new EditTextStringView(pinInput) {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        super.onFocusChange(view, hasFocus);
                        // Giving the PIN field focus dismisses any shown error.
                        if (hasFocus) {
                            viewModel.clearError();
                        }
                    }
                })
                .addOnValueChangedListener(new BindableValue.OnValueChangedListener<String>() {
                    @Override
                    public void onValueChanged(BindableValue<String> model) {
                        String value = model.getValue();
                        // A null or empty PIN disables confirm and the save switch and unchecks
                        // the switch; any non-empty text enables both. pinValid is written only
                        // when it differs from the new validity.
                        boolean valid = !(value != null ? value : "").isEmpty();
                        confirmButton.setEnabled(valid);
                        savePinSwitch.setEnabled(valid);
                        if (!valid && savePinSwitch.isChecked()) {
                            savePinSwitch.setChecked(false);
                        }

                        if (viewModel.pinValid.getValue2() != valid) {
                            viewModel.pinValid.setValue2(valid);
                        }
                    }
                })
                .build();

        // The save switch is bound to savePinEnabled. When the user's change differs from the
        // model, the lock-screen prompt is shown with the new state; the comparison is made before
        // the super call passes the change on.
        binder.builder(viewModel.savePinEnabled, new CompoundButtonCheckedBooleanView(savePinSwitch) {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (viewModel.savePinEnabled.getValue2() != isChecked) {
                            ThirdPartyAccountUtils.showLockScreenPrompt(getFragmentManager(), isChecked);
                        }
                        super.onCheckedChanged(buttonView, isChecked);
                    }
                })
                .build();


        // Acts only on true. Both request flags are reset to false first, so each request is
        // handled once. The error is then cleared and focus moved off the PIN field before the PIN
        // is submitted.
        binder.builder(viewModel.confirmRequested, new ReadOnlyBindableViewAdapter(this) {
                    @Override
                    public void onValueInModelChanged(Object value) {
                        Boolean requested = (Boolean) value;
                        if (requested != null && requested) {
                            BindableValue confirmRequested = viewModel.confirmRequested;
                            Boolean reset = Boolean.FALSE;
                            confirmRequested.setValue2(reset);
                            viewModel.securityPromptRequested.setValue2(reset);
                            viewModel.clearError();
                            focusLayout.requestFocus();
                            ThirdPartyPinFragment.submitPin(ThirdPartyPinFragment.this);
                        }
                    }
                })
                .build();

        // The flag is reset before the prompt is shown, and the prompt gets the switch's current
        // checked state.
        binder.builder(viewModel.securityPromptRequested, new ReadOnlyBindableViewAdapter(this) {
                    @Override
                    public void onValueInModelChanged(Object value) {
                        Boolean requested = (Boolean) value;
                        if (requested != null && requested) {
                            viewModel.securityPromptRequested.setValue2(Boolean.FALSE);
                            ThirdPartyAccountUtils.showLockScreenPrompt(getFragmentManager(), savePinSwitch.isChecked());
                        }
                    }
                })
                .build();

        // The inline banner's visibility follows errorVisible, and its text follows statusMessage.
        binder.builder(viewModel.errorVisible, new ViewVisibilityBooleanView(errorLayout, View.VISIBLE, View.GONE, View.GONE))
                .build();

        StringUtils.bindReadOnly(binder, viewModel.statusMessage, new TextViewStringView(errorMessageView));

        // true fills the overlay with errorText and an underlined retry button, then fades it in;
        // false fades it out, with the layout handed to the end listener; null is ignored.
        binder.builder(viewModel.errorShown, new ReadOnlyBindableViewAdapter(this) {
                    @Override
                    public void onValueInModelChanged(Object value) {
                        Boolean shown = (Boolean) value;
                        if (shown != null) {
                            if (shown) {
                                HostActivity activity = (HostActivity) getActivity();
                                ViewGroup layout = overlayLayout;

                                String message = viewModel.errorText.getValue2();
                                String action = getString(R.string.button_generic_label_retry);

                                PinButtonClickListener listener = new PinButtonClickListener(ThirdPartyPinFragment.this);

                                TextView messageView = (TextView) layout.findViewById(R.id.overlay_message_label);
                                messageView.setText(message);
                                if (action != null) {
                                    Button buttonView = (Button) layout.findViewById(R.id.overlay_action_button);
                                    buttonView.setText(action);
                                    buttonView.setOnClickListener(listener);
                                    buttonView.setPaintFlags(buttonView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    buttonView.setVisibility(View.VISIBLE);
                                }

                                layout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.feedback_overlay_fade_in));
                                layout.setVisibility(View.VISIBLE);
                            } else {
                                HostActivity activity = (HostActivity) getActivity();
                                ViewGroup layout = overlayLayout;
                                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.feedback_overlay_fade_out);
                                animation.setAnimationListener(new AnimationEndListener(layout));
                                layout.startAnimation(animation);
                            }
                        }
                    }
                })
                .build();
    }

    @Override
    public Parcelable createViewModel() {
        // Requires the "tpa_id_key" argument; without it a RuntimeException is thrown. An id that
        // loads no account still returns a view model, with its fields left unset.
        viewModel = new ThirdPartyPinViewModel();

        Bundle arguments = getArguments();
        boolean argumentsAreValid = arguments != null && arguments.containsKey("tpa_id_key");
        if (argumentsAreValid) {
            Long accountId = arguments.getLong("tpa_id_key");
            viewModel.account = App.getService(ThirdPartyAccountDao.class).load(accountId);

            if (viewModel.account != null) {
                viewModel.bankName.setValue2(viewModel.account.getBankName());
                viewModel.userLogin.setValue2(ThirdPartyAccountUtils.describeUserLogin(viewModel.account));

                // The key pair under this alias is ensured first; any exception during key
                // handling or decryption is swallowed, and the view model is returned with
                // whatever was set up to that point.
                RsaKeyHelper helper = new RsaKeyHelper("tp_key_store_alias");
                try {
                    helper.ensureKeyPair();
                    boolean keyExists = false;
                    try {
                        KeyStore keyStore = RsaKeyHelper.keyStore;
                        // A KeyStoreException or a null key store leaves keyExists false, so no
                        // PIN is pre-filled.
                        keyExists = keyStore != null && keyStore.containsAlias(helper.alias);

                    } catch (KeyStoreException e) {
                        // unexpected error while retrieving keys
                    }
                    if (keyExists && viewModel.account.getThirdPartyData() != null) {
                        // Verschlüsselt
                        viewModel.pinText.setValue2(helper.decrypt(viewModel.account.getThirdPartyData().getEncryptedPin()));
                        String pin = helper.decrypt(viewModel.account.getThirdPartyData().getEncryptedPin());
                        // Only a PIN that decrypts to a non-null value fills the field and sets
                        // both savePinEnabled and savePinChecked to true. savePinChecked keeps
                        // this start state for the event tracking in the confirm handler.
                        if (pin != null) {
                            // if pin available and decryptable then pre-fill controls
                            viewModel.pinText.setValue2(pin);
                            BindableValue savePinEnabled = viewModel.savePinEnabled;
                            Boolean enabled = Boolean.TRUE;
                            savePinEnabled.setValue2(enabled);
                            viewModel.savePinChecked.setValue2(enabled);
                        }
                    }

                } catch (Exception e) {
                }
            }
            return viewModel;
        }
        // Reached only when the arguments are missing or lack the account id key.
        throw new RuntimeException();
    }

}
