package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The support screen, opened as the login menu opens it, dials the support line and the
 * complaint line and writes a mail to the support address.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void rowsDialTheLinesAndWriteTheMail() {
        // A phone app is installed.
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        try {
            shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addIntentFilterForActivity(dialer, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), SupportFragment.class, new Bundle())).setup().get();

        host.findViewById(R.id.contact).performClick();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + host.getString(R.string.support_phone), call.getDataString());

        host.findViewById(R.id.complaint).performClick();
        assertEquals("tel:" + host.getString(R.string.complaint_phone), shadowOf(host).getNextStartedActivity().getDataString());

        host.findViewById(R.id.email).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:" + host.getString(R.string.support_email) + "?subject="));
    }
}
