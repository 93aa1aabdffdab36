package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds on the base fragment's view, then sets a fixed title, a message and one button whose
 * click closes the fragment. A static method supplies the tag string under which the fragment can
 * be shown or found.
 */
public class FingerprintDialogFragment extends BaseDialogFragment {
    public static final String EMPTY = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is created first so that the title, message and button setters below have
        // a view to fill.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.setTitle(R.string.fenbevex_fingerprint_dialog_title);
        this.setMessage(R.string.fenbevex_fingerprint_register_a_finger_content);
        this.setFirstButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A DialogStateException from dismiss is swallowed, so the click then does nothing
                // further.
                try{dismiss();}catch (DialogStateException e){}
            }
        });
        return view;
    }

    public static String getDialogTag() {
        // The tag is computed again on every call rather than stored.
        return StringXor.equals(85, "");
    }

}
