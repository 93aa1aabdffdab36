package de.welnezo.finanzassistent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ActionButtonsActivity;
import unnamed.OverviewActivity;
import unnamed.ShadowSSLCertificateSocketFactory;
import unnamed.StandInHome;

/**
 * Leave for the new app: the bank answers the log-in of a moved account (user 6000000004) with the move; the
 * goodbye screen backs the data up and leads to the new app, and from then on the start shows the "thank you" screen
 * in place of the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LeaveForNewAppTest {

    private static boolean hosts(Start start, Class<?> screen) {
        return start.top() instanceof FragmentActivity && ((FragmentActivity) start.top()).getSupportFragmentManager()
                .getFragments().stream().anyMatch(screen::isInstance);
    }

    @Test
    public void movedAccountIsSentToTheNewApp() throws Exception {
        Start start = StandInHome.submitLogin("6000000004", "60004");
        start.until(() -> hosts(start, OverviewActivity.class), 30000);
        FragmentActivity goodbye = (FragmentActivity) start.top();
        start.run("click:share_backup");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.banking",
                start.leftFor.get(start.leftFor.size() - 1).getDataString());
        assertTrue(goodbye.isFinishing() || goodbye.isDestroyed());
        // the task is empty: the device's home screen shows until the launcher's icon
        assertNull(start.top());

        start.run("launch");
        start.until(() -> hosts(start, ActionButtonsActivity.class), 30000);
        FragmentActivity thankYou = (FragmentActivity) start.top();
        start.run("click:button_move");
        assertEquals("https://www.bank.example/redirects/online-banking-umzug-mobil.html",
                start.leftFor.get(start.leftFor.size() - 1).getDataString());
        assertTrue(thankYou.isFinishing() || thankYou.isDestroyed());
    }
}
