package de.welnezo.finanzassistent.features.authorizationhandler.confirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.GeneralPurposeDialog2;

/** The confirmation of an authorisation: its dialog tells of the success, and its button closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class BestSignConfirmationTest {

    @Test
    public void okClosesTheConfirmation() {
        BestSignConfirmationActivity screen = Robolectric.buildActivity(BestSignConfirmationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GeneralPurposeDialog2 dialog = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GeneralPurposeDialog2) {
                dialog = (GeneralPurposeDialog2) fragment;
            }
        }
        assertEquals(screen.getString(R.string.bs_confirmation_success_title), dialog.titleView.getText().toString());
        assertFalse(screen.isFinishing());
        dialog.rootView.findViewById(R.id.dialog_action_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
