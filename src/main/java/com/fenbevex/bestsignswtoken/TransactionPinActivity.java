/*
 * Runs the confirmation screen for a server-pushed transaction: it shows the message lines from
 * the launching intent, takes either a PIN or a fingerprint, and hands the payload, transaction id
 * and PIN to ServerNotificationWorkingActivity, which does the verification and reports back with
 * a result code. onCreate binds the views, wires the listeners and picks fingerprint or PIN mode
 * from the device checks. onResume registers one receiver for the stop, cancel and finish
 * broadcasts, arms a ten-minute abort timer, starts the service session and then acts on any
 * result code stored earlier by onActivityResult; onPause undoes each of these steps. The flags
 * cancelSent, awaitingResult, transactionSucceeded and pendingResultCode carry state between these
 * callbacks.
 */
package com.fenbevex.bestsignswtoken;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenbevex.bestsignswtoken.utils.Constants;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.HostActivity;

public class TransactionPinActivity extends HostActivity {
    public static final String DIALOG_TAG = "";
    /**
     * Read from the intent in onCreate; abortTransaction passes it to the service manager when
     * cancelling.
     */
    private String transactionId;
    /**
     * When true the password container is hidden, a submit click starts fingerprint
     * authentication, and isPinValid ignores the PIN text entirely.
     */
    private boolean fingerprintMode;
    /**
     * Set once the server-data dialog has been shown; the receiver then forwards a
     * successful-transaction broadcast before finishing.
     */
    private boolean transactionSucceeded;
    private Button cancelButton;
    private ScrollView scrollView;
    private ImageView checkmark;
    /**
     * True only when every one of the five fingerprint manager checks in onCreate succeeds; it
     * decides the starting mode.
     */
    private boolean allChecksPassed;
    private EditText pinInput;
    private Switch extraWarningSwitch;
    private View errorBox;
    private FingerprintAuthManager fingerprintManager;
    private Handler handler;
    private Button submitButton;
    private View extraWarningLayout;
    private TextInputLayout pinHintLayout;
    private View passwordContainer;
    /**
     * Copied from the intent when verification starts; a non-null value makes a completed result
     * show a dialog instead of finishing at once.
     */
    private String serverData;
    /**
     * Built by a field initializer, posted in onResume and removed in onPause, so only a
     * ten-minute stretch spent in the foreground triggers it.
     */
    private Runnable timeoutRunnable = createTimeoutRunnable();
    /**
     * Becomes true just before the working activity is launched and false again once an error,
     * retry or other non-cancel result has been handled.
     */
    public boolean awaitingResult = false;
    /**
     * Makes abortTransaction run its cancel call at most once, even if a back press and the
     * timeout both fire.
     */
    public boolean cancelSent = false;
    /**
     * A value of -1 means no result is waiting; onActivityResult stores a code and
     * handlePendingResult consumes it and resets it to -1.
     */
    private int pendingResultCode = -1;
    /**
     * A single instance is registered for three actions in onResume and unregistered in onPause,
     * so it receives broadcasts only while the screen is in the foreground.
     */
    private final BroadcastReceiver receiver = createReceiver();

    public static String decodedName() {
        return TextDecoder.valueOf("", 1357);
    }

