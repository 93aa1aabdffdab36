package com.fenbevex.bestsignswtoken;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Asks once whether the fingerprint should confirm transactions; yes opens the token settings. */
public class EnablePromptDialog extends BaseDialogFragment {
    public static final String TAG = "enable_prompt";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(R.string.fenbevex_fingerprint_dialog_title);
        setMessage(R.string.fingerprint_hint);
        setFirstButton(R.string.btn_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setSecondButton(R.string.btn_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });
        return view;
    }
}
