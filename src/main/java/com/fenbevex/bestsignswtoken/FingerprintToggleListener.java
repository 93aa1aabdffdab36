/*
 * Reacts to the settings screen's fingerprint switch by opening the matching dialog. Turning the
 * switch on opens a password dialog when the activity's fingerprint helper reports ready.
 * Otherwise it shows the fingerprint dialog and flips the switch back off. Turning it off opens
 * the deactivate dialog. The activity detaches this listener whenever it sets the switch itself,
 * so only user toggles reach it.
 */
package com.fenbevex.bestsignswtoken;

import android.widget.CompoundButton;

import com.fenbevex.bestsignswtoken.BaseDialog;

public class FingerprintToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity settings;

    public FingerprintToggleListener(SettingsActivity _settings) {
        settings = _settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The password and deactivate dialogs share the non-cancelable show path at the end; the
        // not-ready branch returns early instead.
        BaseDialog d;

        if (isChecked) {
            if (SettingsActivity.getFingerprintHelper(settings).isFingerprintReady()) {
                d = new PasswordDialogFragment();
            } else {
                d = new FingerprintDialogFragment();
                d.show(settings.getSupportFragmentManager(), null);
                // The switch is reset because the feature is not active yet; it stays checked only
                // once the password flow completes.
                SettingsActivity.getFingerprintSwitch(settings).setChecked(false);
                return;
            }
        } else {
            d = new FingerprintDeactivateDialog();
        }

        d.setCancelable(false);
        d.show(settings.getSupportFragmentManager(), null);
    }

}
