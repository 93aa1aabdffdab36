/*
 * Collects a five-digit PIN for each account in a list, one account at a time, and posts each
 * result as an event on the app instance. Typed characters go into one hidden input field, and the
 * inner watcher copies them into five digit boxes. One button and the back key post a null PIN and
 * move on. The other button posts the PIN only if it passes validation. The account index is
 * shared by every handler, and the dialog dismisses itself after the last account.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.login.ReenterPinActvity;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Uses its own focus listener on the five digit boxes so that touching any box moves input to the
 * single hidden field.
 */
public class PinNumberDialogFragment extends GeneralPurposeDialog implements View.OnFocusChangeListener {
    public static final int ZERO_INDEX = 0;
    public static final int DEFAULT_FLAG = 0;
    public PinInputWatcher textWatcher;
    /**
     * Parallel arrays: the same index picks an account, its optional display name and its payload,
     * so the name array must be at least as long as the account array.
     */
    public UserId[] accounts;
    public String[] accountNames;
    public String[] accountPayloads;
    /**
     * Position in the account arrays. It only moves forward, and once it equals the account count
     * the dialog has been dismissed.
     */
    public int currentIndex;
    public EditText pinDigit1;
    public EditText pinDigit2;
    public EditText pinDigit3;
    public EditText pinDigit4;
    public EditText pinDigit5;
    public EditText pinInput;
    public TextView messageView;
    /**
     * Shows validation errors under the hidden input. It is hidden again whenever the user taps a
     * digit box or presses the validating button.
     */
    public ErrorBannerView keyboard;

    public PinNumberDialogFragment() {
        this.textWatcher = new PinInputWatcher();
        this.currentIndex = 0;
    }

