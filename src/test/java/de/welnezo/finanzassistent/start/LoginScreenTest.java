package de.welnezo.finanzassistent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.features.login.tour.InitialTourActivity;
import de.welnezo.finanzassistent.features.map.CashMachineActivity;

import unnamed.ResultTabsFragment;
import unnamed.ShadowSSLCertificateSocketFactory;
import unnamed.SupportFragment;

/**
 * The login screen's side jobs from the start: the intro tour's pages, the help links and the toolbar
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
// The cash machine search's spinner keeps its shadow for later tests of the JVM (its search settings are static).
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginScreenTest {

    private static Start toTour() throws Exception {
        Start start = new Start();
        start.launch();
        start.run("wait:3000; tap:Weiter; allow");
        start.until(() -> start.top() instanceof InitialTourActivity, 30000);
        return start;
    }

    private static boolean hosts(Start start, Class<?> screen) {
        for (Fragment fragment : ((FragmentActivity) start.top()).getSupportFragmentManager().getFragments()) {
            if (screen.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    /** A page dot turns the tour to its page; without a fingerprint sensor page 2 names the other way. */
    @Test
    public void tourDotTurnsToItsPage() throws Exception {
        Start start = toTour();
        InitialTourActivity tour = (InitialTourActivity) start.top();
        ((ViewGroup) start.findById("pagerDotLL")).getChildAt(1).performClick();
        start.settle();
        assertEquals(1, tour.fingerprintPager.getCurrentItem());
        assertTrue(tour.dotsLayout.getChildAt(1).isSelected());
        assertTrue(start.screenTexts().contains(tour.getString(R.string.onboarding_keychain_tab_secondpage_1_fda)
                + "  #fragment_fingerprint_hint_title"));
    }

    /** The "forgot password" link asks first, then leaves for the reset page; the ID info link leaves for its page. */
    @Test
    public void helpLinksLeaveForTheirPages() throws Exception {
        Start start = toTour();
        int before = start.leftFor.size();
        start.run("tap:Los geht's; click:pw_forget; click:continue_button; click:call_security");
        assertEquals(before + 2, start.leftFor.size());
        assertEquals("https://account.finance.example/#/zugangsdaten-vergessen",
                start.leftFor.get(before).getDataString());
        assertEquals("https://www.finance.example/id-info", start.leftFor.get(before + 1).getDataString());
    }

    /** The toolbar menu opens the info tabs, the support screen and the cash machine search. */
    @Test
    public void menuOpensInfoSupportAndCashMachines() throws Exception {
        Start start = toTour();
        start.run("tap:Los geht's; menu:multi_action_handler_action");
        assertTrue(hosts(start, ResultTabsFragment.class));
        start.run("back; menu:multi_action_handler_action_3");
        assertTrue(hosts(start, SupportFragment.class));
        start.run("back; menu:multi_action_handler_action_2");
        assertEquals(CashMachineActivity.class, start.top().getClass());
    }
}
