/*
 * Shows an error dialog with a fixed title and message for a bad password, plus one OK button that
 * closes it.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PasswordBadAuthDialog extends BaseDialogFragment {
    public static final String EMPTY_TEXT = "";

    public static String getDialogTag() {
        return StringDecoder.valueOf("", 126);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is created first, so the setters below have something to fill in.
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        if(Integer.parseInt("0") == 0){
            setTitle(R.string.fenbevex_password_bad_auth_title);
            setMessage(R.string.fenbevex_password_bad_auth_msg);
            setFirstButton(R.string.btn_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A DialogActionException from dismiss is swallowed, so a tap on OK never
                    // crashes the host.
                    try {
                        dismiss();
                    } catch (DialogActionException e) {
                    }
                }
            });
        }

        return view;
    }

}
