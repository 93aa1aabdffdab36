/*
 * Dialog that asks the user to type their PIN again and reports the result as a
 * ReenterPinActvity.PinEvent on the app event bus. PinTextWatcher enables the positive button only
 * while the text is 5 to 50 characters from a fixed set. On click, the PIN is wrapped in an
 * EncryptedString and decrypted to check the same rule. It is posted if the check passes;
 * otherwise the field shakes. The back key and the negative button post a null PIN. onCreate
 * defines the buttons and layout; onContentCreated binds the field once content exists.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.login.ReenterPinActvity;

public class ReenterPinDialog extends GeneralPurposeDialog implements View.OnFocusChangeListener {

    public UserId userId;
    public EditText pinField;
    public PinTextWatcher pinWatcher = new PinTextWatcher();

    @Override
    public void onContentCreated(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // This user id is sent back unchanged in every PinEvent this dialog posts.
        userId = arguments.getParcelable("PinNumberDialog.USER_ID");
        arguments.getString("PinNumberDialog.NAME");
        // With cancelling disabled, the key listener below is what turns the back key into a
        // null-PIN event followed by dismiss.
        setCancelable(false);
        pinField = (EditText) findCustomViewById(R.id.pin_field);
        pinField.setText("");
        // This cap matches the 50-character upper bound used by both PIN checks.
        ViewUtils.setMaxLength(pinField, 50);
        pinField.addTextChangedListener(pinWatcher);
        pinField.setOnFocusChangeListener(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one back press posts one event rather than a
                // second on key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    submitPin(userId, null);
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        int id = button.id;
        if (id == R.id.pos_button) {
            // The text is checked again after it is wrapped, so posting does not rely only on the
            // button state set by the watcher.
            EncryptedString encryptedPin = EncryptedString.fromString(pinField.getText().toString());
            boolean pinFormatOk = false;
            if (encryptedPin != null) {
                char[] pinChars = null;
                try {
                    pinChars = CryptoUtils.bytesToChars(encryptedPin.cipher.engine.decrypt(encryptedPin.pair.ivBytes));
                    // Examples: "abcd" fails on length (4), and "abc de" fails because a space is
                    // not in the allowed set; "%" and "&" are also excluded.
                    pinFormatOk = pinChars.length >= 5 && pinChars.length <= 50
                            && StringUtils.containsOnly("!\"#$'()*+,-./:;=?@[\\]^_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789",
                            pinChars);
                } catch (AppException e) {
                    // A decryption failure is treated like a malformed PIN: the field shakes and
                    // no event is posted.
                    pinFormatOk = false;
                } finally {
                    // the decrypted PIN must not stay in memory
                    if (pinChars != null) {
                        java.util.Arrays.fill(pinChars, '\0');
                    }
                }
            }
            if (pinFormatOk) {
                submitPin(userId, encryptedPin);
                dismiss();
            } else {
                StringUtils.shakeView(getActivity(), pinField);
            }
        } else if (id == R.id.neg_button) {
            submitPin(userId, null);
            dismiss();
        }
    }

    public final void submitPin(UserId userId, EncryptedString pin) {
        App.getEventBus().post(new ReenterPinActvity.PinEvent(userId, pin));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogButton negativeButton = addButton(R.id.neg_button);
        negativeButton.setTextRes(R.string.abort_VD);
        // Neither button closes the dialog on its own; onButtonClicked decides whether to dismiss
        // after posting or stay open and shake.
        negativeButton.dismissOnClick = false;
        DialogButton positiveButton = addButton(R.id.pos_button);
        positiveButton.setTextRes(R.string.dialog_use_pin_to_encrypt_title);
        positiveButton.dismissOnClick = false;
        setMessageResId(R.string.plz_reenter_pin);
        customLayoutRes = R.layout.dialog_reenter_pin;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.pin_field) {
            pinWatcher.setFocused(true);
        }
    }

    public class PinTextWatcher extends PinInputWatcherBase {
        @Override
        public Activity resolveActivity() {
            return getActivity();
        }

        @Override
        public void validatePin() {
            String pin = pinField.getText().toString();
            // This uses the same rule as onButtonClicked on the plain text: "12345" enables the
            // button, "1234" disables it.
            findButton(R.id.pos_button).enabled = pin != null && pin.length() >= 5 && pin.length() <= 50
                    && StringUtils.containsOnly("!\"#$'()*+,-./:;=?@[\\]^_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789",
                    pin.toCharArray());

            // The dialog is refreshed only while an activity is attached, so text changes after
            // detaching leave the UI untouched.
            if (getAttachedActivity() != null)
                refreshContent();
        }
    }
}
