package com.fenbevex.bestsignswtoken;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Shows the dialog carried by a message on the fragment's activity and,
 * if requested, leaves the screen when the result is not recoverable.
 */
public class DialogHandler extends Handler {

	/**
	 * Held weakly so a queued message cannot keep a destroyed fragment alive.
	 */
	private final WeakReference<Fragment> fragmentRef;
	private final boolean finishOnError;

	public DialogHandler (Fragment fragment, boolean finishOnError) {
		fragmentRef = new WeakReference<Fragment>(fragment);
		this.finishOnError = finishOnError;
	}

	@Override
	public void handleMessage(Message msg) {
		final Fragment fragment;
		if (!(msg.obj instanceof BankRepository)) {
			/* message is not of our type */
			return;
		}
		if ((fragment = fragmentRef.get()) == null) {
			/* fragment is destroyed */
			return;
		}
		final BankRepository message = (BankRepository) msg.obj;
		// Showing needs the activity's fragment manager, so skip it while not attached.
		if (fragment.isAdded()) {
			message.getDialog().show(fragment.getActivity().getSupportFragmentManager(), null);
		}
		// Leaves the screen only for an unrecoverable result, and only when built with
		// finishOnError.
		if (finishOnError && !message.isRecoverable()) {
			fragment.getActivity().onBackPressed();
		}
	}

	public static String getTag() {
		return StringDecoder.valueOf("/10/2", 30);
	}
}
