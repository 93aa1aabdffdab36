/*
 * Screen where the user types a password twice and may turn on fingerprint use. Each field is
 * valid at 4 to 50 characters, and submit is enabled only while both are valid. On submit the two
 * texts must match. Then either FenbeVexServiceManager registers the password behind a progress
 * dialog, relays the outcome to its result callback and finishes the activity, or setPassword is
 * called with submitCallback and the inputs are locked. Two watcher classes reach the private
 * views through static accessors. The DialogActionListener callbacks handle what follows
 * setPassword: onCancel unlocks the inputs.
 */
package com.fenbevex.bestsignswtoken;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import com.fenbevex.bestsignswtoken.BaseDialog;

public class PasswordSetupFragment extends Fragment
        implements DialogActionListener {
    public static final String EMPTY = "";

    public static String getDefaultText() {
        return StringXor.equals(3, EMPTY);
    }

    public static PasswordSetupFragment newInstance(boolean fingerprintEnabled) {
        PasswordSetupFragment fragment = new PasswordSetupFragment();
        Bundle bundle = null;
        if (Integer.parseInt(EMPTY) == 0) {
            bundle = new Bundle();
            bundle.putBoolean(StringXor.equals(-68, EMPTY), fingerprintEnabled);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private EditText passwordInput;
    private EditText repeatInput;
    private Button submitButton;
    private ImageView checkmark1;
    private ImageView checkmark2;
    private TextInputLayout passwordHintLayout;
    private TextInputLayout repeatHintLayout;
    private View fingerprintContainer;
    private Switch fingerprintSwitch;
    /**
     * Reports whether a fingerprint is enrolled, the key algorithm is bound and fingerprint use is
     * ready. Built in onCreateView, so it is null until then.
     */
    private FingerprintAuthManager fingerprintHelper;
    /**
     * Chooses the submit path: register with a progress dialog when true, setPassword when false.
     * It also selects how a mismatch is shown. It stays false when the fragment has no arguments.
     */
    private boolean fingerprintEnabled;
    /**
     * Handed to setPassword as the completion target. It is created with this fragment.
     */
    private WeakMessageHandler2 submitCallback = new WeakMessageHandler2(this);

    /**
     * Shown when the two passwords differ. It is hidden again on the next edit of either field.
     */
    private View errorBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setpassord, container,
                false);

        // Without arguments the flag keeps its default of false, so the setPassword path is used.
        if (getArguments() != null) {
            fingerprintEnabled = getArguments().getBoolean(
                    StringDecoder.valueOf("", 17 * 47));
        }

        passwordInput = view.findViewById(R.id.fenbevex_setpassword_password);
        repeatInput = view.findViewById(R.id.fenbevex_setpassword_password_repeat);

        fingerprintContainer = view.findViewById(R.id.fenbevex_setpassword_fingerprint_container);
        fingerprintSwitch = view.findViewById(R.id.fenbevex_setpassword_fingerprint_switch);

        submitButton = view.findViewById(R.id.fenbevex_setpassword_button);

        errorBox = view.findViewById(R.id.bestsign_error_box);

        TextView header = view.findViewById(R.id.setpassword_header);

        passwordHintLayout = view.findViewById(R.id.fenbevex_setpassword_password_hint);
        repeatHintLayout = view.findViewById(R.id.fenbevex_setpassword_passwordrepeat_hint);
        View crossButton = view.findViewById(R.id.crossbutton_layout);
        // Closing goes through the activity's back handling. A TokenFormatException2 thrown there
        // is swallowed.
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getActivity().onBackPressed();
                } catch (TokenFormatException2 ignored) {
                }
            }
        });

        checkmark1 = view.findViewById(R.id.fenbevex_setpassword_checkmark1);
        checkmark2 = view.findViewById(R.id.fenbevex_setpassword_checkmark2);

        // The checkmarks are coloured once before the watchers are attached, so text already
        // present in a field is reflected right away.
        updateCheckmark(passwordInput, checkmark1);
        updateCheckmark(repeatInput, checkmark2);

        passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
        repeatInput.addTextChangedListener(new RepeatInputWatcher(this));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PasswordSetupFragment.submitPassword(PasswordSetupFragment.this);
                } catch (TokenFormatException2 ignored) {
                }
            }
        });

        fingerprintHelper = new FingerprintAuthManager(getActivity());

        // The fingerprint option is offered only when both checks pass. The switch starts checked
        // only if fingerprint use is already ready. Otherwise the option is hidden and the header
        // text changes.
        if (fingerprintHelper.isFingerprintEnrolled() &&
                fingerprintHelper.isKeyAlgorithmBound()) {
            fingerprintContainer.setVisibility(View.VISIBLE);
            if (fingerprintHelper.isFingerprintReady()) {
                fingerprintSwitch.setChecked(true);
            }
        } else {
            fingerprintContainer.setVisibility(View.GONE);
            header.setText(R.string.text_fenbevex_register_header_no_fingerprint);
        }

        fingerprintSwitch.setOnCheckedChangeListener(Integer.parseInt(EMPTY) == 0 ? new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PasswordSetupFragment.onFingerprintSwitchChangedSafe(
                        PasswordSetupFragment.this, PasswordSetupFragment.getFingerprintSwitch(PasswordSetupFragment.this));
            }
        } : null);

        // Sets the initial enabled state. The button stays disabled unless both fields already
        // hold 4 to 50 characters.
        updateSubmitButton();

        return view;
    }

    /**
     * Entry point for the watchers. It swallows TokenFormatException2, so a failing update does
     * not escape the text callback.
     */
    public static void onPasswordChangedSafe(PasswordSetupFragment fragment, EditText edit, ImageView checkmark) {
        try {
            fragment.onPasswordChanged(edit, checkmark);
        } catch (TokenFormatException2 ignored) {
        }
    }

    /**
     * Static accessors that let the watcher classes and the anonymous switch listener read private
     * views.
     */
    public static EditText getRepeatInput(PasswordSetupFragment fragment) {
        return fragment.repeatInput;
    }

    public static ImageView getCheckmark2(PasswordSetupFragment fragment) {
        return fragment.checkmark2;
    }

    public static EditText getPasswordInput(PasswordSetupFragment fragment) {
        return fragment.passwordInput;
    }

    public static ImageView getCheckmark1(PasswordSetupFragment fragment) {
        return fragment.checkmark1;
    }

    public static void submitPassword(PasswordSetupFragment fragment) {
        fragment.submitPassword();
    }

    public static void onFingerprintSwitchChangedSafe(PasswordSetupFragment fragment, Switch sw) {
        try {
            fragment.onFingerprintSwitchChecked(sw);
        } catch (TokenFormatException2 ignored) {
        }
    }

    public static Switch getFingerprintSwitch(PasswordSetupFragment fragment) {
        return fragment.fingerprintSwitch;
    }

    /**
     * Turning the switch on before fingerprint use is ready opens the fingerprint dialog and
     * unchecks the switch. The unchecking fires this listener again with isChecked false, which
     * does nothing, so there is no loop.
     */
    private void onFingerprintSwitchChecked(Switch sw) {
        if (sw.isChecked() && !fingerprintHelper.isFingerprintReady()) {
            BaseDialog dialog = new FingerprintDialogFragment();
            dialog.show(getFragmentManager(), FingerprintDialogFragment.EMPTY);
            fingerprintSwitch.setChecked(false);
        }
    }

    /**
     * Called for either field with its own checkmark. It also clears the mismatch state that
     * submitPassword may have set: the error box is hidden and the repeat hint goes back to its
     * normal style.
     */
    private void onPasswordChanged(EditText edit, ImageView checkMark) {
        updateCheckmark(edit, checkMark);
        updateSubmitButton();
        if (errorBox.getVisibility() == View.VISIBLE) {
            errorBox.setVisibility(View.GONE);
            repeatHintLayout.setHintTextAppearance(R.style.FenbeVexFloatingNormal);
        }
    }

    /**
     * A MULTIPLY colour filter tints the checkmark with the success colour when the field's length
     * is valid, and with the default colour otherwise.
     */
    private void updateCheckmark(EditText edit, ImageView checkMark) {
        boolean valid = isValidPassword(edit.getText().toString());
        int color = getResources().getColor(valid
                ? R.color.fenbevex_success_check
                : R.color.fenbevex_default_check);
        checkMark.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Bounds are inclusive: "abc" (3) fails, "abcd" (4) passes, 50 characters pass and 51 fail.
     * Content is not checked.
     */
    private boolean isValidPassword(String password) {
        return password != null &&
                password.length() >= 4 &&
                password.length() <= 50;
    }

    /**
     * Only lengths are checked here. Whether the two fields match is decided only when submit is
     * pressed.
     */
    private void updateSubmitButton() {
        submitButton.setEnabled(
                isValidPassword(passwordInput.getText().toString()) &&
                        isValidPassword(repeatInput.getText().toString()));
    }

    private void submitPassword() {
        final String password = passwordInput.getText().toString();
        // Exact, case-sensitive comparison. "Pass1" and "pass1" count as a mismatch.
        final boolean isPasswordValid = password.equals(repeatInput.getText().toString());
        if (isPasswordValid) {
            if (fingerprintEnabled) {
                // The progress dialog cannot be cancelled, so the user waits for the registration
                // result. The start time d is posted along with each result runnable.
                final BaseDialog dialog = showProgressDialog();
                dialog.setCancelable(false);
                final long d = System.currentTimeMillis();
                FenbeVexServiceManager.getInstance().registerPassword(password, fingerprintSwitch.isChecked(), new ResultCallback2() {
                    @Override
                    public void onSuccess(final String archive) {
                        (((EnrollActivity) getActivity()).getController()).post(d, new Runnable() {
                            @Override
                            public void run() {
                                // On success the dialog is dismissed even if state was already
                                // saved. The archive goes to the service manager's result callback
                                // when one is set, and then the activity finishes.
                                dialog.dismissAllowingStateLoss();
                                if (FenbeVexServiceManager.getInstance().getResultCallback() != null) {
                                    FenbeVexServiceManager.getInstance().getResultCallback().onSuccess(archive);
                                }
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Exception e) {
                        (((EnrollActivity) getActivity()).getController()).post(d, new Runnable() {
                            @Override
                            public void run() {
                                // Mirrors the success branch, but forwards the exception to
                                // onFailure before finishing.
                                dialog.dismissAllowingStateLoss();
                                if (FenbeVexServiceManager.getInstance().getResultCallback() != null) {
                                    FenbeVexServiceManager.getInstance().getResultCallback().onFailure(e);
                                }
                                getActivity().finish();
                            }
                        });
                    }
                });
            } else {
                // After handing the password to setPassword, all inputs are disabled so it cannot
                // be submitted twice. onCancel re-enables them.
                FenbeVexServiceManager.getInstance().setPassword(password, fingerprintSwitch.isChecked(), submitCallback);
                passwordInput.setEnabled(false);
                repeatInput.setEnabled(false);
                submitButton.setEnabled(false);
                fingerprintSwitch.setEnabled(false);
            }
        } else {
            // A mismatch shows the error box on both paths. With fingerprintEnabled set, the
            // repeat hint is activated, the second checkmark is hidden and submit is disabled
            // until the next edit re-evaluates it. Otherwise the second checkmark is tinted with
            // the error colour and the repeat hint switches to the error style.
            if (fingerprintEnabled) {
                errorBox.setVisibility(View.VISIBLE);
                repeatHintLayout.setActivated(true);
                checkmark2.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(false);
            } else {
                errorBox.setVisibility(View.VISIBLE);
                checkmark2.setColorFilter(getResources().getColor(R.color.fenbevex_error), PorterDuff.Mode.MULTIPLY);
                repeatHintLayout.setHintTextAppearance(R.style.FenbeVexFloatingError);
                repeatHintLayout.invalidate();
            }
        }
    }

    /**
     * Shows the key-generation dialog under its own tag and returns it so the caller can dismiss
     * it later. Returns null if showing throws TokenFormatException2.
     */
    private KeyGenerationDialog showProgressDialog() {
        try {
            KeyGenerationDialog dialog = new KeyGenerationDialog();
            dialog.show(getFragmentManager(), KeyGenerationDialog.getDialogTag());
            return dialog;
        } catch (TokenFormatException2 e) {
            return null;
        }
    }

    /**
     * Asks the activity to show its first step, but only when it implements ResultCallback.
     */
    @Override
    public void onConfirm() {
        if (getActivity() instanceof ResultCallback) {
            ((ResultCallback) getActivity()).showFirstStep();
        }
    }

    /**
     * Shows an error dialog without a tag. It then re-enables the four controls that the
     * setPassword path disabled, so the user can try again.
     */
    @Override
    public void onCancel() {
        BaseDialog dialog = new ErrorDialogFragment();
        dialog.show(getFragmentManager(), null);
        passwordInput.setEnabled(true);
        repeatInput.setEnabled(true);
        submitButton.setEnabled(true);
        fingerprintSwitch.setEnabled(true);
    }
}
