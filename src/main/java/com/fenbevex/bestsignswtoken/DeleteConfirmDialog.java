/*
 * Asks the user to confirm deleting the local data, with cancel and delete buttons. onCreate reads
 * a boolean from the fragment arguments. On delete, the data is removed, the dialog and its
 * activity close, and that boolean picks the next step: starting SettingsActivity when true, or
 * broadcasting a Constants.FENBEVEX_DELETED intent when false.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevex.bestsignswtoken.utils.Constants;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

public class DeleteConfirmDialog extends BaseDialogFragment {


	public static final String tag = "";
	public static String argKey = StringDecoder.decode(-10, "");

    public static String getDialogTag()
    {
        return StringDecoder.decode(113, "");
    }

	private boolean launchedFromLogin;

	public static boolean isLaunchedFromLogin(DeleteConfirmDialog dialog) {
		return dialog.launchedFromLogin;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);

        // Arguments must be supplied before the dialog is created; if they are null, the next line
        // throws.
        Bundle args = getArguments();

		// A missing key reads as false, which selects the broadcast branch on delete.
		launchedFromLogin = args.getBoolean(argKey);
        
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container, savedInstanceState);

		setTitle(R.string.fenbevex_delete_final_box_title);
		setMessage(R.string.fenbevex_delete_final_box_msg);
		
		View.OnClickListener first = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}			
			
		};
						
		setFirstButton(R.string.btn_cancel_lower, first);

		View.OnClickListener second = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The data is removed before any dialog, activity or navigation change, so removal
                // happens even if a later step fails.
                FenbeVexServiceManager.getInstance().removeLocalFenbeVexData();
                DeleteConfirmDialog.this.dismiss();
                // The activity is finished before the next screen starts or the broadcast goes
                // out; getActivity is still used below to supply the context.
                getActivity().finish();
                if (DeleteConfirmDialog.isLaunchedFromLogin(DeleteConfirmDialog.this)) {
	                Intent intent = new Intent(getActivity(), SettingsActivity.class);
	    			startActivity(intent);
                } else {
                	Intent intent = new Intent(Constants.FENBEVEX_DELETED);
                	getActivity().sendBroadcast(intent);
                }
			}			
			
		};

		setSecondButton(R.string.btn_del, second);
		
		return view;
	}	


			
}