    /**
     * Creates the receiver that closes the screen on a stop, cancel or finish broadcast.
     */
    private final BroadcastReceiver createReceiver() {
        try {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A success that has already been confirmed through the server-data dialog is
                    // announced again here, before the finish, so listeners still learn of it even
                    // though the screen is closing on an external request.
                    if (TransactionPinActivity.this.transactionSucceeded) {
                        TransactionPinActivity.this.sendBroadcast(new Intent(TransactionPinActivity.this.getString(R.string.fenbevex_broadcast_intent_successfulTransaction)));
                    }
                    TransactionPinActivity.this.finish();
                }
            };
        } catch (NetworkRuntimeException2 e) {
            return null;
        }
    }

    // Handles the result code delivered by the working activity.
    private final void handlePendingResult() {
        // A negative code means nothing came back since the last resume, so the method returns
        // early and a plain resume leaves the screen untouched.
        int resultCode = this.pendingResultCode;
        if (resultCode < 0) {
            return;
        }
        int colorRes = 1;
        // When the code equals RESULT_CANCEL, the code treats the transaction as completed and
        // goes to the branch at the bottom; every other code stays on this screen and shows an
        // error or asks again.
        if (resultCode != ServerNotificationWorkingActivity.RESULT_CANCEL) {
            int step = 9;
            String guard = "";
            String guard2 = "";
            Resources resources = null;
            if (resultCode != ServerNotificationWorkingActivity.RESULT_ERROR) {
                BaseDialog dialog;
                // Here the code is neither RESULT_ERROR nor RESULT_RETRY, so any code that is not
                // otherwise known ends in a non-cancelable ErrorDialog.
                if (resultCode != ServerNotificationWorkingActivity.RESULT_RETRY) {
                    dialog = new ErrorDialog();
                    if (Integer.parseInt("") != 0) {
                        dialog = null;
                    } else {
                        dialog.setCancelable(false);
                    }
                    dialog.show(getSupportFragmentManager(), null);
                } else {
                    // RESULT_RETRY opens a non-cancelable PasswordTrxDialogFragment, which
                    // receives a single boolean argument set to true.
                    dialog = new PasswordTrxDialogFragment();
                    String state;
                    Bundle arguments;
                    if (Integer.parseInt("") != 0) {
                        step = 4;
                        state = "";
                        dialog = null;
                        arguments = null;
                    } else {
                        arguments = new Bundle();
                        state = "";
                    }
                    if (step != 0) {
                        arguments.putBoolean(StringDecoder.equals(245,
                                ""), true);
                        state = "";
                        step = 0;
                    } else {
                        step += 8;
                        arguments = null;
                    }
                    if (Integer.parseInt(state) != 0) {
                        step += 6;
                        guard = state;
                    } else {
                        dialog.setArguments(arguments);
                        step += 6;
                    }
                    if (step != 0) {
                        dialog.setCancelable(false);
                    } else {
                        guard2 = guard;
                    }
                    if (Integer.parseInt(guard2) == 0) {
                        dialog.show(getSupportFragmentManager(), null);
                    }
                }
            } else {
                // RESULT_ERROR keeps the user on this screen: the PIN is cleared, the error box is
                // shown, the hint switches to the error style and the checkmark is tinted red.
                EditText input = this.pinInput;
                int step2;
                TransactionPinActivity activity;
                String state;
                if (Integer.parseInt("") != 0) {
                    step2 = 4;
                    state = "";
                    activity = null;
                } else {
                    // The text is cleared before the error box is made visible. setText fires the
                    // TextWatcher, which calls updateSubmitState, and that method hides a visible
                    // error box and resets the checkmark. With the steps in the reverse order, the
                    // error would be removed as soon as it appeared.
                    input.setText("");
                    step2 = 11;
                    activity = this;
                    state = "";
                }
                if (step2 != 0) {
                    activity.errorBox.setVisibility(View.VISIBLE);
                    state = "";
                    step2 = 0;
                } else {
                    step2 += 15;
                }
                TextInputLayout hintLayout;
                int styleRes;
                if (Integer.parseInt(state) != 0) {
                    step2 += 12;
                    hintLayout = null;
                    styleRes = 1;
                } else {
                    hintLayout = pinHintLayout;
                    // updateSubmitState switches back to FenbeVexFloatingNormal on the next edit,
                    // so this error style lasts only until the user types.
                    styleRes = R.style.FenbeVexFloatingError;
                    step2 += 4;
                    state = "";
                }
                int step3;
                if (step2 != 0) {
                    hintLayout.setHintTextAppearance(styleRes);
                    hintLayout = pinHintLayout;
                    state = "";
                    step3 = 0;
                } else {
                    step3 = step2 + 9;
                }
                ImageView view;
                if (Integer.parseInt(state) != 0) {
                    step3 += 9;
                    guard = state;
                    view = null;
                } else {
                    // The hint is redrawn so that the new text appearance becomes visible at once.
                    hintLayout.invalidate();
                    view = checkmark;
                    step3 += 14;
                }
                if (step3 != 0) {
                    resources = getResources();
                    colorRes = R.color.fenbevex_error;
                } else {
                    guard2 = guard;
                }
                if (Integer.parseInt(guard2) == 0) {
                    // A MULTIPLY filter tints the checkmark with the error color. The next
                    // updateSubmitState replaces it with the default or success color.
                    view.setColorFilter(resources.getColor(colorRes), PorterDuff.Mode.MULTIPLY);
                }
            }
            // The flag is cleared for error, retry and unknown codes; the cancel-code branch below
            // either finishes the screen or leaves it showing the server-data dialog.
            awaitingResult = false;
        } else if (serverData != null) {
            // showServerDataDialog also sets transactionSucceeded, so the success broadcast is
            // deferred until the receiver closes the screen.
            showServerDataDialog();
        } else {
            // With no server data to show, success is announced right away and the screen closes.
            sendBroadcast(new Intent(getString(R.string.fenbevex_broadcast_intent_successfulTransaction)));
            finish();
        }
        // The code is reset so that a later onResume does not handle the same result a second
        // time.
        this.pendingResultCode = -1;
    }

    /**
     * Gathers the transaction id, the payload and, in PIN mode only, the typed PIN, then starts
     * ServerNotificationWorkingActivity for a result. serverData is stored here as a side effect,
     * because handlePendingResult reads it later. If the intent carries no payload, the screen
     * finishes and nothing is launched.
     */
    private final void startVerification(boolean useFingerprint) {
        int parseInt = Integer.parseInt("");
        int step = 9;
        Intent intent = null;
        String state;
        int step2;
        String data;
        if (parseInt != 0) {
            state = "";
            step2 = 9;
            data = null;
        } else {
            data = getIntent().getStringExtra(Constants.EXTRA_SERVER_DATA);
            step2 = 11;
            state = "";
        }
        Intent source;
        if (step2 != 0) {
            this.serverData = data;
            source = getIntent();
            state = "";
        } else {
            source = null;
        }
        String id = Integer.parseInt(state) != 0 ? null : source.getStringExtra(Constants.EXTRA_TRANSACTION_ID);
        byte[] payload = getIntent().getByteArrayExtra(Constants.EXTRA_PAYLOAD);
        // The payload is the one required input: when it is missing the screen closes instead of
        // starting a verification with nothing to verify.
        if (payload == null) {
            finish();
        } else {
            Bundle bundle = new Bundle();
            if (Integer.parseInt("") != 0) {
                bundle = null;
            } else {
                bundle.putString(Constants.EXTRA_TRANSACTION_ID, id);
            }
            bundle.putBoolean(Constants.EXTRA_USE_FINGERPRINT, useFingerprint);
            // In fingerprint mode no PIN is put in the bundle; the EXTRA_USE_FINGERPRINT flag
            // tells the receiver which kind of check to perform.
            if (!useFingerprint) {
                bundle.putString(Constants.EXTRA_PIN, pinInput.getText().toString());
            }
            bundle.putByteArray(Constants.EXTRA_PAYLOAD, payload);
            if (Integer.parseInt("") != 0) {
                step = 4;
            } else {
                // Set before the launch so the flag is already true while the working activity is
                // in front.
                awaitingResult = true;
            }
            if (step != 0) {
                intent = new Intent(this, ServerNotificationWorkingActivity.class);
            }
            intent.putExtras(bundle);
            // Request code 42 has to match the check in onActivityResult; a result that returns
            // under any other code is ignored.
            startActivityForResult(intent, 42);
        }
    }

    /**
     * Decides whether submit can be enabled. If no extra warning is needed, the switch state is
     * treated as accepted. Fingerprint mode then depends only on that acceptance. In PIN mode the
     * PIN must be non-null, 4 to 50 characters long, and the warning accepted. Examples: "123"
     * gives false; "1234" with a required warning and the switch off gives false; with the switch
     * on it gives true.
     */
    private final boolean isPinValid(String pin, boolean warningAccepted) {
        boolean valid = false;
        try {
            if (!requiresExtraWarning()) {
                warningAccepted = true;
            }
            if (fingerprintMode) {
                return warningAccepted;
            }
            if (pin != null && pin.length() >= 4 && (pin.length() <= 50 && warningAccepted)) {
                valid = true;
            }
        } catch (NetworkRuntimeException2 e) {}
        return valid;
    }

    // Aborts the transaction after ten minutes without completion.
    private final void scheduleTimeout() {
        try {
            // 600000 ms is ten minutes. onResume posts the timer again and onPause removes it, so
            // each return to the foreground restarts the full period.
            handler.postDelayed(timeoutRunnable, 600000L);
        } catch (NetworkRuntimeException2 e) {}
    }

    /**
     * Changes between fingerprint and PIN entry. Only the PIN direction re-evaluates submit,
     * because fingerprint mode skips the PIN check and could have left submit enabled for an empty
     * PIN.
     */
    private final void setFingerprintMode(boolean enabled) {
        try {
            this.fingerprintMode = enabled;
            if (enabled) {
                passwordContainer.setVisibility(View.GONE);
            } else {
                passwordContainer.setVisibility(View.VISIBLE);
                updateSubmitState();
            }
        } catch (NetworkRuntimeException2 e) {}
    }

    /**
     * Cancels the transaction with the service manager, using the stored id, and closes the
     * screen. The back button, the cancel and cross buttons (by way of onBackPressed) and the
     * timeout all come here, and cancelSent limits it to a single cancel call.
     */
    private final void abortTransaction() {
        if (!cancelSent) {
            int parseInt = Integer.parseInt("");
            TransactionPinActivity activity = null;
            FenbeVexServiceManager manager;
            if (parseInt != 0) {
                manager = null;
            } else {
                // The flag is set before the service call, so a repeat call that arrives during
                // the finish does not send a second cancellation.
                cancelSent = true;
                manager = FenbeVexServiceManager.getInstance();
                activity = this;
            }
            manager.cancelTransaction(activity.transactionId);
            finish();
        }
    }

    /**
     * When a message line asks for the extra warning, the switch layout is shown and submit is
     * disabled until the switch has been checked; in every other case the layout is hidden.
     */
    private final void setupExtraWarning() {
        TransactionPinActivity activity = this;
        if (requiresExtraWarning()) {
            View layout = this.extraWarningLayout;
            if (Integer.parseInt("") != 0) {
                activity = null;
            } else {
                layout.setVisibility(View.VISIBLE);
            }
            activity.submitButton.setEnabled(false);
        } else {
            this.extraWarningLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each message line into a TableRow inside the server-pushed table. The first line uses
     * table_row_first and every later line uses table_row_ordinary, so the first row is styled
     * differently. An empty list adds no rows.
     */
    private final void renderMessageLines(List<String> lines) {
        int rendererId = R.id.fenbevex_serverpushed_renderer;
        TableLayout table;
        if (Integer.parseInt("") != 0) {
            table = null;
        } else {
            table = (TableLayout) findViewById(rendererId);
        }
        int first = 1;
        for (int index = 0; index < lines.size(); index++) {
            String line = lines.get(index);
            TableRow row;
            // first starts at 1 and drops to 0 after the first row, so exactly one row is inflated
            // from the first-row layout.
            if (first != 0) {
                Context applicationContext = getApplicationContext();
                LayoutInflater inflater;
                int layoutRes;
                if (Integer.parseInt("") != 0) {
                    inflater = null;
                    layoutRes = 1;
                } else {
                    inflater = LayoutInflater.from(applicationContext);
                    layoutRes = R.layout.table_row_first;
                }
                row = (TableRow) inflater.inflate(layoutRes, null);
                first = 0;
            } else {
                row = (TableRow) LayoutInflater.from(getApplicationContext()).inflate(R.layout.table_row_ordinary, null);
            }
            View view = row.findViewById(R.id.table_content_row);
            if (Integer.parseInt("") == 0) {
                ((TextView) view).setText(line);
            }
            // Rows are inflated without a parent, and the table receives them one by one in the
            // order of the list.
            table.addView(row);
        }
        // A single layout pass is requested once every row has been added, not once for each row.
        table.requestLayout();
    }

    /**
     * The timer calls abortTransaction, so a timeout cancels the transaction on the server side
     * and also closes the screen.
     */
    private final Runnable createTimeoutRunnable() {
        try {
            return new Runnable() {
                @Override
                public void run() {
                    try {
                        TransactionPinActivity.this.abortTransaction();
                    } catch (NetworkRuntimeException2 e) {}
                }
            };
        } catch (NetworkRuntimeException2 e) {
            return null;
        }
    }

    /**
     * Attaches the listeners for the submit and cancel buttons, the PIN field touch handler, the
     * PIN text watcher and the extra-warning switch. It must run after bindViews, because each
     * listener is attached through the fields bindViews fills.
     */
    private final void setupListeners() {
        Button button = this.submitButton;
        String guard = "";
        int parseInt = Integer.parseInt("");
        String guard2 = "";
        Switch warningSwitch = null;
        String state;
        int step;
        View.OnClickListener submitListener;
        if (parseInt != 0) {
            state = "";
            step = 4;
            submitListener = null;
        } else {
            submitListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Fingerprint mode hands the whole decision to the fingerprint manager; no
                        // verification starts until the onAuthenticated callback arrives.
                        boolean fingerprint = TransactionPinActivity.this.fingerprintMode;
                        FingerprintAuthManager manager = null;
                        TransactionPinActivity target = null;
                        if (fingerprint) {
                            TransactionPinActivity activity;
                            if (Integer.parseInt("0") != 0) {
                                activity = null;
                            } else {
                                manager = TransactionPinActivity.this.fingerprintManager;
                                activity = TransactionPinActivity.this;
                            }
                            manager.authenticateWithKey(activity, new FingerprintCallback() {
                                @Override
                                public void onCancelled() {
                                    try {
                                        // A cancelled fingerprint prompt, like an error or a
                                        // failed match, drops the screen back to PIN entry rather
                                        // than closing it.
                                        TransactionPinActivity.this.setFingerprintMode(false);
                                    } catch (CallbackRuntimeException e) {}
                                }

                                @Override
                                public void onError(Exception exception) {
                                    try {
                                        TransactionPinActivity.this.setFingerprintMode(false);
                                    } catch (CallbackRuntimeException e) {}
                                }

                                @Override
                                public void onAuthenticated() {
                                    int step;
                                    if (Integer.parseInt("0") != 0) {
                                        step = 14;
                                    } else {
                                        try {
                                            // After a fingerprint match the verification starts
                                            // without any PIN, and the start broadcast goes out
                                            // only after the working activity has been launched.
                                            TransactionPinActivity.this.startVerification(true);
                                        } catch (NetworkRuntimeException2 e) {}
                                        step = 9;
                                    }
                                    (step != 0 ? TransactionPinActivity.this : null)
                                            .sendBroadcast(new Intent(TransactionPinActivity.this.getString(R.string.fenbevex_broadcast_intent_start)));
                                }

                                @Override
                                public void onFailed() {
                                    try {
                                        TransactionPinActivity.this.setFingerprintMode(false);
                                    } catch (CallbackRuntimeException e) {}
                                }
                            });
                        } else {
                            // Only the length is checked on this path. The warning switch is
                            // enforced because submit stays disabled until isPinValid accepts both
                            // the PIN and the switch.
                            int length = (Integer.parseInt("0") != 0 ? null : TransactionPinActivity.this.pinInput.getText().toString()).length();
                            if (length >= 4 && length <= 50) {
                                if (Integer.parseInt("0") == 0) {
                                    try {
                                        TransactionPinActivity.this.startVerification(false);
                                    } catch (NetworkRuntimeException2 e) {}
                                    target = TransactionPinActivity.this;
                                }
                                target.sendBroadcast(new Intent(TransactionPinActivity.this.getString(R.string.fenbevex_broadcast_intent_start)));
                            } else {
                                // A PIN shorter than 4 or longer than 50 characters opens an error
                                // dialog tagged INVALID_PIN, and no verification is started.
                                new AuthTrxErrorDialog().show(TransactionPinActivity.this.getSupportFragmentManager(), DialogTags.INVALID_PIN);
                            }
                        }
                    } catch (NetworkRuntimeException2 e) {}
                }
            };
            state = "";
            step = 12;
        }
        int step2 = 0;
        if (step != 0) {
            button.setOnClickListener(submitListener);
            button = cancelButton;
            state = "";
            step = 0;
        } else {
            step += 11;
        }
        View.OnClickListener cancelListener;
        if (Integer.parseInt(state) != 0) {
            step += 5;
            cancelListener = null;
        } else {
            cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The cancel button acts exactly like the back key: the transaction is
                        // aborted, then the default back handling runs.
                        TransactionPinActivity.this.onBackPressed();
                    } catch (NetworkRuntimeException2 e) {}
                }
            };
            step += 2;
            state = "";
        }
        EditText input;
        int step3;
        if (step != 0) {
            button.setOnClickListener(cancelListener);
            input = this.pinInput;
            state = "";
            step3 = 0;
        } else {
            step3 = step + 12;
            input = null;
        }
        int step4;
        View.OnTouchListener touchListener;
        if (Integer.parseInt(state) != 0) {
            step4 = step3 + 4;
            touchListener = null;
            guard2 = state;
        } else {
            touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The scroll happens only when the finger lifts, and after a 200 ms delay that
                    // gives the keyboard time to appear.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Scrolls the password field into view once the keyboard has opened.
                        TransactionPinActivity.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String guard = "0";
                                int parseInt = Integer.parseInt("0");
                                String other = "14";
                                int offset = 1;
                                String state;
                                int top;
                                int step;
                                if (parseInt != 0) {
                                    step = 11;
                                    state = "0";
                                    top = 1;
                                } else {
                                    // The target scroll position is the container's top minus its
                                    // top margin. For example, with top 640 and margin 40 the view
                                    // scrolls to y 600, so the field sits at the top with its
                                    // margin still showing above it.
                                    top = TransactionPinActivity.this.passwordContainer.getTop();
                                    state = "14";
                                    step = 13;
                                }
                                int step2 = 0;
                                Handler delayHandler = null;
                                TransactionPinActivity activity;
                                if (step != 0) {
                                    activity = TransactionPinActivity.this;
                                    state = "0";
                                    step = 0;
                                } else {
                                    step += 7;
                                    activity = null;
                                    top = 1;
                                }
                                ViewGroup.LayoutParams params;
                                if (Integer.parseInt(state) != 0) {
                                    step += 14;
                                    params = null;
                                } else {
                                    params = activity.passwordContainer.getLayoutParams();
                                    step += 7;
                                    state = "14";
                                }
                                int topMargin;
                                if (step != 0) {
                                    // The cast relies on the password container sitting inside a
                                    // RelativeLayout.
                                    topMargin = ((RelativeLayout.LayoutParams) params).topMargin;
                                    state = "0";
                                } else {
                                    step2 = step + 14;
                                    topMargin = 1;
                                }
                                int difference;
                                if (Integer.parseInt(state) != 0) {
                                    step2 += 14;
                                    difference = 1;
                                    other = state;
                                } else {
                                    difference = top - topMargin;
                                    step2 += 12;
                                }
                                TransactionPinActivity activity2;
                                if (step2 != 0) {
                                    activity2 = TransactionPinActivity.this;
                                    offset = difference;
                                } else {
                                    guard = other;
                                    activity2 = null;
                                }
                                Runnable scroll;
                                if (Integer.parseInt(guard) != 0) {
                                    scroll = null;
                                } else {
                                    delayHandler = activity2.handler;
                                    final int scrollY = offset;
                                    scroll = new Runnable() {
                                        @Override
                                        public void run() {
                                            (Integer.parseInt("0") != 0 ? null : TransactionPinActivity.this.scrollView).scrollTo(0, scrollY);
                                        }
                                    };
                                }
                                // A further 300 ms delay lets the layout settle after the keyboard
                                // resize before the scroll runs.
                                delayHandler.postDelayed(scroll, 300L);
                            }
                        }, 200L);
                    }
                    // Returning false leaves the touch unconsumed, so the EditText still takes
                    // focus and opens the keyboard.
                    return false;
                }
            };
            step4 = step3 + 12;
        }
        if (step4 != 0) {
            input.setOnTouchListener(touchListener);
            input = this.pinInput;
        } else {
            step2 = step4 + 9;
            guard = guard2;
        }
        TextWatcher watcher;
        if (Integer.parseInt(guard) != 0) {
            step2 += 13;
            watcher = null;
        } else {
            watcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Every edit re-runs the full check, which also clears any error state
                        // that an earlier failed verification left behind.
                        TransactionPinActivity.this.updateSubmitState();
                    } catch (NetworkRuntimeException2 e) {}
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
            };
            step2 += 5;
        }
        if (step2 != 0) {
            input.addTextChangedListener(watcher);
            warningSwitch = this.extraWarningSwitch;
        }
        // Toggling the switch re-checks submit using the current PIN and the new switch state.
        warningSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                TransactionPinActivity activity = TransactionPinActivity.this;
                int parseInt = Integer.parseInt("");
                Editable editable = null;
                int step;
                TransactionPinActivity target;
                Button submit;
                if (parseInt != 0) {
                    step = 6;
                    target = null;
                    submit = null;
                } else {
                    submit = activity.submitButton;
                    target = TransactionPinActivity.this;
                    step = 4;
                }
                // The checked argument is passed in directly, because isChecked may not reflect
                // the change yet inside this callback.
                submit.setEnabled(target.isPinValid((step != 0 ? target.pinInput.getText() : editable).toString(), checked));
            }
        });
    }

    /**
     * Fills every view field from the activity layout. onCreate calls it before setupExtraWarning,
     * setupListeners and setFingerprintMode, and all three use these fields directly.
     */
    private final void bindViews() {
        HostActivity host = this;
        String guard = "";
        int parseInt = Integer.parseInt("");
        String guard2 = "";
        int step;
        String state;
        if (parseInt != 0) {
            state = "";
            step = 10;
        } else {
            extraWarningLayout = findViewById(R.id.fenbevex_extra_warning_layout);
            step = 5;
            state = "";
        }
        int containerId = 1;
        int step5 = 0;
        int switchId;
        TransactionPinActivity source;
        TransactionPinActivity target;
        int step2;
        if (step != 0) {
            switchId = R.id.fenbevex_extra_warning_switch;
            source = this;
            target = source;
            state = "";
            step2 = 0;
        } else {
            source = null;
            target = null;
            step2 = step + 5;
            switchId = 1;
        }
        if (Integer.parseInt(state) != 0) {
            step2 += 15;
        } else {
            target.extraWarningSwitch = (Switch) source.findViewById(switchId);
            step2 += 6;
            state = "";
        }
        int submitId;
        int step3;
        if (step2 != 0) {
            submitId = R.id.fenbevex_serverpushed_button;
            source = this;
            target = source;
            state = "";
            step3 = 0;
        } else {
            step3 = step2 + 10;
            submitId = 1;
            source = null;
            target = null;
        }
        if (Integer.parseInt(state) != 0) {
            step3 += 11;
        } else {
            target.submitButton = (Button) source.findViewById(submitId);
            step3 += 6;
            state = "";
        }
        int cancelId;
        if (step3 != 0) {
            cancelId = R.id.fenbevex_cancel_button;
            source = this;
            target = source;
            state = "";
            step3 = 0;
        } else {
            step3 += 12;
            cancelId = 1;
            source = null;
            target = null;
        }
        if (Integer.parseInt(state) != 0) {
            step3 += 4;
        } else {
            target.cancelButton = (Button) source.findViewById(cancelId);
            step3 += 5;
            state = "";
        }
        int pinId;
        if (step3 != 0) {
            pinId = R.id.fenbevex_serverpushed_pin;
            source = this;
            target = source;
            state = "";
            step3 = 0;
        } else {
            step3 += 15;
            pinId = 1;
            source = null;
            target = null;
        }
        if (Integer.parseInt(state) != 0) {
            step3 += 4;
        } else {
            target.pinInput = (EditText) source.findViewById(pinId);
            step3 += 7;
            state = "";
        }
        int checkmarkId;
        int step4;
        if (step3 != 0) {
            checkmarkId = R.id.fenbevex_serverpushed_checkmark;
            source = this;
            target = source;
            state = "";
            step4 = 0;
        } else {
            step4 = step3 + 10;
            checkmarkId = 1;
            source = null;
            target = null;
        }
        if (Integer.parseInt(state) != 0) {
            step4 += 12;
        } else {
            target.checkmark = (ImageView) source.findViewById(checkmarkId);
            step4 += 13;
            state = "";
        }
        if (step4 != 0) {
            containerId = R.id.fenbevex_transaction_password_container;
            source = this;
            target = source;
            state = "";
            step4 = 0;
        } else {
            step4 += 8;
            source = null;
            target = null;
        }
        if (Integer.parseInt(state) != 0) {
            step4 += 7;
        } else {
            target.passwordContainer = source.findViewById(containerId);
            step4 += 6;
            target = this;
            state = "";
        }
        View view;
        if (step4 != 0) {
            view = target.findViewById(R.id.fenbevex_transaction_password_hint);
            state = "";
        } else {
            step5 = step4 + 9;
            view = null;
        }
        if (Integer.parseInt(state) != 0) {
            step5 += 15;
            guard2 = state;
        } else {
            target.pinHintLayout = (TextInputLayout) view;
            step5 += 11;
            target = this;
        }
        View errorView;
        if (step5 != 0) {
            errorView = target.findViewById(R.id.bestsign_error_box1);
        } else {
            guard = guard2;
            errorView = null;
        }
        if (Integer.parseInt(guard) != 0) {
            host = null;
        } else {
            target.errorBox = errorView;
            target = this;
        }
        // The scroll view is the target of the delayed scroll in the PIN touch handler.
        target.scrollView = (ScrollView) host.findViewById(R.id.fenbevex_transaction_scrollview);
    }

    /**
     * Clears any error left from a failed verification, then tints the checkmark from the PIN
     * length alone and enables submit only when isPinValid also accepts the switch state. For
     * example, a length of 4 gives the success color, while a length of 3 or 51 gives the default
     * color.
     */
    private final void updateSubmitState() {
        TransactionPinActivity activity = this;
        // The error box is hidden only if it is visible, and the hint style is reset at the same
        // moment, so the two always change together.
        if (errorBox.getVisibility() == View.VISIBLE) {
            errorBox.setVisibility(View.GONE);
            pinHintLayout.setHintTextAppearance(R.style.FenbeVexFloatingNormal);
        }
        int length = pinInput.getText().toString().length();
        int step = 4;
        String pin = null;
        ImageView view;
        int colorRes;
        Resources resources;
        // The 4 to 50 range matches isPinValid and the length check in the submit listener.
        if (length >= 4 && pinInput.getText().toString().length() <= 50) {
            view = this.checkmark;
            if (Integer.parseInt("") != 0) {
                colorRes = 1;
                resources = null;
            } else {
                resources = getResources();
                colorRes = R.color.fenbevex_success_check;
            }
        } else {
            view = this.checkmark;
            resources = getResources();
            colorRes = R.color.fenbevex_default_check;
        }
        view.setColorFilter(resources.getColor(colorRes), PorterDuff.Mode.MULTIPLY);
        Button button = this.submitButton;
        EditText input;
        TransactionPinActivity target;
        if (Integer.parseInt("") != 0) {
            step = 12;
            input = null;
            target = null;
        } else {
            input = pinInput;
            target = this;
        }
        if (step != 0) {
            pin = input.getText().toString();
        } else {
            activity = null;
        }
        // The checkmark color shows only the length rule, while the enabled state also depends on
        // the warning switch, so a green checkmark can appear next to a disabled submit button.
        button.setEnabled(target.isPinValid(pin, activity.extraWarningSwitch.isChecked()));
    }

    private final void readTransactionId() {
        try {
            transactionId = getIntent().getStringExtra(Constants.EXTRA_TRANSACTION_ID);
        } catch (NetworkRuntimeException2 e) {}
    }

    /**
     * Returns true as soon as any message line contains the marker text. isPinValid calls this
     * method on every check, so the intent's line list is scanned again on each keystroke.
     */
    private final boolean requiresExtraWarning() {
        try {
            for (String line : getIntent().getStringArrayListExtra(Constants.EXTRA_MESSAGE_LINES)) {
                if (line.contains(TextDecoder.valueOf("", -61))) {
                    return true;
                }
            }
        } catch (NetworkRuntimeException2 e) {}
        return false;
    }

    /**
     * Shows serverData in a non-cancelable TanDialogFragment. It also marks the transaction as
     * succeeded, so that the receiver announces success when a later stop, cancel or finish
     * broadcast closes the screen; until then the screen stays open behind the dialog.
     */
    private final void showServerDataDialog() {
        Bundle arguments = new Bundle();
        String guard = "";
        int parseInt = Integer.parseInt("");
        String guard2 = "";
        TanDialogFragment dialog = null;
        String state;
        int step;
        if (parseInt != 0) {
            step = 15;
            state = "";
            arguments = null;
        } else {
            arguments.putString(Constants.KEY_DIALOG_CONTENT, serverData);
            state = "";
            step = 13;
        }
        TanDialogFragment created;
        if (step != 0) {
            created = new TanDialogFragment();
            state = "";
            step = 0;
        } else {
            step += 7;
            created = null;
        }
        if (Integer.parseInt(state) != 0) {
            step += 5;
            guard2 = state;
        } else {
            created.setCancelable(false);
            step += 9;
            dialog = created;
        }
        if (step != 0) {
            dialog.setArguments(arguments);
        } else {
            guard = guard2;
        }
        if (Integer.parseInt(guard) == 0) {
            dialog.show(getSupportFragmentManager(), TanDialogFragment.getDialogTag());
        }
        transactionSucceeded = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the code is stored here. The platform calls onActivityResult before onResume, and
        // handlePendingResult runs at the end of onResume, after the receivers and the session
        // have been set up again.
        if (42 == requestCode) {
            this.pendingResultCode = resultCode;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The abort comes first, so the cancellation reaches the service manager before the
            // default back handling closes the activity.
            abortTransaction();
            super.onBackPressed();
        } catch (NetworkRuntimeException2 e) {}
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order of the steps below matters. The handler has to exist before bindViews and
        // setupListeners, the views have to be bound before they are used, and setFingerprintMode
        // comes last so that PIN mode can evaluate submit with every listener already in place.
        super.onCreate(bundle);
        String guard = "";
        if (Integer.parseInt("") == 0) {
            setContentView(R.layout.activity_server_notification_message);
        }
        boolean tablet = getResources().getBoolean(R.bool.is_tablet);
        boolean passed = true;
        // Phones are locked to portrait, while layouts marked as tablet keep free rotation.
        if (!tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        boolean available = (fingerprintManager = new FingerprintAuthManager(getApplicationContext())).isFingerprintReady();
        int step3 = 0;
        // Fingerprint mode is allowed only when the hardware is ready and enrolled, the keyguard
        // and the device are secured, and the key algorithm is bound; one failed check means PIN
        // entry.
        this.allChecksPassed = !available || !fingerprintManager.isFingerprintEnrolled() || !fingerprintManager.isKeyguardSecure() || !fingerprintManager.isKeyAlgorithmBound() || !fingerprintManager.isDeviceSecure() ? false : passed;
        int parseInt = Integer.parseInt("");
        String guard2 = "";
        ArrayList<String> lines = null;
        String state;
        int step;
        View view;
        if (parseInt != 0) {
            state = "";
            step = 13;
            view = null;
        } else {
            // The cross button in the layout also goes through onBackPressed, so it aborts the
            // transaction.
            view = findViewById(R.id.crossbutton_layout);
            step = 8;
            state = "";
        }
        if (step != 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        TransactionPinActivity.this.onBackPressed();
                    } catch (NetworkRuntimeException2 e) {}
                }
            });
            state = "";
            step = 0;
        } else {
            step += 7;
        }
        Handler created;
        TransactionPinActivity target;
        if (Integer.parseInt(state) != 0) {
            step += 15;
            created = null;
            target = null;
        } else {
            // The no-argument Handler attaches to the looper of the current thread, which in
            // onCreate is the main thread, so the posted scrolls and the timeout run on the UI
            // thread.
            created = new Handler();
            step += 15;
            target = this;
            state = "";
        }
        if (step != 0) {
            target.handler = created;
            bindViews();
            state = "";
            step = 0;
        } else {
            step += 6;
        }
        TransactionPinActivity activity;
        if (Integer.parseInt(state) != 0) {
            step += 14;
            activity = null;
        } else {
            setupExtraWarning();
            step += 14;
            activity = this;
            state = "";
        }
        TransactionPinActivity other;
        if (step != 0) {
            activity.setupListeners();
            activity = this;
            other = activity;
            state = "";
        } else {
            step3 = step + 13;
            other = null;
        }
        if (Integer.parseInt(state) != 0) {
            step3 += 6;
            guard2 = state;
        } else {
            // When all checks passed, the screen opens in fingerprint mode; otherwise it opens in
            // PIN mode, which also sets the first enabled state of submit.
            activity.setFingerprintMode(other.allChecksPassed);
            step3 += 2;
            activity = this;
        }
        Intent intent;
        if (step3 != 0) {
            activity.readTransactionId();
            intent = getIntent();
        } else {
            guard = guard2;
            intent = null;
        }
        // The message lines come from the same intent extra that requiresExtraWarning scans.
        renderMessageLines(Integer.parseInt(guard) == 0 ? intent.getStringArrayListExtra(Constants.EXTRA_MESSAGE_LINES) : lines);
    }

    @Override
    public void onDestroy() {
        try {
            // The will-close broadcast goes out before the superclass teardown.
            sendBroadcast(new Intent(Constants.BROADCAST_ACTION_TX_ACTIVITY_WILL_CLOSE));
            super.onDestroy();
        } catch (NetworkRuntimeException2 e) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        int parseInt = Integer.parseInt("");
        InputMethodManager inputManager = null;
        String state;
        BroadcastReceiver stopReceiver;
        Activity activity;
        int step;
        if (parseInt != 0) {
            step = 15;
            state = "";
            stopReceiver = null;
            activity = null;
        } else {
            stopReceiver = this.receiver;
            state = "";
            activity = this;
            step = 11;
        }
        Handler timeoutHandler;
        if (step != 0) {
            // The receiver was registered in onResume, so it is unregistered here to keep the two
            // calls paired.
            activity.unregisterReceiver(stopReceiver);
            timeoutHandler = this.handler;
            state = "";
            step = 0;
        } else {
            step += 12;
            timeoutHandler = null;
        }
        if (Integer.parseInt(state) != 0) {
            step += 7;
        } else {
            // Removing the timer here means time spent in the background never counts toward the
            // ten-minute abort.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            step += 4;
        }
        FenbeVexServiceManager instance;
        if (step != 0) {
            // The session is stopped and the service manager paused, mirroring the resume and
            // startSession calls in onResume.
            FenbeVexServiceManager.getInstance().stopSession();
            instance = FenbeVexServiceManager.getInstance();
        } else {
            instance = null;
        }
        instance.pause();
        View currentFocus = getCurrentFocus();
        // The keyboard is hidden only when some view holds focus, because its window token is
        // needed for the call.
        if (currentFocus != null) {
            int step2;
            int key;
            if (Integer.parseInt("") != 0) {
                step2 = 13;
                key = 1;
            } else {
                key = 181;
                step2 = 10;
            }
            (step2 != 0 ? (InputMethodManager) getSystemService(TextDecoder.valueOf("", key)) : inputManager)
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        // Mirrors onPause. The one receiver is registered for the stop, cancel and finish actions,
        // and each registration uses RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not
        // delivered. The service manager is then resumed, the timer armed and the session started.
        super.onResume();
        String guard = "";
        int parseInt = Integer.parseInt("");
        String guard2 = "";
        TransactionPinActivity activity = null;
        int step;
        BroadcastReceiver stopReceiver;
        TransactionPinActivity target;
        String state;
        if (parseInt != 0) {
            state = "";
            step = 11;
            stopReceiver = null;
            target = null;
        } else {
            stopReceiver = this.receiver;
            step = 5;
            target = this;
            state = "";
        }
        int step3 = 0;
        IntentFilter filter;
        int step2;
        if (step != 0) {
            filter = new IntentFilter(getString(R.string.fenbevex_broadcast_intent_stop));
            state = "";
            step2 = 0;
        } else {
            step2 = step + 11;
            filter = null;
        }
        if (Integer.parseInt(state) != 0) {
            step2 += 14;
        } else {
            target.registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            step2 += 13;
            target = this;
            state = "";
        }
        BroadcastReceiver cancelReceiver;
        IntentFilter cancelFilter;
        if (step2 != 0) {
            cancelReceiver = target.receiver;
            cancelFilter = new IntentFilter(getString(R.string.fenbevex_broadcast_intent_cancel));
            state = "";
            step2 = 0;
        } else {
            step2 += 12;
            cancelReceiver = null;
            cancelFilter = null;
        }
        if (Integer.parseInt(state) != 0) {
            step2 += 11;
            guard2 = state;
        } else {
            target.registerReceiver(cancelReceiver, cancelFilter, Context.RECEIVER_NOT_EXPORTED);
            step2 += 3;
            target = this;
        }
        BroadcastReceiver finishReceiver;
        IntentFilter finishFilter;
        if (step2 != 0) {
            finishReceiver = target.receiver;
            finishFilter = new IntentFilter(getString(R.string.fenbevex_broadcast_intent_finish));
        } else {
            step3 = step2 + 9;
            guard = guard2;
            finishReceiver = null;
            finishFilter = null;
        }
        FenbeVexServiceManager manager;
        if (Integer.parseInt(guard) != 0) {
            step3 += 14;
            manager = null;
        } else {
            target.registerReceiver(finishReceiver, finishFilter, Context.RECEIVER_NOT_EXPORTED);
            manager = FenbeVexServiceManager.getInstance();
            step3 += 9;
        }
        if (step3 != 0) {
            manager.resume(this);
            activity = this;
        }
        // Each resume restarts the full ten-minute timeout.
        activity.scheduleTimeout();
        FenbeVexServiceManager.getInstance().startSession();
        // The stored result is handled last, so any dialog or finish happens with the receivers
        // and the session already active.
        handlePendingResult();
    }
}
