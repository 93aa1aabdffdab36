/*
 * Builds a password prompt on BaseDialogFragment: a title, a message and a password input field,
 * with the keyboard shown each time the dialog is created. OK starts disabled, and a text watcher
 * enables it only while the input is 4 to 50 characters long. Both buttons report to the hosting
 * activity when it implements PasswordListener, then hide the keyboard and dismiss the dialog.
 */
package com.fenbevex.bestsignswtoken;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class PasswordDialogFragment extends BaseDialogFragment
{
    public static final String tag = "";

    /**
     * The host activity must implement this to receive anything; otherwise both buttons just close
     * the dialog silently.
     */
    public interface PasswordListener
    {
        void onPasswordEntered(String password);

        void onCancelled();
    }

    public static String getDialogTag()
    {
        return StringDecoder.valueOf("3-4+6", 162);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // bei diesem Dialog soll automatisch die Tastatur bei jedem Erstellen angezeigt werden
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(R.string.fenbevex_ask_password_dialog_title);
        setMessage(R.string.fenbevex_ask_password_dialog_content);
        showInputField();
        setPasswordInput();

        setFirstButton(R.string.btn_ok, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The text is passed on exactly as typed, with no trimming or further checking
                // here.
                String inputText = getInputText();

                Activity activity = getActivity();
                if (activity instanceof PasswordListener)
                {
                    ((PasswordListener) getActivity()).onPasswordEntered(inputText);
                }

                hideKeyboard();
                dismiss();
            }
        });

        setSecondButton(R.string.btn_cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Activity activity = getActivity();
                if (activity instanceof PasswordListener)
                {
                    ((PasswordListener) getActivity()).onCancelled();
                }

                hideKeyboard();
                dismiss();
            }
        });

        addInputWatcher(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Boundaries: length 3 disables OK, 4 and 50 enable it, 51 disables it again. A
                // LockException from setPositiveEnabled is swallowed, so typing never throws out
                // of the watcher.
                try
                {
                    if (editable.length() >= 4 && editable.length() <= 50)
                    {
                        setPositiveEnabled(true);
                    }
                    else
                    {
                        setPositiveEnabled(false);
                    }
                }
                catch (LockException e)
                {
                }
            }
        });

        // Required because afterTextChanged only runs on edits, so an untouched empty field would
        // otherwise leave OK enabled.
        setPositiveEnabled(false);
        return result;
    }
}
