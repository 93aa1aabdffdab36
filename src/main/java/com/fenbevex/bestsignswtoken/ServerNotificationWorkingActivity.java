/*
 * Drives a five-row progress screen while a transaction runs through the service manager, then
 * closes with a result code for the caller. onCreate reads the request id, payload and mode from
 * the launching intent, registers five broadcast receivers and starts the transaction, passing a
 * handler that leads to onResult. Each step update swaps a row between spinner and check icon.
 * Broadcasts that arrive before COMPLETION is reported only set flags; scheduleTimeout reads those
 * flags once completion arrives and either finishes at once or starts a 60-second timeout.
 */
package com.fenbevex.bestsignswtoken;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.utils.Constants;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.ColorResources;
import unnamed.HostActivity;

/**
 * Implements ResultListener so step updates arrive in onResult; the flags below are written by
 * receivers and read later by scheduleTimeout, so their meaning depends on whether COMPLETION has
 * been seen yet.
 */
public class ServerNotificationWorkingActivity extends HostActivity implements ResultListener {
    /**
     * finishWithCode receives each of these but RESULT_OK; RESULT_OK (2) is never
     * passed anywhere in this class.
     */
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_OK = 2;
    public static final int RESULT_ERROR = 3;
    public static final int RESULT_TIMEOUT = 5;
    public static final int RESULT_RETRY = 4;
    /**
     * Bytes from EXTRA_PAYLOAD, passed on unchanged to whichever transaction start onCreate picks;
     * null when the extra is absent.
     */
    private byte[] payload;
    /**
     * Set by handleStop when a success broadcast comes before completion; scheduleTimeout then
     * ends with RESULT_CANCEL instead of waiting.
     */
    private boolean finishRequested;
    private boolean autoStartDone;
    /**
     * Read from EXTRA_USE_FINGERPRINT with default false; true selects startAutoTransaction, which
     * takes no extraText.
     */
    private boolean autoStart;
    /**
     * Read from EXTRA_PIN and used only by the non-automatic startTransaction call.
     */
    private String extraText;
    private String requestId;
    /**
     * Becomes true only when COMPLETION reports completion. Before that, the receivers set flags
     * instead of finishing.
     */
    private boolean finishable;
    private boolean successFlag;
    private boolean resultFlag;
    /**
     * Set when a bad-auth broadcast with a true extra arrives early; at completion it yields
     * RESULT_RETRY.
     */
    private boolean timeoutFlag;
    /**
     * Set by waitReceiver before completion; together with autoStartDone it makes scheduleTimeout
     * finish with RESULT_ERROR instead of arming the timeout.
     */
    private boolean waitingFlag;
    /**
     * Null until scheduleTimeout arms the timeout, so every use checks for null first; shutting it
     * down cancels the pending RESULT_TIMEOUT.
     */
    private ScheduledExecutorService executor;
    private TextView stepTwoText;
    private ProgressBar stepFiveProgress;
    private TextView stepFiveText;
    private Future<Boolean> pendingResult;
    /**
     * Passed to both transaction starts in onCreate, built around this activity.
     */
    private final Handler uiHandler = new ResultHandler(this);
    private ImageView stepFiveIcon;
    private TextView stepThreeText;
    private ImageView stepFourIcon;
    private ImageView stepTwoIcon;
    private TextView stepOneText;
    private ProgressBar stepFourProgress;
    private TextView stepFourText;
    private ProgressBar stepTwoProgress;
    private ProgressBar stepThreeProgress;
    private ImageView stepOneIcon;
    private ImageView stepThreeIcon;
    private ProgressBar stepOneProgress;

