/*
 * Shows a warning dialog whose message is the partner-already-registered string, with an OK button
 * that dismisses it.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PartnerRegisteredDialog extends BaseDialogFragment {
    public static final String EMPTY_TAG = "";

    public static String getDialogTag() {
        return StringDecoder.equals(38, "7)8':");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        String empty = "0";
        // empty is "0", so the checks give 0: the view stays as the base class built it, and value
        // steps from title to message to the OK label.
        int value = Integer.parseInt(empty) != 0 ? 1 : R.string.seal_one_warning;
        PartnerRegisteredDialog d = this;
        if (Integer.parseInt(empty) != 0) {
            view = null;
        }
        d.setTitle(value);
        value = R.string.fenbevex_partner_already_registered;
        if (Integer.parseInt(empty) == 0) {
            d.setMessage(value);
            value = R.string.btn_ok;
        }
        // The listener dismisses the dialog and does nothing else.
        d.setFirstButton(value, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PartnerRegisteredDialog.this.dismiss();
            }
        });
        return view;
    }
}
