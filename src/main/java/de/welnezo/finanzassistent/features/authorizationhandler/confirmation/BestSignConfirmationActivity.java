/*
 * Shows a success dialog when first created and finishes as soon as that dialog reports back under
 * request code 220.
 */
package de.welnezo.finanzassistent.features.authorizationhandler.confirmation;

import android.content.Intent;
import android.os.Bundle;

import de.welnezo.finanzassistent.R;

import unnamed.BaseActivity;
import unnamed.GeneralPurposeDialog2;

public class BestSignConfirmationActivity extends BaseActivity {
    public static final int NONE = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result under request code 220 closes the activity, whatever its result code.
        if (requestCode == 220) finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(null);

        // Only a fresh start adds the dialog; after recreation the fragment manager restores the
        // one already shown, so none is stacked.
        if (savedInstanceState == null) {
            GeneralPurposeDialog2.Builder p = GeneralPurposeDialog2.newBuilder();
            p.titleRes = R.string.bs_confirmation_success_title;
            p.messageRes = R.string.bs_confirmation_success_description;
            p.addButton(2131296267);
            // Must match the code checked in onActivityResult.
            p.requestCode = 220;
            p.showDefault(getSupportFragmentManager());
        }
    }
}
