/*
 * Screen that asks for the PIN before deleting one account, identified by the ACCOUNT_KEY long in
 * the fragment arguments. onRestoreExtraState binds the views, loads the account from
 * AccountRepository and shows its icon, name, number and any accounts returned by
 * collectLoginChildren. The confirm button or the confirm menu item calls deleteAccount, which
 * checks the PIN and connectivity, shows a progress dialog and starts a LoginRequest registered
 * through addTask. onDeleteResult receives that request; on success it returns the account id to
 * the caller and closes the host, and pause and resume hide and restore the progress dialog while
 * the request is pending.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Konto;

import java.util.ArrayList;

public class DeleteAccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The tags let the progress and error dialogs be found and dismissed again through the
     * fragment manager, including after a pause.
     */
    public static final String PROGRESS_DIALOG_TAG = TagBuilder.build(DeleteAccountFragment.class, new StringBuilder(), ".PROGRESS_DIALOG_TAG");
    public static final String ERROR_DIALOG_TAG = TagBuilder.build(DeleteAccountFragment.class, new StringBuilder(), ".ERROR_DIALOG_TAG");
    public TextInputEditText pinInput;
    public TextInputLayout pinLayout;
    public Konto account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        layoutResId = R.layout.fragment_delete_account;
        setTitleRes(R.string.label_main_menu_delete_account);
        navMode = 4;
        updateNavigationDrawer();
    }

    @Override
    public boolean onBackPressed() {
        // Back and up both record the same cancel event and then return whatever
        // isSyncProgressFragment reports.
        EventTracker.getInstance().trackSimpleEvent("Konten - loeschen - abbrechen");
        return isSyncProgressFragment();
    }

    @Override
    public boolean onUpPressed() {
        EventTracker.getInstance().trackSimpleEvent("Konten - loeschen - abbrechen");
        return isSyncProgressFragment();
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        TextView info = findTypedViewInRoot(R.id.info);
        TextView line = findTypedViewInRoot(R.id.line);
        pinLayout = findTypedViewInRoot(R.id.pinLayout);
        Typeface appFont = ViewUtils.getAppFont(getContext());
        pinLayout.setTypeface(appFont);
        pinInput = findTypedViewInRoot(R.id.password);
        // Enable error/hint label/icon behavior
        pinInput.addTextChangedListener(ErrorClearingWatcher.of(pinLayout, pinInput));
        pinInput.addTextChangedListener(ValidationIconWatcher.of(pinLayout, pinInput));
        pinInput.setTransformationMethod(new PasswordTransformationMethod());
        pinInput.setTypeface(appFont);
        pinInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        View deleteBtn = findViewInRoot(R.id.confirm_delete);
        deleteBtn.setOnClickListener(this);

        AccountRepository appState = App.getService(AccountRepository.class);
        // A missing ACCOUNT_KEY argument yields the Bundle default of 0, and account is
        // dereferenced below without a null check, so the id has to name an existing account.
        final long accountId = getArguments().getLong("ACCOUNT_KEY");
        account = appState.findById(accountId);

        ImageView accountImage = findTypedViewInRoot(R.id.account_image);
        accountImage.setImageResource(AppHelper.getIconRes(account.getIconName(), account.isThirdPartyAccount()));

        TextView accountName = findTypedViewInRoot(R.id.name);
        accountName.setText(account.getDisplayName());

        TextView accountInfo = findTypedViewInRoot(R.id.nr);
        String accountNumber = null;
        // Credit card accounts show their account number formatted by
        // AccountRepository.formatIban; all other accounts show their formatted IBAN.
        if (account.isCreditCardAccount() || account.isCreditCard()) {
            accountNumber = AccountRepository.formatIban(account.getKontoNr());
        } else {
            accountNumber = StringUtils3.formatIban(account.getIbanNumber()).toString();
        }

        accountInfo.setText(accountNumber);

        // The linked-account list is only shown when the account has an account number and at
        // least one linked account. Names are joined with line breaks and no trailing break, e.g.
        // A and B give A, a line break, then B.
        if (account.getKontoNr() != null) {
            ArrayList<Konto> referencedAccounts = (ArrayList<Konto>) appState.collectLoginChildren(account, false);
            if (referencedAccounts.size() > 0) {
                StringBuilder sb = new StringBuilder();

                int i = 0;
                for (Konto acc : referencedAccounts) {
                    sb.append(acc.getDisplayName());
                    if (i != referencedAccounts.size() - 1) {
                        sb.append("\n");
                    }

                    i++;
                }
                info.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                info.setText(sb);
            }
        }
    }

    /**
     * Only results for which removeTask returns true are handled, so nothing, not even the
     * progress dialog, is touched for other requests; a cancelled request only dismisses the
     * dialog.
     */
    @Dispatch
    public void onDeleteResult(LoginSessionManager2.LoginRequest request) {
        if (!removeTask(request)) {
            return;
        }

        ViewUtils.dismissDialog(getFragmentManager(), PROGRESS_DIALOG_TAG);

        if (request.isCancelled()) {
            return;
        }

        LoginResponse result = request.getResult();
        if (result.isSuccess()) {

            // The deleted account's id goes back to the caller under the same ACCOUNT_KEY that was
            // used to open this screen.
            Intent data = new Intent();
            data.putExtra("ACCOUNT_KEY", account.getId());

            EventTracker.getInstance().trackSimpleEvent("Konten - loeschen - fertig");

            finishWithResult(Activity.RESULT_OK, data);
            finishHost();
        } else {
            // On failure the status message is shown in a dialog with a single confirm button,
            // tagged so that the next deleteAccount call dismisses it first.
            String errMessage = result.status.getMessage();
            GeneralPurposeDialog2.Builder dialog = GeneralPurposeDialog2.newBuilder();
            dialog.message = errMessage;
            dialog.addButton(R.id.menu_confirm);
            dialog.redesign = true;

            dialog.showWithTag(getFragmentManager(), ERROR_DIALOG_TAG);
        }

    }

    /**
     * The checks run in order and each failure returns early: an invalid PIN shows an inline
     * error, no connection shows the no-internet dialog, and an account without an account number
     * does nothing at all, with no progress dialog.
     */
    public final void deleteAccount() {
        ViewUtils.dismissDialog(getFragmentManager(), ERROR_DIALOG_TAG);

        EncryptedString pin = EncryptedString.fromString(pinInput.getText().toString());
        if (!StringUtils3.isValidPassword(pin)) {

            ViewUtils.showInputError(pinLayout, pinInput, getString(R.string.login_invalid_password));

            return;
        }

        if (!App.get(ViewUtils.class).hasConnection()) {
            App.get(ViewUtils.class).showNoInternetDialog(getActivity());
            return;
        }

        if (account != null && account.getKontoNr() != null) {
            ViewUtils.showDialog(getFragmentManager(), PROGRESS_DIALOG_TAG);

            // The account number serves as the user id, typed ACCOUNT_NR, of a LoginRequest that
            // carries the entered PIN; its result arrives in onDeleteResult.
            UserId user = new UserId(account.getKontoNr(), UserId.UserIdType.ACCOUNT_NR);
            LoginSessionManager2 loginSessionManager = App.getService(LoginSessionManager2.class);

            LoginSessionManager2.LoginRequest request = loginSessionManager.new LoginRequest(user, pin);

            // Registering with addTask before start pairs with the removeTask check in
            // onDeleteResult and with hasPendingTasks in onResume.
            addTask(request);
            request.start();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.confirm_delete) {
            deleteAccount();
        }
    }

    /**
     * Returns false after starting the deletion for the confirm item, and true for every other id.
     */
    @Override
    public boolean canHandleOption(int menuId) {
        int i = menuId;
        if (i == R.id.menu_confirm) {
            deleteAccount();
            return false;
        }

        return true;
    }

    @Override
    public void onPause() {
        // The progress dialog is dismissed on pause and shown again in onResume while
        // hasPendingTasks reports work, so it is not left attached to a paused fragment.
        ViewUtils.dismissDialog(getFragmentManager(), PROGRESS_DIALOG_TAG);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard is hidden before the progress dialog is shown again for a request that is
        // still running.
        if (hasPendingTasks(null)) {
            App.get(ViewUtils.class).hideKeyboardForActivity(getActivity());
            ViewUtils.showDialog(getFragmentManager(), PROGRESS_DIALOG_TAG);
        }

    }

}
