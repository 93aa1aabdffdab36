package com.fenbevex.bestsignswtoken;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import unnamed.HostActivity;

/** Whether the activity shows a dialog now. */
public class DialogState {
    private final HostActivity activity;

    public DialogState(HostActivity activity) {
        this.activity = activity;
    }

    public boolean isDialogVisible() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
