/*
 * Screen for adding an account by number and password. onRestoreExtraState wires the fields and
 * their watchers. The done button or an option code calls submitAccount, which validates the
 * input, checks connectivity, shows a progress dialog and runs a login request registered as a
 * task. onAccountCreated takes that request back. On success it starts a data import in
 * add-account mode and closes with RESULT_OK; otherwise it shows one error dialog. The progress
 * dialog is found by tag, so onPause hides it and onResume shows it again while tasks are pending.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.services.DataImportService;

import java.lang.ref.WeakReference;

public class AddAccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These tags let separate callbacks find, dismiss or replace the same progress and error
     * dialogs in the fragment manager.
     */
    public static final String progressDialogTag = StringJoiner.join(DeleteAccountFragment.class, new StringBuilder(), ".PROGRESS_DIALOG_TAG");
    public static final String errorDialogTag = StringJoiner.join(DeleteAccountFragment.class, new StringBuilder(), ".ERROR_DIALOG_TAG");

    /**
     * The four view fields stay null until onRestoreExtraState assigns them, so submitAccount
     * depends on that having run first.
     */
    public TextInputEditText passwordEditText;
    public TextInputEditText accountNumberEditText;
    public TextInputLayout accountNumberLayout;
    public TextInputLayout passwordLayout;

    /**
     * Called from back, up and option code 2131296262, so each way of leaving without submitting
     * is recorded.
     */
    public final void trackCancel() {
        EventTracker.getInstance().trackSimpleEvent("Neues Konto Abbruch");
    }

    @Dispatch
    public void onAccountCreated(LoginSessionManager2.LoginRequest request) {
        // The progress dialog is dismissed before any early return, so it closes even when the
        // request is dropped or cancelled.
        ViewUtils.dismissDialog(getFragmentManager(), progressDialogTag);
        // A request that removeTask does not accept is ignored; a cancelled request is ignored
        // only after it has been removed.
        if (!removeTask(request)) {
            return;
        }
        if (request.isCancelled()) {
            return;
        }
        LoginResponse result = request.getUnchecked();
        if (result.isSuccess()) {
            String accountNumber = request.userId.userId;
            // Errors while starting the import are ignored
            try {
                // Each import start takes a new uid from the shared counter; with the counter at
                // 4, this task gets 5.
                int taskUid = DataImportService.taskUidCounter.incrementAndGet();
                // The intent carries the task uid, the add-account mode and the account number as
                // a UserId. It is built and started on App.context, not on the fragment's
                // activity.
                Intent intent = new Intent(App.context, DataImportService.class);
                intent.putExtra("TASK_UID_KEY", taskUid);
                intent.putExtra("MODE", "add account");
                intent.putExtra("USER_ID", new UserId(accountNumber, UserId.UserIdType.ACCOUNT_NR));
                App.context.startService(intent);
            } catch (Exception e) {
            }
            EventTracker.getInstance().trackSimpleEvent("Neues Konto Fertig");
            finishWithResult(Activity.RESULT_OK, null);
            finishHost();
        } else {
            String message = result.status.getMessage();
            // An error dialog left from an earlier attempt is dismissed first, so at most one is
            // shown under errorDialogTag.
            GeneralPurposeDialog previousDialog = GeneralPurposeDialog2.findDialog(getFragmentManager(), errorDialogTag);
            if (previousDialog != null) {
                previousDialog.dismiss();
            }
            GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
            builder.message = message;
            // This button code has the same value that canHandleOption answers by calling
            // submitAccount.
            builder.addButton(2131296267);
            builder.cancelableOnTapDefault = true;
            builder.showWithTag(getFragmentManager(), errorDialogTag);
        }
    }

    /**
     * Checks run in order: number format, duplicate, password, connection. The first failure shows
     * its message and returns without sending anything. For example, " 1234 " passes and is used
     * as "1234", while "123" and "12345678901" fail.
     */
    public void submitAccount() {
        // The password is wrapped in an EncryptedString at once, and only that object is passed to
        // the login request.
        EncryptedString password = EncryptedString.fromString(passwordEditText.getText().toString());
        String accountNumber = accountNumberEditText.getText().toString().replaceAll(" ", "");

        // The account number must have 4 to 10 digits
        if (!accountNumberEditText.getText().toString().trim().matches("^[0-9]{4,10}$")) {
            String errorMessage = getString(2131821154);
            ViewUtils.showInputError(accountNumberLayout, accountNumberEditText, errorMessage);
            return;
        }

        AccountRepository accountRepository = App.get(AccountRepository.class);
        Konto account = accountRepository.findByKontoNr(accountNumber);
        if (account != null) {
            String errorMessage = getString(2131821153);
            ViewUtils.showInputError(accountNumberLayout, accountNumberEditText, errorMessage);
            return;
        }

        if (!StringUtils3.isValidPassword(password)) {
            String errorMessage = getString(2131821157);
            ViewUtils.showInputError(passwordLayout, passwordEditText, errorMessage);
            return;
        }

        // Connectivity is checked only after every local check passes, so invalid input never
        // brings up the no-internet dialog.
        if (!App.get(ViewUtils.class).hasConnection()) {
            App.get(ViewUtils.class).showNoInternetDialog(getActivity());
            return;
        }

        // Shown before the request runs. onAccountCreated or onPause dismisses it, and onResume
        // shows it again while a task is pending.
        ViewUtils.showDialog(getFragmentManager(), progressDialogTag);

        UserId userId = new UserId(accountNumber, UserId.UserIdType.ACCOUNT_NR);
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        LoginSessionManager2.LoginRequest request = sessionManager.new LoginRequest(userId, password);
        // The request is registered before execute so that the removeTask check in
        // onAccountCreated accepts its result.
        addTask(request);
        request.execute();
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // Each field gets an error-clearing watcher plus one more: the number field gets a
        // CodeInputWatcher and the password field a ValidationIconWatcher. The keyboard is opened
        // on the number field last.
        findViewInRoot(R.id.floating_button_done).setOnClickListener(this);
        accountNumberEditText = (TextInputEditText) findViewInRoot(R.id.input_account_number);
        accountNumberLayout = (TextInputLayout) findViewInRoot(R.id.label_input_account_number);

        Typeface appFont = ViewUtils.getAppFont(getContext());
        accountNumberLayout.setTypeface(appFont);
        passwordLayout = (TextInputLayout) findViewInRoot(R.id.label_input_account_password);
        passwordLayout.setTypeface(appFont);
        passwordEditText = (TextInputEditText) findViewInRoot(R.id.input_account_password);
        passwordEditText.setTypeface(appFont);
        accountNumberEditText.addTextChangedListener(ErrorClearingWatcher.of(accountNumberLayout, accountNumberEditText));
        accountNumberEditText.addTextChangedListener(new CodeInputWatcher(new WeakReference<>(accountNumberLayout), new WeakReference<>(accountNumberEditText)));
        accountNumberEditText.setTypeface(appFont);
        accountNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordEditText.addTextChangedListener(ErrorClearingWatcher.of(passwordLayout, passwordEditText));
        passwordEditText.addTextChangedListener(ValidationIconWatcher.of(passwordLayout, passwordEditText));
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        activityHelper.showKeyboardForField(accountNumberEditText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floating_button_done:
                activityHelper.hideKeyboardForActivity(getActivity());
                submitAccount();
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        layoutResId = 2131493010;
        setTitleRes(2131821129);
        navMode = 4;
        updateNavigationDrawer();
    }

    @Override
    public void onPause() {
        // Dismissed before super.onPause so the dialog does not stay up while the fragment is
        // paused; onResume shows it again if a task is still pending.
        ViewUtils.dismissDialog(getFragmentManager(), progressDialogTag);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasPendingTasks(null)) {
            activityHelper.hideKeyboardForActivity(getActivity());
            ViewUtils.showDialog(getFragmentManager(), progressDialogTag);
        }
    }

    @Override
    public boolean onBackPressed() {
        trackCancel();
        return isSyncProgressFragment();
    }

    @Override
    public boolean onUpPressed() {
        trackCancel();
        return isSyncProgressFragment();
    }

    @Override
    public boolean canHandleOption(int reqCode) {
        // Code 2131296267 submits and returns false. Code 2131296262 only records a cancel, and it
        // and every other code return true.
        if (reqCode == 2131296267) {
            submitAccount();
            return false;
        } else if (reqCode == 2131296262) {
            trackCancel();
        }
        return true;
    }
}
