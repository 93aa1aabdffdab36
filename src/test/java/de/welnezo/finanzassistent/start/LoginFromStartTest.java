package de.welnezo.finanzassistent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.services.DataImportService;

import unnamed.ShadowSSLCertificateSocketFactory;
import unnamed.StandInHome;

/**
 * Log in from the start against the stand-in bank server (user 1234567890, PIN 12345): the permission
 * notice, the token library's permission request, the intro tour, then the login form; a right PIN opens the home
 * screen, a wrong one shows the server's message and the form stays; an expired session brings the form back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginFromStartTest {

    /** The import that a login started ends before the next test (its thread would write into that test's app). */
    @After
    public void importEnds() throws Exception {
        StandInHome.awaitNoImport();
    }

    @Test
    public void rightPinOpensTheHomeScreen() throws Exception {
        Start start = StandInHome.submitLogin("1234567890", "12345");
        start.until(() -> start.top() instanceof HomeActivity, 30000);
        assertEquals(HomeActivity.class, start.top().getClass());
    }

    @Test
    public void wrongPinShowsTheServerErrorAndStays() throws Exception {
        Start start = StandInHome.submitLogin("1234567890", "00000");
        start.until(() -> start.screenTexts().contains("Zugangsdaten falsch  #session_error"), 30000);
        assertEquals(LoginActivity.class, start.top().getClass());
        assertTrue(start.screenTexts().contains("Zugangsdaten falsch  #session_error"));
    }

    /**
     * User 9876543210's session ends after 3 s unused; the account list's refresh (on a busy machine already the
     * home screen's import) meets code "2". Each report of the expiry opens a login screen that tells it.
     */
    @Test
    public void expiredSessionBringsTheLoginBack() throws Exception {
        Start start = StandInHome.submitLogin("9876543210", "54321");
        String expired = start.top().getString(R.string.sca_login_session_error) + "  #session_error";
        // the session's idle time counts from the home screen's import; on a busy machine it may end during that import
        start.until(() -> start.top() instanceof HomeActivity && !DataImportService.isBusy()
                || start.screenTexts().contains(expired), 30000);
        if (start.top() instanceof HomeActivity) {
            start.run("wait:3500; menu:android:home; tap:Konten; wait:2000; pull:accounts_list");
        }
        start.until(() -> start.screenTexts().contains(expired), 30000);
        assertEquals(LoginActivity.class, start.top().getClass());
        assertTrue(start.screenTexts().contains(expired));
        // a later request's report of the expiry replaces the login screen by one that tells it too
        Activity first = start.top();
        LoginActivity.sendSessionExpiredBroadcast(true);
        start.until(() -> start.top() != first && start.screenTexts().contains(expired), 30000);
        assertNotSame(first, start.top());
        assertTrue(start.screenTexts().contains(expired));

        start.run("type:session_username=9876543210; type:session_password=54321; click:submit");
        start.until(() -> start.top() instanceof HomeActivity, 30000);
        assertEquals(HomeActivity.class, start.top().getClass());
    }

    /** The login screen's help entries: the info page goes to the browser; the other brings the account-number form back empty. */
    @Test
    public void helpEntriesOpenTheInfoPageAndTheNumberForm() throws Exception {
        Start start = new Start();
        start.launch();
        start.run("wait:3000; tap:Weiter; allow; wait:3000; tap:Los geht's; type:session_username=1234567890; tap:"
                + start.top().getString(R.string.screens_login_info));
        assertEquals(Intent.ACTION_VIEW, start.leftFor.get(start.leftFor.size() - 1).getAction());
        start.run("tap:" + start.top().getString(R.string.screens_login_with_pin));
        start.until(() -> ((TextView) start.findById("session_username")).length() == 0, 30000);
        assertEquals("", ((TextView) start.findById("session_username")).getText().toString());
    }
}
