package com.fenbevex.bestsignswtoken;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenbevex.bestsignswtoken.utils.Constants;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import com.fenbevex.bestsignswtoken.BaseDialog;
import unnamed.HostActivity;

public class ChangePasswordActivity extends HostActivity implements SignEventListener, AutoDismissDialog.TimeoutListener {

	private WeakMessageHandler fenbeVexCB = new WeakMessageHandler(this);
	private AutoDismissDialog dialog = new AutoDismissDialog();


	private EditText oldPasswordInput, newPasswordInput, repeatPasswordInput;

	private ImageView checkmark1, checkmark2, checkmark3;

	private View errorBox1, errorBox2;

	private Button saveButton;

	private String oldPassword, newPassword;

	private TextInputLayout oldHintLayout, repeatHintLayout;

	private boolean mPwNeedsChange;



	/**
	 * Dismisses the progress dialog and asks the service to change the password.
	 */
	@Override
	public void onAuthenticated() {

		if(dialog != null) {
			if (dialog.isVisible() || !dialog.isHidden())
				if (dialog.getFragmentManager() != null)
					dialog.dismiss();
		}

		FenbeVexServiceManager.getInstance().changePassword(oldPassword, newPassword, fenbeVexCB);

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);

		if (!getResources().getBoolean(R.bool.is_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		oldPasswordInput = findViewById(R.id.fenbevex_setpassword_password);
		newPasswordInput = (EditText) findViewById(R.id.fenbevex_setpassword_password_new);
		repeatPasswordInput = (EditText) findViewById(R.id.fenbevex_setpassword_password_new_repeat);

		checkmark1 = findViewById(R.id.fenbevex_changepassword_checkmark1);
		this.checkmark2 = findViewById(R.id.fenbevex_changepassword_checkmark2);
		this.checkmark3 = (ImageView) findViewById(R.id.fenbevex_changepassword_checkmark3);

		this.errorBox1 = findViewById(R.id.bestsign_error_box1);
		this.errorBox2 = findViewById(R.id.bestsign_error_box2);

		this.oldHintLayout = findViewById(R.id.fenbevex_changepassword_passwordold_hint);
		this.repeatHintLayout = (TextInputLayout) findViewById(R.id.fenbevex_changepassword_passwordrepeat_hint);

		this.saveButton = (Button) findViewById(R.id.fenbevex_changepasswort_save);
		Button forgotButton = (Button) findViewById(R.id.fenbevex_changepasswort_forgotten);

		View crossButton = findViewById(R.id.crossbutton_layout);


		// Show X icon so the user can leave the activity at any point
		if (crossButton != null) {
			crossButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		// turn on validation watchers
		this.addValidationWatcher(oldPasswordInput, this.checkmark1);
		this.addValidationWatcher(newPasswordInput, this.checkmark2);
		this.addValidationWatcher(repeatPasswordInput, this.checkmark3);

		this.updateFieldStyle(this.oldPasswordInput, this.checkmark1);
		this.updateFieldStyle(this.newPasswordInput, this.checkmark2);
		this.updateFieldStyle(this.repeatPasswordInput, this.checkmark3);

		// Show dialog fragment if forgot password is clicked
		if (forgotButton != null) {
			forgotButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new DeleteFirstDialog().show(getSupportFragmentManager(), null);

				}
			});
		}


		// Add click listener for saving
		this.saveButton.setOnClickListener(new PasswordSaveListener(this));

