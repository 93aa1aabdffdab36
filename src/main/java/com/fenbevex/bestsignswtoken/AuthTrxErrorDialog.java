/*
 * Shows an error dialog whose title, message and single OK button come from string resources, and
 * whose button simply dismisses it.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AuthTrxErrorDialog extends BaseDialogFragment {
    public static final String EMPTY_TAG = "";

    /**
     * The tag is computed on each call by passing fixed arguments to the decoding helper.
     */
    public static String getDialogTag() {
        return StringDecoder.valueOf("0,3*5", 513);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        String empty = "0";
        // empty is "0", so every parseInt check here gives 0: the title resource is chosen and the
        // base class's view is kept.
        int value = Integer.parseInt(empty) != 0 ? 1 : R.string.fenbevex_password_bad_authtrx_title;
        AuthTrxErrorDialog d = this;
        View view = null;
        if (Integer.parseInt(empty) == 0) {
            view = result;
        }
        d.setTitle(value);
        // value is reused for title, message and button label, so setTitle, setMessage and
        // setFirstButton must stay in this order.
        value = R.string.fenbevex_password_bad_authtrx_msg;
        if (Integer.parseInt(empty) == 0) {
            d.setMessage(value);
            value = R.string.btn_ok;
        }
        d.setFirstButton(value, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthTrxErrorDialog.this.dismiss();
            }
        });
        return view;
    }
}
