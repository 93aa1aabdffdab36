/*
 * Dialog fragment that, after the base view is built, sets the base dialog's title, message and
 * first button from string resources. Clicking the button dismisses the dialog.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SamePasswordDialog extends BaseDialogFragment {
	public static String TAG;
	static {
		try {
			TAG = "";
		} catch (StorageRuntimeException2 eq) {}
	}
	public static String getDialogTag() {
		// Tag decoded from offset -50; this is separate from the static TAG field.
		return StringDecoder.valueOf("", -50);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view is created first and returned unchanged, and the title, message and button
		// setters then act on this fragment.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		BaseDialogFragment bdf;
		int k = Integer.parseInt("");
		int resourceId = 1;
		if (k != 0) {
			bdf = null;
			resourceId = 1;
		} else {
			resourceId = R.string.fenbevex_password_change_samepw_title;
			bdf = this;
		}
		bdf.setTitle(resourceId);

		
		if (Integer.parseInt("") != 0) {
			bdf = null;
		} else {
			resourceId = R.string.fenbevex_password_change_samepw_msg;
			bdf = this;
		}
		bdf.setMessage(resourceId);
		
		if (Integer.parseInt("") != 0) {
			bdf = null;
		} else {
			resourceId = R.string.btn_ok;
			bdf = this;
		}
		bdf.setFirstButton(
				resourceId,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the dialog; a StorageRuntimeException2 thrown while closing is
						// swallowed.
						try {
							dismiss();
						} catch (StorageRuntimeException2 eq) {

						}
					}
				});
		return view;
	}
}