		this.updateSaveButton();

	}


	/**
	 * Receives the bad authentication broadcast of the service
	 */
	private BroadcastReceiver serviceReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			dialog.dismiss();

			FenbeVexServiceManager.getInstance().cancelPasswordChange();
			Bundle extras = intent.getExtras();
			if (extras.getBoolean(Constants.EXTRA_BAD_AUTH)) {

				BaseDialog successDialog = new SuccessDialogFragment();
				successDialog.setCancelable(false);
				successDialog.show(getSupportFragmentManager(), null);

			} else {
				showError();
			}

		}
	};


	@Override
	public void onInit() {
	}

	@Override
	public void onOpen() {
		this.mPwNeedsChange = true;
	}


	@Override
	public void onViewReady() {
		if(dialog != null) {
			if (dialog.isVisible() || !dialog.isHidden())
				if (dialog.getFragmentManager() != null)
					dialog.dismiss();
		}


		if (!isFinishing()) {
			new PasswordChangeSuccessDialog().show(getSupportFragmentManager(), null);
		}
	}


	@Override
	public void onDone() {
	}

	@Override
	public void onHide() {

		if(dialog != null) {
			if (dialog.isVisible() || !dialog.isHidden())
				if (dialog.getFragmentManager() != null)
					dialog.dismiss();
		}

		if (!isFinishing()) {
			new ErrorDialog().show(getSupportFragmentManager(), null);
		}

	}

	public static String getHiddenKey() {
		return StringDecoder.decode(207, "~~a|c");
	}


	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();

		FenbeVexServiceManager.getInstance().pause();

		this.unregisterReceiver(this.serviceReceiver);

		if(dialog != null) {
			if (dialog.isVisible() || !dialog.isHidden())
				if (dialog.getFragmentManager() != null)
					dialog.dismiss();
		}
	}


	@Override
	public void onResume() {

		super.onResume();
		FenbeVexServiceManager.getInstance().resume(this);
		this.registerReceiver(this.serviceReceiver, new IntentFilter(getString(R.string.fenbevex_broadcast_intent_badauth)), Context.RECEIVER_NOT_EXPORTED);

	}

	@Override
	public void onPause2() {

		if(dialog != null) {
			if (dialog.isVisible() || !dialog.isHidden())
				if (dialog.getFragmentManager() != null)
					dialog.dismiss();
		}

		if (!this.isFinishing()) {
			new ErrorDialogFragment().show(this.getSupportFragmentManager(), null);
		}
	}


	@Override
	public void onTimeout() {
		FenbeVexServiceManager.getInstance().cancelPasswordChange();

		if (this.mPwNeedsChange) {
			this.showError();
		} else {
			new ErrorDialog().show(this.getSupportFragmentManager(), null);
		}
	}


	/**
	 * Shows the error of the old password in the GUI.
	 */
	private void showError() {
		this.oldHintLayout.setHintTextAppearance(R.style.FenbeVexFloatingError);
		this.oldHintLayout.invalidate();
		this.checkmark1.setColorFilter(this.getResources().getColor(R.color.fenbevex_error), PorterDuff.Mode.MULTIPLY);
		this.errorBox1.setVisibility(View.VISIBLE);
	}


	/*
	 * Hides the keyboard
	 */
	private final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(StringDecoder.decode(1911, ">6)//\u00030;+hnf"));
		View focusedView = getCurrentFocus();
		if (focusedView != null)
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


	/**
	 * Adds a text watcher which updates the style of the field and its checkmark
	 * after every change
	 *
	 * @param watched   The EditText element to watch
	 * @param checkmark The checkmark ImageView to modify
	 */
	private final void addValidationWatcher(final EditText watched, final ImageView checkmark) {

		watched.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				updateFieldStyle(watched, checkmark);
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// This is needed by the TextWatcher interface but we don't need it
			}


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This is needed by the TextWatcher interface but we don't need it
			}
		});
	}


	/**
	 * Changes the style of a password input depending on the validity
	 *
	 * @param field    The EditText to use
	 * @param checkbox The checkbox to change
	 */
	private final void updateFieldStyle(EditText field, ImageView checkbox) {
		if (field == oldPasswordInput) {
			if (errorBox1.getVisibility() == View.VISIBLE) {
				errorBox1.setVisibility(View.GONE);
				oldHintLayout.setHintTextAppearance(R.style.FenbeVexFloatingNormal);
			}
		} else if (field == repeatPasswordInput) {
			if (errorBox2.getVisibility() == View.VISIBLE) {
				errorBox2.setVisibility(View.GONE);
				repeatHintLayout.setHintTextAppearance(R.style.FenbeVexFloatingNormal);
			}
		}

		if ((this.isValidLength(field.getText().toString()))) {
			checkbox.setColorFilter(this.getResources().getColor(R.color.fenbevex_success_check), PorterDuff.Mode.MULTIPLY);
		} else {
			checkbox.setColorFilter(this.getResources().getColor(R.color.fenbevex_default_check), PorterDuff.Mode.MULTIPLY);
		}
		this.updateSaveButton();
	}


	/**
	 * Checks if the user password is at least 4 characters long and max 50 characters long
	 *
	 * @param text The text to check
	 * @return true if length is valid
	 */
	private final boolean isValidLength(String text) {
		return (text != null && text.length() >= 4 && text.length() <= 50);
	}


	/**
	 * Enables the save if the current lengths of the passwords are valid
	 */
	private final void updateSaveButton() {
		boolean validForm = (this.isValidLength(this.oldPasswordInput.getText().toString())
				&& this.isValidLength(this.newPasswordInput.getText().toString())
				&& this.isValidLength(this.repeatPasswordInput.getText().toString()));

		this.saveButton.setEnabled(validForm);
	}

	public static EditText getNewPasswordInput(ChangePasswordActivity activity) {
		return activity.newPasswordInput;
	}

	public static WeakMessageHandler getServiceCallback(ChangePasswordActivity activity) {
		return activity.fenbeVexCB;
	}

	public static EditText getOldPasswordInput(ChangePasswordActivity activity) {
		return activity.oldPasswordInput;
	}

	public static View getErrorBox2(ChangePasswordActivity activity) {
		return activity.errorBox2;
	}

	public static String setNewPassword(ChangePasswordActivity activity, String newPassword) {
		activity.newPassword = newPassword;
		return newPassword;
	}

	public static TextInputLayout getRepeatHintLayout(ChangePasswordActivity activity) {
		return activity.repeatHintLayout;
	}

	public static void hideKeyboardFor(ChangePasswordActivity activity) {
		activity.hideKeyboard();
	}

	public static AutoDismissDialog getProgressDialog(ChangePasswordActivity activity) {
		return activity.dialog;
	}

	public static ImageView getCheckmark3(ChangePasswordActivity activity) {
		return activity.checkmark3;
	}

	public static EditText getRepeatPasswordInput(ChangePasswordActivity activity) {
		return activity.repeatPasswordInput;
	}

	public static String setOldPassword(ChangePasswordActivity activity, String oldPassword) {
		activity.oldPassword = oldPassword;
		return oldPassword;
	}

	public static void refreshSaveButton(ChangePasswordActivity activity) {
		activity.updateSaveButton();
	}
}
