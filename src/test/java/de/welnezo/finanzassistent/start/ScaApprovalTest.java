package de.welnezo.finanzassistent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.login.InitialLoginImportActivity;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.features.login.sca.selection.IntroScaTourActivity;
import de.welnezo.finanzassistent.features.login.sca.selection.ScaDeviceSelectionActivity;

import unnamed.BestSignSetupFragment;
import unnamed.ShadowSSLCertificateSocketFactory;
import unnamed.StandInHome;

/**
 * The log-in that the bank answers with SCA1FA_SERVICES waits for the approval in the BestSign app: the stand-in
 * approves user 6000000001's after three polls, refuses 6000000002's and ends 6000000003's wait. A new user's first
 * import runs on its own screen; SCA2FAPRE_SERVICES (6000000005) opens the intro tour of the second factor, which
 * leads a user without a BestSign device to its setup. A user with several devices (6100000002) picks the one that
 * gets the approval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ScaApprovalTest {

    @After
    public void importEnds() throws Exception {
        StandInHome.awaitNoImport();
    }

    /** The login form's container sliding in place of another: its state is the shown one (read under a message or while the form takes no touches). */
    private static boolean inPlace(Start start, String container) {
        return start.top() instanceof LoginActivity && start.top().findViewById(Start.idOf(container)).getTranslationX() == 0;
    }

    private static boolean shows(Start start, String text) {
        return start.screenTexts().stream().anyMatch(line -> line.startsWith(text));
    }

    @Test
    public void approvedLoginImportsThenOpensHome() throws Exception {
        Start start = StandInHome.submitLogin("6000000001", "60001");
        start.until(() -> inPlace(start, "waitingForApprovalContainer"), 30000);
        assertTrue(inPlace(start, "waitingForApprovalContainer"));
        start.until(() -> start.top() instanceof InitialLoginImportActivity, 30000);
        assertTrue(shows(start, start.top().getString(R.string.login2_import_progress)));
        start.until(() -> start.top() instanceof HomeActivity, 60000);
        assertEquals(HomeActivity.class, start.top().getClass());
    }

    @Test
    public void refusedApprovalShowsTheBanksMessage() throws Exception {
        Start start = StandInHome.submitLogin("6000000002", "60002");
        String refused = "Die Anmeldung wurde in der BestSign-App abgelehnt.";
        start.until(() -> shows(start, refused), 30000);
        assertTrue(shows(start, refused));
        assertEquals(LoginActivity.class, start.top().getClass());
        // the form slid out of the window under the waiting panel takes no finger
        start.run("tap:OK");
        assertThrows(IllegalArgumentException.class, () -> start.run("type:session_username=1234567890"));
    }

    @Test
    public void endedWaitBringsTheFormBackWithTheBanksMessage() throws Exception {
        Start start = StandInHome.submitLogin("6000000003", "60003");
        String ended = "Die Zeit für die Freigabe ist abgelaufen. Bitte melden Sie sich erneut an.";
        start.until(() -> shows(start, ended), 30000);
        assertTrue(shows(start, ended));
        assertTrue(inPlace(start, "postbankIdContainer"));
    }

    @Test
    public void severalDevicesLetTheUserPickTheOneThatApproves() throws Exception {
        Start start = StandInHome.submitLogin("6100000002", "61002");
        start.until(() -> start.top() instanceof ScaDeviceSelectionActivity, 30000);
        // the stand-in approves a login with a device only for one of the user's own
        start.run("tap:Neues Tablet; click:sca_device_primary");
        start.until(() -> inPlace(start, "waitingForApprovalContainer"), 30000);
        assertTrue(inPlace(start, "waitingForApprovalContainer"));
        start.until(() -> start.top() instanceof InitialLoginImportActivity, 30000);
        assertEquals(InitialLoginImportActivity.class, start.top().getClass());
    }

    @Test
    public void secondFactorStillToChooseOpensItsIntroTour() throws Exception {
        Start start = StandInHome.submitLogin("6000000005", "60005");
        start.until(() -> start.top() instanceof IntroScaTourActivity, 30000);
        // without a BestSign device yet, going on sets BestSign up
        start.run("click:continue_button");
        start.until(() -> start.top() instanceof FragmentActivity && ((FragmentActivity) start.top())
                .getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BestSignSetupFragment), 30000);
        assertEquals(BestSignSetupFragment.class,
                ((FragmentActivity) start.top()).getSupportFragmentManager().getFragments().get(0).getClass());
    }
}
