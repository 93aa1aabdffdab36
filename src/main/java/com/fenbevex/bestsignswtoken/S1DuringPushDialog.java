/*
 * Yes/no dialog. "No" closes the dialog and finishes the hosting activity. "Yes" delegates to
 * RestartLoginClickListener, which also starts SettingsActivity in a new task before doing the
 * same.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class S1DuringPushDialog extends BaseDialogFragment {
	
	
	public static final String tag = "";

	public static String getDialogTag() {
        return StringDecoder.decode(68, "");
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container, savedInstanceState);

		setTitle(R.string.fenbevex_dialog_no_s1_during_push_title);
		setMessage(R.string.fenbevex_dialog_no_s1_during_push_msg);
		
		View.OnClickListener first = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				getActivity().finish();
			}			
			
		};
						
		// The first button is the negative choice and the second is the positive one.
		setFirstButton(R.string.btn_no, first);
		setSecondButton(R.string.btn_yes, new RestartLoginClickListener(this));
		
		return view;				
	}	
	
			
}
