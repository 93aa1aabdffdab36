/*
 * Shows a fixed dialog on top of BaseDialogFragment's view: after the base view is created, it
 * sets the fingerprint title and success message from string resources and adds a single OK button
 * that dismisses the dialog.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FingerprintDialogFragment2 extends BaseDialogFragment {

    public static final String TAG = "";

    public static String getDialogTag() {
        return StringDecoder.valueOf("5+6)8", 4);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        View result = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(R.string.fenbevex_fingerprint_dialog_title);
        setMessage(R.string.fenbevex_fingerprint_content_success);
        setFirstButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // UiRuntimeException from dismiss is swallowed, so a failed dismissal leaves
                    // the dialog open instead of crashing the click handler.
                    dismiss();
                } catch (UiRuntimeException ignored) {}
            }
        });

        return result;
    }
}
