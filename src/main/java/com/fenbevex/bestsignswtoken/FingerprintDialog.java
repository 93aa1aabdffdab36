/*
 * Shows a fingerprint failure dialog on top of the base dialog fragment's view. It sets a title, a
 * failure message and a single OK button that only dismisses the dialog.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FingerprintDialog
    extends BaseDialogFragment {
    public static final String TAG = "qt";

    public static String getDialogTag() {
        return StringDecoder.valueOf("5+6)8", 4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view first, and the title, message and button are applied
        // after it.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        int titleResId = R.string.fenbevex_fingerprint_dialog_title;
        int cancelResId = R.string.fenbevex_fingerprint_content_fail;
        int okResId = R.string.btn_ok;

        setTitle(titleResId);
        setMessage(cancelResId);
        setFirstButton(okResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
