/*
 * Builds a dialog that the back key and outside taps cannot dismiss, shown without a title bar.
 */
package com.fenbevex.bestsignswtoken;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.fenbevex.bestsignswtoken.BaseDialog;

public class NonCancelableDialogFragment extends BaseDialog {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  new Dialog(getActivity());
        String str = "0";
        if(Integer.parseInt(str) == 0){
            dialog.setCanceledOnTouchOutside(false); // Disable touch outside.
        }

        if(Integer.parseInt(str) == 0){
            dialog.setCancelable(false);
        }

        // FEATURE_NO_TITLE must be requested before content is added to the dialog; the null check
        // covers a dialog that has no window.
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }
}
