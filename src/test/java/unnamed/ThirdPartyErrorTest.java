package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The error paths on a phone: the account list's refresh of stand-in user 5555555555's login at another bank
 * (brought by the SyncBox switch-on) has no PIN; once its password screen is left, the account's row shows the
 * error, whose popup's "change PIN" opens the PIN screen. There, switching "save PIN" on without a secured lock
 * screen asks for one (request 608), whose settings button leaves saving off; the PIN that the bank takes clears the
 * error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSSLCertificateSocketFactory.class, ShadowParcelledServiceStart.class},
        qualifiers = "w360dp-h640dp-xhdpi")
public class ThirdPartyErrorTest {

    @Test
    public void theErrorPopupsChangePinTakesANewPin() throws Exception {
        // the list's refresh asks for the login's password; leaving that screen leaves the error on the row
        Start start = StandInHome.passwordScreenFromTheAccountList();
        start.run("back");
        start.until(() -> !(start.top() instanceof SingleFragmentHostNoTitleActivity), 30000);
        int row = StandInHome.row(start, "Nordbank Girokonto");
        View error = ((ListView) start.top().findViewById(R.id.accounts_list)).getChildAt(row).findViewById(R.id.error_indicator);
        start.until(error::isShown, 30000);
        error.performClick();
        start.settle();
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains(App.context.getString(R.string.third_party_portal_error)));
        start.run("click:popup_change_tpin_button");
        assertTrue(((SingleFragmentHostNoTitleActivity) start.top()).currentFragment instanceof ThirdPartyPinFragment);

        // saving the PIN needs a secured lock screen, which the device has not: the prompt offers its settings
        start.run("type:input_pin=nord123; click:switch_save_pin");
        FragmentActivity pinScreen = (FragmentActivity) start.top();
        assertNotNull(pinScreen.getSupportFragmentManager().findFragmentByTag("LOCK_SCREEN_PROMPT"));
        start.run("tap:" + App.context.getString(R.string.third_party_lock_screen_settings));
        assertFalse(((SwitchCompat) pinScreen.findViewById(R.id.switch_save_pin)).isChecked());
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, start.leftFor.get(start.leftFor.size() - 1).getAction());

        // the bank takes the PIN: its accounts lose the error
        start.run("click:button_confirm_pin");
        start.until(() -> !(start.top() instanceof SingleFragmentHostNoTitleActivity), 30000);
        assertFalse(start.top() instanceof SingleFragmentHostNoTitleActivity);
        long login = App.get(ThirdPartyAccountDao.class).loadAll().get(0).getId();
        for (Konto konto : App.get(AccountRepository.class).findAccountsForThirdParty(login)) {
            assertNull(konto.getStatusError());
        }
    }
}
