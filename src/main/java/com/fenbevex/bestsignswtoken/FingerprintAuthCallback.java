/*
 * Receives fingerprint results for one FingerprintDialogFragment3 and drives its icon, status
 * text, attempt count and listener through the fragment's static accessors. Errors and rejected
 * fingers both go through handleAuthenticationFailure, which does nothing once the fragment is
 * cancelling. A success marks the fragment authenticated, shows the success state, then hands off
 * to FingerprintSuccessRunnable after 1300 ms.
 */
package com.fenbevex.bestsignswtoken;

import android.hardware.fingerprint.FingerprintManager;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
	public final FingerprintDialogFragment3 fragment;
    public FingerprintAuthCallback(FingerprintDialogFragment3 fragment)   {
        super();
        this.fragment = fragment;
    }
	
	
	
	/**
	 * System errors are passed as terminal with the system's message, so the listener gets onError
	 * at once, with no retry.
	 */
	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		FingerprintDialogFragment3.getLogTag();
		StringDecoder.decode("", 1375);
		handleAuthenticationFailure(errString.toString(), true);
	}
	
	@Override
	public void onAuthenticationFailed() {
		FingerprintDialogFragment3.getLogTag();
		StringDecoder.decode("", 1711);
		handleAuthenticationFailure(null, false);
	}
	
	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		FingerprintDialogFragment3.getLogTag();
		StringBuilder errorMessage = new StringBuilder();
		errorMessage.append(StringDecoder.decode(-83, "")).append(helpMsgId);
		errorMessage.append(StringDecoder.decode(5, "")).append((Object) helpString);
		if (helpMsgId >= FingerprintManager.FINGERPRINT_ERROR_VENDOR_BASE) {
			// Vendor errors are not shown to the user.
			FingerprintDialogFragment3.getLogTag();
			StringDecoder.decode(-28, "");
		}
	}
	
	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		// Setting authenticated first stops onPause from reporting a cancel while the success
		// state is still on screen.
		FingerprintDialogFragment3.setAuthenticated(fragment, true);
		
		// Drops any pending reset from an earlier failure so the hint cannot overwrite the success
		// text.
		FingerprintDialogFragment3.getStatusView(fragment).removeCallbacks(fragment.resetRunnable);
		FingerprintDialogFragment3.getIconView(fragment).setImageResource(R.drawable.ic_fingerprint_success);
		FingerprintDialogFragment3.getStatusView(fragment).setTextColor(FingerprintDialogFragment3.getStatusView(fragment).getResources().getColor(R.color.success_color, null));
		FingerprintDialogFragment3.getStatusView(fragment).setText(FingerprintDialogFragment3.getStatusView(fragment).getResources().getString(R.string.fingerprint_success));
		
		FingerprintDialogFragment3.getIconView(fragment).postDelayed(new FingerprintSuccessRunnable(this), 1300);
		
	}
	
	
	private void handleAuthenticationFailure(String reason, boolean terminal) {
		FingerprintDialogFragment3.getLogTag();
		StringDecoder.decode("", -1);
		// Failures that arrive after onPause has begun cancelling, such as the error that the
		// cancel itself produces, are ignored.
		if(!FingerprintDialogFragment3.isCancelling(fragment)) {
			FingerprintDialogFragment3.showErrorMessage(fragment, fragment.getResources().getString(R.string.fingerprint_fail));
			
			// failedAttempts counts retries already granted: values 0, 1 and 2 each allow one
			// more, so the fourth non-terminal failure, like any terminal error, ends the session.
			if (!terminal && FingerprintDialogFragment3.getFailedAttempts(fragment) < 3) {
				FingerprintDialogFragment3.incrementFailedAttempts(fragment);
				FingerprintDialogFragment3.getIconView(fragment).postDelayed(fragment.resetRunnable, 1600);
			} else {
				
				// Without a listener the dialog is not dismissed and stays in its error state.
				if (FingerprintDialogFragment3.getListener(fragment) != null) {
					Exception exception = new Exception(reason != null ? reason.toString() : "");
					FingerprintDialogFragment3.getListener(fragment).onError(exception);
					fragment.dismiss();
				}
			}
		}
	}
}
