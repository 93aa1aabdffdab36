package com.fenbevex.bestsignswtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The token library's screens as the app opens them, with no token on the device. */
@RunWith(RobolectricTestRunner.class)
public class TokenScreensTest {

    @Test
    public void settingsWithoutTokenOpensEnrolment() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 1500 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(settings).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(EnrollActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deleteAsksTwiceBeforeDeleting() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.fenbevex_settings_delete).performClick();
        ShadowLooper.idleMainLooper();
        Fragment first = settings.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof DeleteFirstDialog);
        first.getView().findViewById(R.id.btn_second).performClick(); // yes
        ShadowLooper.idleMainLooper();
        assertEquals(1, settings.getSupportFragmentManager().getFragments().size());
        assertTrue(settings.getSupportFragmentManager().getFragments().get(0) instanceof DeleteConfirmDialog);
    }

    @Test
    public void changePasswordRefusesDifferentRepeat() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.fenbevex_setpassword_password)).setText("old-secret");
        ((EditText) change.findViewById(R.id.fenbevex_setpassword_password_new)).setText("new-secret");
        ((EditText) change.findViewById(R.id.fenbevex_setpassword_password_new_repeat)).setText("new-secreT");
        change.findViewById(R.id.fenbevex_changepasswort_save).performClick();
        assertEquals(View.VISIBLE, change.findViewById(R.id.bestsign_error_box2).getVisibility());
        assertEquals(0, change.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void firstRunOpensPermissionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchHelper.startIfFirstRun(app, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchHelper.PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void fingerprintLockoutReportsError() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Exception> errors = new ArrayList<>();
        FingerprintDialogFragment3 dialog = new FingerprintDialogFragment3();
        dialog.setListener(new FingerprintCallback() {
            public void onAuthenticated() { }
            public void onFailed() { }
            public void onCancelled() { }
            public void onError(Exception exception) { errors.add(exception); }
        });
        dialog.show(settings.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        new FingerprintAuthCallback(dialog).onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Zu viele Versuche");
        ShadowLooper.idleMainLooper();
        assertEquals(1, errors.size());
    }
}
