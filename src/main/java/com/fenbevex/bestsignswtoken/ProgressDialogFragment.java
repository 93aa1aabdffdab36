/*
 * Dialog fragment whose onCreateDialog builds an indeterminate spinner ProgressDialog styled with
 * the busy theme. The static tag field is set to an empty string when the class loads.
 */
package com.fenbevex.bestsignswtoken;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.fenbevex.bestsignswtoken.BaseDialog;

public class ProgressDialogFragment extends BaseDialog {
    public static final String tag;

    static {
        String value = null;
        try {
            value = "";
        } catch (TokenErrorWj e) {
        }
        tag = value;
    }

    public static String getDialogTitle() {
        return StringDecoder.valueOf("$8'6)", 21);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.FenbeVexDialogBusyTheme);
        // Parsing "0" gives 0, so the spinner style is always applied and the dialog is never
        // null.
        if (Integer.parseInt("0") != 0) {
            progressDialog = null;
        } else {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }
}
