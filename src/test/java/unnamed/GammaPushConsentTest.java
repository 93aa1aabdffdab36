package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import de.welnezo.finanzassistent.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A declined push consent is stored, marked as not yet uploaded, and the dialog returns in 7 days. */
@RunWith(RobolectricTestRunner.class)
public class GammaPushConsentTest {

    @Test
    public void declinedConsentAsksAgainInSevenDays() {
        Context context = RuntimeEnvironment.getApplication();
        App.register(DateHolder.class, new ServerTimeClock());
        SharedPreferences system = context.getSharedPreferences("gamma-test", Context.MODE_PRIVATE);
        GammaPushWorkFlow flow = new GammaPushWorkFlow(new SystemPreferences(system),
                new SharedPreferencesAdapter(context.getSharedPreferences("gamma-general", Context.MODE_PRIVATE)));
        long before = System.currentTimeMillis();

        flow.setConsent(false);

        assertTrue(system.contains("gammaPushConsent"));
        assertFalse(flow.getConsentState());
        assertFalse(system.getBoolean("gammaPushConsentSendSuccessfully", true));
        long next = system.getLong("gammaPushNextDialogDisplay", 0);
        assertEquals(TimeUnit.DAYS.toMillis(7), next - before, TimeUnit.HOURS.toMillis(2));
    }
}