    /**
     * Defers to handleStop, which cancels any pending timeout and either finishes now or marks the
     * finish for when completion arrives.
     */
    private BroadcastReceiver successReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            ServerNotificationWorkingActivity.this.successFlag = true;
            ServerNotificationWorkingActivity.this.handleStop();
        }
    };
    private BroadcastReceiver waitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            try {
                // After completion the timeout is stopped first, so it cannot also fire later with
                // RESULT_TIMEOUT.
                if (ServerNotificationWorkingActivity.this.finishable) {
                    if (ServerNotificationWorkingActivity.this.executor != null && !ServerNotificationWorkingActivity.this.executor.isShutdown()) {
                        ServerNotificationWorkingActivity.this.executor.shutdownNow();
                    }
                    ServerNotificationWorkingActivity.this.finishWithCode(RESULT_ERROR);
                } else {
                    // Before completion the event is only recorded; scheduleTimeout later turns
                    // waitingFlag into RESULT_ERROR.
                    ServerNotificationWorkingActivity.this.waitingFlag = true;
                    ServerNotificationWorkingActivity.this.resultFlag = true;
                }
            } catch (UploadException e) {
            }
        }
    };
    private BroadcastReceiver badAuthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            // The extra picks the outcome: true means retry (code 4), false means error (code 3);
            // the service manager is told about the bad auth in both cases, before the branch.
            boolean isImprecise = i.getExtras().getBoolean(Constants.EXTRA_BAD_AUTH);
            FenbeVexServiceManager.getInstance().handleBadAuth();
            if (isImprecise) {
                // Example: a true extra during SIGNING sets timeoutFlag; when COMPLETION finishes,
                // scheduleTimeout sees it and finishes with RESULT_RETRY.
                if (!ServerNotificationWorkingActivity.this.finishable) {
                    ServerNotificationWorkingActivity.this.timeoutFlag = true;
                    return;
                }
                ServerNotificationWorkingActivity.this.finishWithCode(RESULT_RETRY);
            } else {
                // The false case reuses autoStartDone as its early marker, which scheduleTimeout
                // maps to RESULT_ERROR.
                if (!ServerNotificationWorkingActivity.this.finishable) {
                    ServerNotificationWorkingActivity.this.autoStartDone = true;
                    return;
                }
                ServerNotificationWorkingActivity.this.finishWithCode(RESULT_ERROR);
            }
        }
    };
    /**
     * Unlike the other receivers, this one and stopReceiver finish at once with RESULT_CANCEL
     * whether or not completion has been reported.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            try {
                ServerNotificationWorkingActivity.this.finishWithCode(RESULT_CANCEL);
            } catch (UploadException e) {
            }
        }
    };
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            try {
                ServerNotificationWorkingActivity.this.finishWithCode(RESULT_CANCEL);
            } catch (UploadException e) {
            }
        }
    };

    /**
     * Each step row has two looks: while inProgress the spinner shows, the icon hides and the text
     * gets the working string and colour; when done the spinner hides, the row's "on" icon shows
     * and the text gets the finished string, with the done colour applied after the switch.
     */
    @Override
    public void onResult(TokenStep step, boolean inProgress) {
        try {
            TextView text;
            switch (step) {
                case KEY_DERIVATION:
                    if (inProgress) {
                        stepOneProgress.setVisibility(View.VISIBLE);
                        stepOneIcon.setVisibility(View.INVISIBLE);
                        stepOneText.setText(R.string.fenbevex_transaction_animation_working_step1_unstable);
                        Object lock = ColorResources.LOCK;
                        stepOneText.setTextColor(getColor(R.color.fenbevex_transaction_working_doing));
                        return;
                    }
                    // The finished branches break instead of returning so the shared colour change
                    // at the end applies to the chosen text view.
                    stepOneProgress.setVisibility(View.INVISIBLE);
                    stepOneIcon.setImageResource(R.drawable.ic_loading_a_on);
                    stepOneIcon.setVisibility(View.VISIBLE);
                    stepOneText.setText(R.string.fenbevex_transaction_animation_working_step1_stable);
                    text = stepOneText;
                    break;
                case PREPARATION:
                    if (inProgress) {
                        stepTwoProgress.setVisibility(View.VISIBLE);
                        stepTwoIcon.setVisibility(View.INVISIBLE);
                        stepTwoText.setText(R.string.fenbevex_transaction_animation_working_step2_unstable);
                        Object lock = ColorResources.LOCK;
                        stepTwoText.setTextColor(getColor(R.color.fenbevex_transaction_working_doing));
                        return;
                    }
                    stepTwoProgress.setVisibility(View.INVISIBLE);
                    stepTwoIcon.setImageResource(R.drawable.ic_loading_b_on);
                    stepTwoIcon.setVisibility(View.VISIBLE);
                    stepTwoText.setText(R.string.fenbevex_transaction_animation_working_step2_stable);
                    text = stepTwoText;
                    break;
                case VERIFICATION:
                    if (inProgress) {
                        stepThreeProgress.setVisibility(View.VISIBLE);
                        stepThreeIcon.setVisibility(View.INVISIBLE);
                        stepThreeText.setText(R.string.fenbevex_transaction_animation_working_step3_unstable);
                        Object lock = ColorResources.LOCK;
                        stepThreeText.setTextColor(getColor(R.color.fenbevex_transaction_working_doing));
                        return;
                    }
                    stepThreeProgress.setVisibility(View.INVISIBLE);
                    stepThreeIcon.setImageResource(R.drawable.ic_loading_c_on);
                    stepThreeIcon.setVisibility(View.VISIBLE);
                    stepThreeText.setText(R.string.fenbevex_transaction_animation_working_step3_stable);
                    text = stepThreeText;
                    break;
                case SIGNING:
                    if (inProgress) {
                        stepFourProgress.setVisibility(View.VISIBLE);
                        stepFourIcon.setVisibility(View.INVISIBLE);
                        stepFourText.setText(R.string.fenbevex_transaction_animation_working_step4_unstable);
                        Object lock = ColorResources.LOCK;
                        stepFourText.setTextColor(getColor(R.color.fenbevex_transaction_working_doing));
                        return;
                    }
                    stepFourProgress.setVisibility(View.INVISIBLE);
                    stepFourIcon.setImageResource(R.drawable.ic_loading_d_on);
                    stepFourIcon.setVisibility(View.VISIBLE);
                    stepFourText.setText(R.string.fenbevex_transaction_animation_working_step4_stable);
                    text = stepFourText;
                    break;
                case COMPLETION:
                    if (inProgress) {
                        stepFiveProgress.setVisibility(View.VISIBLE);
                        stepFiveIcon.setVisibility(View.INVISIBLE);
                        stepFiveText.setText(R.string.fenbevex_transaction_animation_working_step5_unstable);
                        Object lock = ColorResources.LOCK;
                        stepFiveText.setTextColor(getColor(R.color.fenbevex_transaction_working_doing));
                        return;
                    }
                    // COMPLETION has no finished look; its done report is the point where early
                    // broadcasts are resolved, so finishable must be set before scheduleTimeout
                    // runs.
                    finishable = true;
                    scheduleTimeout();
                    return;
                default:
                    return;
            }
            // Reached only from the four breaks above, so text is always assigned here.
            Object lock = ColorResources.LOCK;
            text.setTextColor(getColor(R.color.fenbevex_transaction_working_done));
        } catch (UploadException e) {
        }
    }

    /**
     * Static, so it needs no activity instance; the string is built anew on each call.
     */
    public static String getLabel() {
        return StringDecoder.equals(108, "}c~a`");
    }

    /**
     * Left empty so the back key cannot close the screen; it leaves only through finishWithCode.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_notification_working);
        this.stepOneIcon = (ImageView) findViewById(R.id.fenbevex_loading_a);
        this.stepOneProgress = (ProgressBar) findViewById(R.id.fenbevex_loading_a_progress);
        this.stepOneText = (TextView) findViewById(R.id.fenbevex_loading_a_text);
        this.stepTwoIcon = (ImageView) findViewById(R.id.fenbevex_loading_b);
        this.stepTwoProgress = (ProgressBar) findViewById(R.id.fenbevex_loading_b_progress);
        this.stepTwoText = (TextView) findViewById(R.id.fenbevex_loading_b_text);
        this.stepThreeIcon = (ImageView) findViewById(R.id.fenbevex_loading_c);
        this.stepThreeProgress = (ProgressBar) findViewById(R.id.fenbevex_loading_c_progress);
        this.stepThreeText = (TextView) findViewById(R.id.fenbevex_loading_c_text);
        this.stepFourIcon = (ImageView) findViewById(R.id.fenbevex_loading_d);
        this.stepFourProgress = (ProgressBar) findViewById(R.id.fenbevex_loading_d_progress);
        this.stepFourText = (TextView) findViewById(R.id.fenbevex_loading_d_text);
        this.stepFiveIcon = (ImageView) findViewById(R.id.fenbevex_loading_e);
        this.stepFiveProgress = (ProgressBar) findViewById(R.id.fenbevex_loading_e_progress);
        this.stepFiveText = (TextView) findViewById(R.id.fenbevex_loading_e_text);
        // Missing extras come back null for the id, text and payload, and false for the mode flag.
        this.requestId = getIntent().getStringExtra(Constants.EXTRA_TRANSACTION_ID);
        this.autoStart = getIntent().getBooleanExtra(Constants.EXTRA_USE_FINGERPRINT, false);
        this.extraText = getIntent().getStringExtra(Constants.EXTRA_PIN);
        this.payload = getIntent().getByteArrayExtra(Constants.EXTRA_PAYLOAD);
        // The service manager is resumed with this activity and started before any transaction
        // call below.
        FenbeVexServiceManager.getInstance().resume(this);
        FenbeVexServiceManager.getInstance().start();
        // Receivers are registered before the transaction starts, so broadcasts it sends early are
        // not missed.
        registerAppReceiver(this.waitReceiver, new IntentFilter(getString(R.string.fenbevex_broadcast_intent_waitforbadauth)));
        // Unlike the other four filters, this action comes from StringDecoder.valueOf, not a
        // string resource.
        registerAppReceiver(this.successReceiver, new IntentFilter(StringDecoder.valueOf(" +(h4-(&$\"(`-5\"& =28$/-5093p\u0016NUGQJDJXJ[EJHNO\\DNSP@\\YYGMBDOH]\\ERQEQIYW]]", -29)));
        registerAppReceiver(this.badAuthReceiver, new IntentFilter(getString(R.string.fenbevex_broadcast_intent_badauth)));
        registerAppReceiver(this.stopReceiver, new IntentFilter(getString(R.string.fenbevex_broadcast_intent_stop)));
        registerAppReceiver(this.cancelReceiver, new IntentFilter(getString(R.string.fenbevex_broadcast_intent_cancel)));
        // Spinners stay hidden until onResult reports a step as running.
        hideProgressBars();
        // The returned future is kept in pendingResult; progress itself is reported through
        // uiHandler and onResult.
        if (this.autoStart) {
            this.pendingResult = FenbeVexServiceManager.getInstance().startAutoTransaction(this.uiHandler, this.requestId, this.payload);
        } else {
            this.pendingResult = FenbeVexServiceManager.getInstance().startTransaction(this.uiHandler, this.requestId, this.extraText, this.payload);
        }
    }

    /**
     * From API 33 (TIRAMISU) the receiver is registered as not exported, so broadcasts from other
     * apps do not reach it; older versions use the two-argument overload. Any sticky intent it
     * returns is ignored by callers here.
     */
    private Intent registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return registerReceiver(receiver, filter);
    }

    /**
     * Runs only after COMPLETION is done, and checks flags in a fixed order: a requested finish
     * wins over retry, which wins over error. Example: waitingFlag set during VERIFICATION,
     * nothing else set, gives RESULT_ERROR (3) at completion.
     */
    private final void scheduleTimeout() {
        if (this.finishRequested) {
            cancelTimeout();
        } else if (this.timeoutFlag) {
            finishWithCode(RESULT_RETRY);
        } else if (!this.waitingFlag && !this.autoStartDone) {
            // Give up after 60 seconds without a final result.
            this.executor = Executors.newSingleThreadScheduledExecutor();
            // The task runs on the executor's worker thread, not the main thread, and calls
            // finishWithCode from there.
            this.executor.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        ServerNotificationWorkingActivity.this.finishWithCode(RESULT_TIMEOUT);
                    } catch (UploadException e) {
                    }
                }
            }, 60L, TimeUnit.SECONDS);
        } else {
            // Reached when waitingFlag or autoStartDone was set before completion.
            finishWithCode(RESULT_ERROR);
        }
    }

    /**
     * Called when a finish was requested; the executor is shut down before the result is set so no
     * timeout follows.
     */
    private final void cancelTimeout() {
        if (this.executor != null) {
            this.executor.shutdownNow();
        }
        finishWithCode(RESULT_CANCEL);
    }

    /**
     * Shuts the executor down in both branches. Before completion it only sets finishRequested,
     * which scheduleTimeout turns into RESULT_CANCEL (1).
     */
    private final void handleStop() {
        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.shutdownNow();
        }
        if (this.finishable) {
            cancelTimeout();
        } else {
            this.finishRequested = true;
        }
    }

    /**
     * GONE removes the spinners from layout at start; onResult later toggles them between VISIBLE
     * and INVISIBLE.
     */
    private final void hideProgressBars() {
        this.stepOneProgress.setVisibility(View.GONE);
        this.stepTwoProgress.setVisibility(View.GONE);
        this.stepThreeProgress.setVisibility(View.GONE);
        this.stepFourProgress.setVisibility(View.GONE);
        this.stepFiveProgress.setVisibility(View.GONE);
    }

    /**
     * Every exit path of the screen goes through here, so the code given is what the caller
     * receives.
     */
    private final void finishWithCode(int code) {
        try {
            this.successFlag = true;
            setResult(code);
            finish();
        } catch (UploadException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a still-pending timeout so it cannot run after the activity is gone.
        if (this.executor != null) {
            this.executor.shutdownNow();
        }
        // Unregisters exactly the five receivers registered in onCreate; adding a receiver there
        // needs a matching line here.
        unregisterReceiver(this.waitReceiver);
        unregisterReceiver(this.successReceiver);
        unregisterReceiver(this.badAuthReceiver);
        unregisterReceiver(this.cancelReceiver);
        unregisterReceiver(this.stopReceiver);
    }
}
