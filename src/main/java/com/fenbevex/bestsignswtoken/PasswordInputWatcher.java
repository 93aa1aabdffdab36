/*
 * Text watcher for the first password field. After each edit it calls the fragment's guarded
 * change handler with that field and its checkmark, which recolours the checkmark, re-checks the
 * submit button and hides any mismatch error.
 */
package com.fenbevex.bestsignswtoken;

import android.text.Editable;
import android.text.TextWatcher;

public class PasswordInputWatcher implements TextWatcher {
    private final PasswordSetupFragment owner;

    public PasswordInputWatcher(PasswordSetupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts. The fields are read through static accessors, because they
        // are private to the fragment.
        PasswordSetupFragment.onPasswordChangedSafe(
                owner, PasswordSetupFragment.getPasswordInput(owner),
                PasswordSetupFragment.getCheckmark1(owner));
    }
}
