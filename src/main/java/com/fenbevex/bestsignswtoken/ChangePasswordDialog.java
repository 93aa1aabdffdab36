package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ChangePasswordDialog extends BaseDialogFragment {

	public static final String TAG = "eb";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view is built first, then title, message and a single button that just
		// dismisses.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setTitle(R.string.fenbevex_changepassword_error_mismatch_title);
		setMessage(R.string.fenbevex_changepassword_error_mismatch_message);
		setFirstButton(R.string.btn_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return v;
	}
	

	public static String getDialogTag() {
		return StringDecoder.valueOf("%;&9(", 20);
	}
}
