/*
 * Shows a communication-error dialog with one OK button. Closing it finishes the host activity
 * when that host is a TransactionPinActivity.
 */
package com.fenbevex.bestsignswtoken;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ErrorDialogFragment extends BaseDialogFragment {

    public static final String EMPTY_TEXT;

    static {
        EMPTY_TEXT = "";
    }

    public static String getDialogTag() {
        String tag = StringDecoder.valueOf("", 103);
        return tag;
    }

    /**
     * finishes the hosting TransactionPinActivity after the dialog is dismissed
     */
    @Override
    public void dismiss() {
        super.dismiss();

        Activity activity = getActivity();

        if (activity instanceof TransactionPinActivity) {
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(R.string.fenbevex_communication_error_title);
        setMessage(R.string.fenbevex_communication_error_msg);

        // OK goes through the overridden dismiss, so it also closes a TransactionPinActivity host.
        setFirstButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (UiException exc) {
                }
            }
        });

        return contentView;
    }
}
