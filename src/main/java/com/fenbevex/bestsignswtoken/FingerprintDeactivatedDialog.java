/*
 * Tells the user that fingerprint use was deactivated and offers one OK button. Pressing it closes
 * the dialog and starts SettingsActivity with a true boolean extra stored under the key
 * Constants.cValue.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevex.bestsignswtoken.utils.Constants;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class FingerprintDeactivatedDialog extends BaseDialogFragment {

    public static final String tag = "";

    public static String getDialogTag() {
        return StringDecoder.decode(43, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(R.string.fenbevex_fingerprint_was_deactivated_title);
        setMessage(R.string.fenbevex_fingerprint_was_deactivated_message);

        View.OnClickListener first = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                Intent i = new Intent(getActivity(), SettingsActivity.class);
                // The receiving activity reads this flag under the same Constants key, so the two
                // must stay in step.
                i.putExtra(Constants.cValue, true);
                getActivity().startActivity(i);
            }

        };

        // Only a first button is set, so OK is the single action offered here.
        setFirstButton(R.string.btn_ok, first);

        return view;
    }


}
