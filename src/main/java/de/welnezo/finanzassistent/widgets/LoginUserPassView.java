/*
 * Builds a login form from an inflated layout: name and password fields in text input layouts, a
 * login button, and error and info texts. A shared text watcher enables the button only while both
 * fields hold enough trimmed text, and a shared key listener clears field errors as the user
 * types. The editor action on the password field is routed to a LoginEditorActionListener holding
 * this view. Optional attributes override the hints and button label and can hide the info text.
 * Child state is saved inside this view's own saved state rather than the window's shared
 * container.
 */
package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenbevex.bestsignswtoken.R;

import unnamed.ConfigProvider;
import unnamed.LoginEditorActionListener;
import unnamed.SparseArraySavedState;
import unnamed.ViewUtils;

/**
 * Login and pass widget for chekeing data inserted by the user together with
 * login button for sending the data.
 */
public class LoginUserPassView extends LinearLayout implements View.OnClickListener {

    public static final int DEFAULT_STATE = 0;

    public EditText nameInput;
    public EditText passInput;

    public Button loginButton;

    public TextInputLayout nameLayout;
    public TextInputLayout passLayout;

    public TextView nameError;
    public TextView passError;
    public TextView globalError;
    public TextView globalErrorTitle;
    public TextView infoText;

    public OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Any key on either field clears that field's error. Returning false lets the key
            // still reach the field's normal handling.
            EditText input = (EditText) v;
            // remove the error message
            input.setError(null);

            return false;
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enable/Disable the button depending on the values provided in the edittexts
            String name = nameInput.getText().toString().trim();
            String pass = passInput.getText().toString().trim();

            // Example: the name " ab " trims to "ab" (length 2) and passes, while a 4-character
            // password keeps the button disabled. Whitespace-only input counts as empty.
            loginButton.setEnabled(name.length() >= 2 && pass.length() >= 5);
        }
    };

    public LoginUserPassView(Context context) {
        super(context);

        init(context, null);
    }

    public LoginUserPassView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public LoginUserPassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // With this view as root and attaching enabled, the returned view is this layout itself,
        // so lookups through v or directly find the same children.
        View v = LayoutInflater.from(context).inflate(2131493270, this);

        nameInput = (EditText) v.findViewById(R.id.login_data_textbox_login);
        nameLayout = (TextInputLayout) v.findViewById(R.id.login_data_textbox_login_layout);

        passInput = (EditText) v.findViewById(R.id.login_data_textbox_pass);
        passLayout = (TextInputLayout) v.findViewById(R.id.login_data_textbox_pass_layout);
        ViewUtils.setMaxLength(passInput, 50);

        nameInput.setOnKeyListener(keyListener);
        passInput.setOnKeyListener(keyListener);

        loginButton = (Button) v.findViewById(R.id.login_data_button_ok);
        loginButton.setOnClickListener(this);

        nameError = (TextView) v.findViewById(R.id.login_data_textbox_login_error);
        passError = (TextView) v.findViewById(R.id.login_data_textbox_pass_error);
        globalError = (TextView) v.findViewById(R.id.login_data_error_text);
        globalErrorTitle = (TextView) v.findViewById(R.id.login_data_error_title);
        infoText = (TextView) findViewById(R.id.info_text);

        // add the "OnChangeListeners"...
        nameInput.addTextChangedListener(textWatcher);
        // Both fields share one watcher, so a change in either re-evaluates the button against the
        // current text of both.
        passInput.addTextChangedListener(textWatcher);

        // Add listener on editText so we can do an action when the user presses "enter" on the password field
        passInput.setOnEditorActionListener(new LoginEditorActionListener(this));

        if (attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(
                    attrs, ConfigProvider.fourAttrs2, 0, 0);

            if (array == null) {
                return;
            }

            try {
                int id = array.getResourceId(1, -1);
                if (id != -1) {
                    // Hints are resolved as strings, so indices 1 and 2 must reference string
                    // resources; index 0 sets the button text the same way.
                    nameLayout.setHint(getContext().getString(id));
                }

                id = array.getResourceId(2, -1);
                if (id != -1) {
                    passLayout.setHint(getContext().getString(id));
                }

                id = array.getResourceId(0, -1);
                if (id != -1) {
                    loginButton.setText(getContext().getString(id));
                }

                // The info text stays as the layout defines it only when index 3 holds an integer
                // other than -1. Leaving the attribute out hides it.
                if (array.getInt(3, -1) == -1) {
                    infoText.setVisibility(View.GONE);
                }
            } finally {
                array.recycle();
            }
        }
    }

    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Children are neither saved nor restored through the shared container keyed by view id.
        // onSaveInstanceState stores them in a private SparseArray instead, so two instances of
        // this widget with the same child ids do not overwrite each other's state.
        dispatchThawSelfOnly(container);
    }

    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    public TextView getGlobalError() {
        return globalError;
    }

    public Button getLoginButton() {
        return loginButton;
    }

    public EditText getName() {
        return nameInput;
    }

    public TextView getNameError() {
        return nameError;
    }

    public EditText getPass() {
        return passInput;
    }

    public TextView getPassError() {
        return passError;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to come from onSaveInstanceState; any other Parcelable
        // throws ClassCastException.
        SparseArraySavedState ss = (SparseArraySavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restore childs state
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.sparseArray);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SparseArraySavedState ss = new SparseArraySavedState(superState);

        // Save childs state
        for (int i = 0; i < getChildCount(); i++) {
            // Each child saves its whole subtree into the same array, so ids inside this view must
            // be unique among themselves.
            getChildAt(i).saveHierarchyState(ss.sparseArray);
        }
        return ss;
    }

    public void setGlobalErrorTitle(String title) {
        // Null or empty titles hide the title view and clear its text; any other title shows it.
        if (TextUtils.isEmpty(title)) {
            globalErrorTitle.setVisibility(View.GONE);
            globalErrorTitle.setText("");
        } else {
            globalErrorTitle.setVisibility(View.VISIBLE);
            globalErrorTitle.setText(title);
        }
    }

    public void setName(String name) {
        nameInput.setText(name);
        // The cursor is placed after the last character. A null name throws here, after setText
        // has already run.
        nameInput.setSelection(name.length());
    }
}
