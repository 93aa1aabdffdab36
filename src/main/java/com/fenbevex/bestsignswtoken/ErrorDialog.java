package com.fenbevex.bestsignswtoken;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a communication error dialog to the user.
 */
public class ErrorDialog extends BaseDialogFragment {

    public static final String tag = "";

    /**
     * @return Dialog tag.
     */
    public static String getDialogTag() {
        return StringXor.equals(154, "+5,3.");
    }

    @Override
    public void dismiss() {
        super.dismiss();

        Activity activity = getActivity();
        if (activity instanceof TransactionPinActivity) {
            activity.finish();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Setup texts
        int titleId = 0;
        int msgId = 0;
        BaseDialogFragment target = null;
        if (Integer.parseInt("0") != 0) {
            titleId = 1;
            target = null;
            view = null;
        } else {
            titleId = R.string.fenbevex_communication_error_title;
            msgId = R.string.fenbevex_communication_error_msg;
            target = this;
        }
        target.setTitle(titleId);
        target.setMessage(msgId);
        target.setFirstButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismiss();
                } catch (DataError e) {
                }
            }
        });

        return view;
    }
}
