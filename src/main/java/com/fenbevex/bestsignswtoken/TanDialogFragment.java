/*
 * Shows the tan_dialog layout in a non-cancelable dialog, with text taken from the fragment
 * arguments under Constants.KEY_DIALOG_CONTENT. The single OK button sends a broadcast whose
 * action comes from a string resource, finishes the hosting activity and dismisses the dialog.
 * Because the dialog is non-cancelable, OK is the only way out shown here.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.utils.Constants;

public class TanDialogFragment extends NonCancelableDialogFragment
{
    public static final String tag = "";

    public static String getDialogTag()
    {
        return StringDecoder.valueOf("", 19);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tan_dialog, container, false);

        // getArguments returns null unless arguments were set before the dialog is shown, and this
        // line would then throw.
        String message = getArguments().getString(Constants.KEY_DIALOG_CONTENT);
        final TextView content = view.findViewById(R.id.dialog_content);
        content.setText(message, TextView.BufferType.SPANNABLE);

        // result unused
        StringDecoder.valueOf("WAVR", 131);
        Button btn = view.findViewById(R.id.btn_first);
        btn.setText(R.string.btn_ok);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Broadcasts before finishing, so receivers learn of the successful transaction
                // even though the activity closes right after.
                getActivity().sendBroadcast(new Intent(getString(R.string.fenbevex_broadcast_intent_successfulTransaction)));
                getActivity().finish();
                TanDialogFragment.this.dismiss();
            }
        });
        btn.setVisibility(View.VISIBLE);

        return view;
    }

}
