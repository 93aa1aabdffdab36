package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.start.Start;

/**
 * Request money, opened from the side menu after the launcher's log-in: after the one-time notice, the amount and purpose
 * entered are shared by mail (the device's mail app) as a transfer template with the account's IBAN and the bank's payment link,
 * and its QR code as a PNG attachment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RequestMoneyTest {

    @Test
    public void requestIsSharedByMailAfterTheNotice() throws Exception {
        Start start = StandInHome.menu(StandInHome.welcomed(), R.string.side_menu_request_money);
        start.run("type:amount=25,50; type:purpose=Pizza; menu:submit; tap:Weiter");
        assertTrue(App.get(SharedPreferences.class).getBoolean("PREFS_EMAIL_TRANSFER_QR_ALERTED_KEY", false));

        Intent share = start.leftFor.get(start.leftFor.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", share.getPackage());
        String text = String.valueOf(share.getCharSequenceExtra(Intent.EXTRA_TEXT));
        assertTrue(text, text.contains("DE77100100100123456789"));
        // each on its line: the BIC, the amount, the purpose, the link
        assertTrue(text, text.contains("BIC: PBNKDEFFXXX\n"));
        assertTrue(text, text.contains("25,50"));
        assertTrue(text, text.contains("Pizza"));
        assertTrue(text, text.contains(App.get(ApiEndpoints.class).buildMbsUrl("redirectToBezahlcodeURI")));
        // the mail app asks the attached QR code's type
        assertEquals("image/png", App.context.getContentResolver().getType(share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }
}