    @Override
    public void onContentCreated(Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        // Account ids arrive as a Parcelable array. Arrays.copyOf converts it to the typed UserId
        // array, since the array from the bundle cannot simply be cast.
        Parcelable[] parcelables = arguments.getParcelableArray("PinNumberDialog.USER_ID");
        if (parcelables != null) {
            this.accounts = Arrays.copyOf(parcelables, parcelables.length, UserId[].class);
        }

        this.accountNames = arguments.getStringArray("PinNumberDialog.NAME");
        this.accountPayloads = arguments.getStringArray("PinNumberDialog.PAYLOAD");
        this.currentIndex = ZERO_INDEX;
        if (savedInstanceState != null) {
            // Restores which account was being asked about when the fragment is recreated, so
            // finished accounts are not asked for again.
            this.currentIndex = savedInstanceState.getInt("PinNumberDialog.CURRENT_ACCOUNT");
        }

        // The dialog must not be dismissed by a normal cancel, so it stays up until every account
        // has been handled.
        this.setCancelable(false);
        this.messageView = (TextView) this.findCustomViewById(R.id.text);
        this.pinDigit1 = (EditText) this.findCustomViewById(2131297148);
        this.pinDigit2 = (EditText) this.findCustomViewById(2131297151);
        this.pinDigit3 = (EditText) this.findCustomViewById(2131297152);
        this.pinDigit4 = (EditText) this.findCustomViewById(2131297149);
        this.pinDigit5 = (EditText) this.findCustomViewById(2131297147);
        this.pinInput = (EditText) this.findCustomViewById(2131297150);
        // The label is the user id, followed by the display name in quotes when one exists, for
        // example 'abc "Main"'. The same rule is repeated in advanceToNextAccount.
        String accountLabel = this.accounts[this.currentIndex].userId;
        if (this.accountNames[this.currentIndex] != null) {
            accountLabel = StringAppender.appendAndBuild(StringBuilderFactory.create(accountLabel, " \""), this.accountNames[this.currentIndex], "\"");
        }

        this.messageView.setText(this.getString(2131821356, accountLabel));
        this.pinDigit1.setText("");
        this.pinDigit2.setText("");
        this.pinDigit3.setText("");
        this.pinDigit4.setText("");
        this.pinDigit5.setText("");
        this.pinInput.setText("");
        this.keyboard = new ErrorBannerView(this.getActivity());
        // Attaches the banner to the custom layout next to the hidden input, starting with an
        // empty message.
        this.keyboard.showError((RelativeLayout) this.customView, this.pinInput, "");
        // From here on, each change to the hidden input redraws the five digit boxes.
        this.pinInput.addTextChangedListener(this.textWatcher);
        this.pinDigit1.setOnFocusChangeListener(this);
        this.pinDigit2.setOnFocusChangeListener(this);
        this.pinDigit3.setOnFocusChangeListener(this);
        this.pinDigit4.setOnFocusChangeListener(this);
        this.pinDigit5.setOnFocusChangeListener(this);
        // The back key skips the current account without a PIN
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only ACTION_DOWN is handled, so one back press skips only one account and not a
                // second one on key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handled = false;
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        UserId account = PinNumberDialogFragment.this.accounts[PinNumberDialogFragment.this.currentIndex];
                        String payload = PinNumberDialogFragment.this.accountPayloads[PinNumberDialogFragment.this.currentIndex];
                        PinNumberDialogFragment.this.submitPin(account, null);
                        PinNumberDialogFragment.this.advanceToNextAccount();
                        handled = true;
                    }
                }

                return handled;
            }
        });
    }

    @Override
    public void onButtonClicked(GeneralPurposeDialog.DialogButton button) {
        UserId account;
        String payload;
        switch (button.id) {
            case 2131296262:
                account = this.accounts[this.currentIndex];
                payload = this.accountPayloads[this.currentIndex];
                // This button always skips the account with a null PIN and never checks the
                // digits.
                this.submitPin(account, null);
                this.advanceToNextAccount();
                break;
            case 2131296267:
                if (this.keyboard != null && !this.keyboard.isHidden()) {
                    this.keyboard.hide();
                }

                // The PIN is read from the five boxes in order, not from the hidden input. For
                // example, boxes 1,2,3,4,5 give "12345".
                EncryptedString pin = EncryptedString.fromString((new StringBuilder(5)).append(this.pinDigit1.getText()).append(this.pinDigit2.getText()).append(this.pinDigit3.getText()).append(this.pinDigit4.getText()).append(this.pinDigit5.getText()).toString());
                // If the PIN is invalid, currentIndex does not change, so the same account stays
                // on screen and the user can correct the digits.
                if (!StringUtils3.isValidPin(pin)) {
                    this.keyboard.show(this.getString(2131821155) + this.getString(2131821157));
                    StringUtils3.highlightError(this.getActivity(), this.pinDigit1, this.pinDigit2, this.pinDigit3, this.pinDigit4, this.pinDigit5);
                } else {
                    account = this.accounts[this.currentIndex];
                    payload = this.accountPayloads[this.currentIndex];
                    this.submitPin(account, pin);
                    this.advanceToNextAccount();
                }
                break;
            default:
        }

    }

    public final void advanceToNextAccount() {
        ++this.currentIndex;
        // With three accounts, the third submission makes the index 3. Since 3 >= 3, the dialog
        // closes and no label is built past the end.
        if (this.currentIndex >= this.accounts.length) {
            this.dismiss();
        } else {
            String accountLabel = this.accounts[this.currentIndex].userId;
            if (this.accountNames[this.currentIndex] != null) {
                accountLabel = StringAppender.appendAndBuild(StringBuilderFactory.create(accountLabel, " \""), this.accountNames[this.currentIndex], "\"");
            }

            this.messageView.setText(this.getString(2131821356, accountLabel));
            this.pinDigit1.setText("");
            this.pinDigit2.setText("");
            this.pinDigit3.setText("");
            this.pinDigit4.setText("");
            this.pinDigit5.setText("");
            this.pinInput.setText("");
            // Move the first digit field to the end of the watcher's view list
            this.textWatcher.trackedViews.remove(this.pinDigit1);
            this.textWatcher.trackedViews.add(this.pinDigit1);
            this.textWatcher.refresh(true);
        }

    }

    public final void submitPin(UserId userId, EncryptedString pin) {
        // The event carries only the user id and the PIN, and the skip paths send null as the PIN.
        // Anything that handles the event is reached through the app-level post.
        App.getInstance().post(new ReenterPinActvity.PinEvent(userId, pin));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralPurposeDialog.DialogButton buttonOk = this.addButton(2131296262);
        buttonOk.setTextRes(2131821358);
        // Neither button closes the dialog on click, because more accounts may follow.
        // advanceToNextAccount calls dismiss itself when the list runs out.
        buttonOk.dismissOnClick = false;
        GeneralPurposeDialog.DialogButton buttonCancel = this.addButton(2131296267);
        buttonCancel.setTextRes(2131821359);
        buttonCancel.dismissOnClick = false;
        this.setMessageResId(2131821357);
        // Sets the layout before the content is created, so the view lookups in onContentCreated
        // can find the digit boxes.
        this.customLayoutRes = 2131493283;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            // The five ids here match the digit boxes looked up in onContentCreated.
            case 2131297147:
            case 2131297148:
            case 2131297149:
            case 2131297151:
            case 2131297152:
                if (hasFocus) {
                    // Redirect focus to the hidden input that receives all digits
                    EditText input = this.pinInput;
                    if (input != null) {
                        // The hidden input is made focusable first, because requestFocus has no
                        // effect on a view that is not focusable.
                        input.setFocusable(true);
                        input.setFocusableInTouchMode(true);
                        input.requestFocus();
                    }
                    App.get(ViewUtils.class).showKeyboardForField(this.pinInput);
                    if (this.keyboard != null && !this.keyboard.isHidden()) {
                        this.keyboard.hide();
                    }
                }

                // Runs on both gaining and losing focus, so the box backgrounds stay in step with
                // the hidden text.
                this.textWatcher.refresh(true);
            default:
        }
    }

    public class PinInputWatcher extends PinInputWatcherBase {
        private PinInputWatcher() {
        }

        @Override
        public Activity getHostActivity() {
            return PinNumberDialogFragment.this.getActivity();
        }

        @Override
        public void distributeDigits() {
            String text = PinNumberDialogFragment.this.pinInput.getText().toString();
            this.setDigitView(PinNumberDialogFragment.this.pinDigit1, text, 0);
            this.setDigitView(PinNumberDialogFragment.this.pinDigit2, text, 1);
            this.setDigitView(PinNumberDialogFragment.this.pinDigit3, text, 2);
            this.setDigitView(PinNumberDialogFragment.this.pinDigit4, text, 3);
            this.setDigitView(PinNumberDialogFragment.this.pinDigit5, text, 4);
            // The validating button is enabled only when exactly five characters have been
            // entered, so a shorter or longer input cannot be submitted.
            PinNumberDialogFragment.this.findButton(2131296267).enabled = text.length() == 5;
            // The dialog is redrawn only while an activity is attached, which avoids touching the
            // UI after detach.
            if (this.getActiveActivity() != null) {
                PinNumberDialogFragment.this.refreshContent();
            }

        }

        public final void setDigitView(EditText editText, String text, int atIndex) {
            String digit = "";
            // Characters past the end of the text leave the box empty. For example, with text
            // "12", boxes 3 to 5 get "".
            if (text.length() > atIndex) {
                digit = text.substring(atIndex, atIndex + 1);
            }

            editText.setText(digit);
            // The box at the position where the next character will go gets a different
            // background. With text "12", the third box is marked and the others get the second
            // background. When all five are filled, no box is marked.
            if (text.length() == atIndex) {
                Activity activity = this.getActiveActivity();
                Pattern pattern = StringUtils3.PATTERN;
                if (activity != null) {
                    ViewUtils.setBackgroundRes(editText, 2131231210);
                }
            } else {
                Activity activity = this.getActiveActivity();
                Pattern pattern = StringUtils3.PATTERN;
                if (activity != null) {
                    ViewUtils.setBackgroundRes(editText, 2131231211);
                }
            }

        }
    }
}
