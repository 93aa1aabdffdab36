package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.start.Start;

/**
 * Request money (E6), opened from the side menu after the launcher's log-in: after the one-time notice, the amount and purpose
 * entered are shared by mail as a transfer template with the account's IBAN and the bank's payment link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class RequestMoneyTest {

    @Test
    public void requestIsSharedByMailAfterTheNotice() throws Exception {
        Start start = StandInHome.loggedIn(StandInHome.USER, "12345");
        // A mail app that takes a message with an attachment.
        ComponentName compose = new ComponentName("com.example.mail", "com.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(compose);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("message/rfc822");
        packages.addIntentFilterForActivity(compose, filter);

        // Opened from the side menu of the home screen.
        StandInHome.menu(start, R.string.side_menu_request_money);
        HomeActivity host = (HomeActivity) start.top();
        RequestMoneyFragment request = (RequestMoneyFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        StandInHome.type(request.amountField, "25,50");
        request.purposeField.setText("Pizza");
        assertEquals(25.5, request.amountField.getAmount(), 0.0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(host).clickMenuItem(R.id.submit));
        shadowOf(Looper.getMainLooper()).idle();
        GeneralPurposeDialog2 notice = null;
        for (Fragment shown : host.getSupportFragmentManager().getFragments()) {
            notice = shown instanceof GeneralPurposeDialog2 ? (GeneralPurposeDialog2) shown : notice;
        }
        notice.rootView.findViewById(2131296265).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.get(SharedPreferences.class).getBoolean("PREFS_EMAIL_TRANSFER_QR_ALERTED_KEY", false));

        Intent chooser = shadowOf(host).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", share.getPackage());
        String text = String.valueOf(share.getCharSequenceExtra(Intent.EXTRA_TEXT));
        assertTrue(text, text.contains("DE77100100100123456789"));
        // each on its line: the BIC, the amount, the purpose, the link
        assertTrue(text, text.contains("BIC: PBNKDEFFXXX\n"));
        assertTrue(text, text.contains("25,50"));
        assertTrue(text, text.contains("Pizza"));
        assertTrue(text, text.contains(App.get(ApiEndpoints.class).buildMbsUrl("redirectToBezahlcodeURI")));
    }
}
