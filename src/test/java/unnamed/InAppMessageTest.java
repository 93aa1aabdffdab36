package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.fragment.app.FragmentActivity;

import com.fenbevex.bestsignswtoken.ChangePasswordActivity;

import de.welnezo.finanzassistent.features.bestsign.BestSignIntroTourActivity;
import de.welnezo.finanzassistent.start.Start;

/**
 * The messages of the home feed after an import: each imported account has its message, titled with the
 * account's name; the first log-in's import adds the start messages, whose headers open the profile and the BestSign
 * tour, and the tour opens the token settings. (The voucher's message is opened in VoucherTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class InAppMessageTest {

    @Test
    public void importLeavesAMessageNamingEachAccount() throws Exception {
        StandInHome.importAccounts();
        Start home = StandInHome.openHome();
        home.until(() -> home.screenTexts().contains("Sparkonto  #header"), 30000);
        List<String> texts = home.screenTexts();
        assertTrue(texts.toString(), texts.contains("Sparkonto  #header"));
    }

    @Test
    public void theFirstLogInLeavesTheStartMessagesWhoseHeadersOpenTheProfileAndTheBestSignTour() throws Exception {
        Start start = StandInHome.loggedIn(new UserId("7000000002", UserId.UserIdType.ACCOUNT_NR), "70002");
        start.until(() -> start.screenTexts().contains("Willkommen im Finanzassistenten  #header")
                && start.screenTexts().contains("Wechseln Sie zu BestSign  #header"), 30000);
        start.run("tap:Willkommen im Finanzassistenten");
        assertTrue(((FragmentActivity) start.top()).getSupportFragmentManager()
                .findFragmentById(Start.idOf("main_fragment_container")) instanceof BackgroundColorFragment);

        start.run("back; tap:Wechseln Sie zu BestSign");
        assertTrue(start.top() instanceof BestSignIntroTourActivity);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Weiter  #tour_btn_next"));

        // the tour's button opens the token settings (which, with no token yet, go on to the enrolment): their links show
        // their words, and a finger's tap on one opens its screen
        start.run("tap:Weiter");
        assertTrue(start.screenTexts().toString(), start.screenTexts().containsAll(List.of("BestSign neu einrichten  #fenbevex_settings_link1",
                "BestSign entfernen  #fenbevex_settings_delete", "Passwort ändern  #fenbevex_settings_link2")));
        start.run("tap:Passwort ändern");
        assertTrue(start.top() instanceof ChangePasswordActivity);
    }
}
