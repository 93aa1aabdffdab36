/*
 * Shows a fixed success title and message with a single OK button that only dismisses the dialog,
 * without notifying the activity or any listener.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SuccessDialogFragment extends BaseDialogFragment
{
    public static final String tag = "";

    public static String getDialogTag()
    {
        return StringXor.equals(377, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(R.string.fenbevex_success_title);
        setMessage(R.string.fenbevex_success_msg);

        setFirstButton(R.string.btn_ok, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });

        return result;
    }
}
