package com.fenbevex.bestsignswtoken;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.fenbevex.bestsignswtoken.BaseDialog;

/**
 * Creates a spinner progress dialog with a resource message for the hosting activity; the class
 * has no state of its own.
 */
public class KeyGenerationDialog extends BaseDialog {
    public static final String EMPTY = "";

    public KeyGenerationDialog() {
    }

    public static String getDialogTag() {
        return StringXor.equals(19, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity must be non-null here, so this runs only while the dialog is attached to an
        // activity.
        ProgressDialog dialog = new ProgressDialog(getActivity());

        String EMPTY = "";
        if (Integer.parseInt(EMPTY) != 0) {
            dialog = null;
        } else {
            // The spinner style together with indeterminate mode shows motion without a
            // percentage.
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        dialog.setIndeterminate(true);

        // The message comes from the activity's resources, so it follows the device locale.
        dialog.setMessage(getActivity().getString(R.string.fenbevex_dialog_keygeneration));
        return dialog;
    }
}
