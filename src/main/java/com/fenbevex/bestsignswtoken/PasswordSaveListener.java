/*
 * Handles the save button of the password-change screen. When the new and repeated passwords
 * match, it stores old and new passwords on the activity, shows a progress dialog that cannot be
 * cancelled and starts the change with the activity's callback. Otherwise it marks the repeat
 * field as an error.
 */
package com.fenbevex.bestsignswtoken;

import android.graphics.PorterDuff;
import android.view.View;

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

/**
 * Receives saving requests from the button
 */
public class PasswordSaveListener implements View.OnClickListener {

	public final ChangePasswordActivity changePasswordActivity;


	/**
	 * Creates a new PasswordSaveListener
	 *
	 * @param changePasswordActivity The ChangePasswordActivity which started this class
	 */
	public PasswordSaveListener(ChangePasswordActivity changePasswordActivity) {
		this.changePasswordActivity = changePasswordActivity;
	}


	@Override
	public void onClick(View v) {
		ChangePasswordActivity.hideKeyboardFor(changePasswordActivity);
		// Exact, case-sensitive match: "abcd" against "abcD" goes to the error branch. Lengths are
		// not rechecked here, since the activity enables the button only when each field holds 4
		// to 50 characters.
		if (ChangePasswordActivity.getNewPasswordInput(this.changePasswordActivity).getText().toString().equals(ChangePasswordActivity.getRepeatPasswordInput(this.changePasswordActivity).getText().toString())) {
			// Stored first because the activity's onAuthenticated later passes both values to
			// changePassword.
			ChangePasswordActivity.setOldPassword(this.changePasswordActivity, ChangePasswordActivity.getOldPasswordInput(this.changePasswordActivity).getText().toString());
			ChangePasswordActivity.setNewPassword(this.changePasswordActivity, ChangePasswordActivity.getNewPasswordInput(this.changePasswordActivity).getText().toString());

			// Set progress dialog not to get dismissed by touch outside
			ChangePasswordActivity.getProgressDialog(this.changePasswordActivity).setCancelable(false);
			ChangePasswordActivity.getProgressDialog(this.changePasswordActivity).show(changePasswordActivity.getSupportFragmentManager(), null);
			FenbeVexServiceManager.getInstance().startPasswordChange(ChangePasswordActivity.getOldPasswordInput(this.changePasswordActivity).getText().toString(), ChangePasswordActivity.getServiceCallback(this.changePasswordActivity));

			ChangePasswordActivity.refreshSaveButton(this.changePasswordActivity);

		} else {
			// The new passwords do not match
			ChangePasswordActivity.getRepeatHintLayout(this.changePasswordActivity).setHintTextAppearance(R.style.FenbeVexFloatingError);
			ChangePasswordActivity.getRepeatHintLayout(this.changePasswordActivity).invalidate();
			ChangePasswordActivity.getCheckmark3(this.changePasswordActivity).setColorFilter(changePasswordActivity.getResources().getColor(R.color.fenbevex_error), PorterDuff.Mode.MULTIPLY);
			// Stays visible until the repeat field is edited, when its watcher hides errorBox2
			// again.
			ChangePasswordActivity.getErrorBox2(this.changePasswordActivity).setVisibility(View.VISIBLE);
		}


	}


}
