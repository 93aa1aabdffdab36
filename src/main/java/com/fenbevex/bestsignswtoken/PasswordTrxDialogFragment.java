/*
 * Dialog fragment built on BaseDialogFragment that sets a password transaction title and message
 * and adds an OK button that dismisses the dialog.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog showing the token password transaction title and message with an OK button.
 */
public class PasswordTrxDialogFragment extends BaseDialogFragment {
    public static final String EMPTY = "";

    public static String getDialogLabel() {
        return StringDecoder.valueOf("5+6)8", 4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is created first, and the title, message and button are then set before
        // that same view is returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(R.string.fenbevex_password_trx_title);

        setMessage(R.string.fenbevex_password_trx_msg);

        setFirstButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dismissing is the button's only action, so the dialog returns no result to
                    // its host.
                    dismiss();
                } catch (TokenRequestException ignored) {
                }
            }
        });

        return view;
    }
}
