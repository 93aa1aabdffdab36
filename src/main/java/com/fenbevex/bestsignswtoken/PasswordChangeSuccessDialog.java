/*
 * Dialog confirming a successful password change. Its single OK button closes both the dialog and
 * the hosting activity.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PasswordChangeSuccessDialog extends BaseDialogFragment {

    public static final String FRAGMENT_TAG = "";

    public static String getDialogTag() {
        return StringDecoder.equals(245, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.setTitle(R.string.fenbevex_password_change_success_title);
        this.setMessage(R.string.fenbevex_password_change_success_msg);
        this.setFirstButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing the host activity after dismissing takes the user out of the
                // password-change screen altogether.
                getActivity().finish();
            }
        });

        return v;
    }
}
