package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.start.Start;

/**
 * A standing order (E2): the transfer form's date row (the form opened from a booking's row menu) opens the
 * standing-order editor, whose interval comes back to the form; sent, it is created at the stand-in bank as a
 * standing order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StandingOrderTest {

    @Test
    public void scheduledTransferIsCreatedAsStandingOrder() throws Exception {
        Start start = TransferTest.openFilledForm("Miete " + System.currentTimeMillis());
        Activity host = start.top();
        TransferFragment transfer = TransferTest.form(start);

        transfer.dateRow.performClick();
        start.until(() -> start.top() instanceof SingleFragmentHostActivity editing && editing.currentFragment instanceof StandingOrderEditFragment, 30000);
        SingleFragmentHostActivity editor = (SingleFragmentHostActivity) start.top();
        StandingOrderEditFragment schedule = (StandingOrderEditFragment) editor.currentFragment;
        schedule.enumSpinner.setSelection(SubscriptionPeriod.THREE_MONTHS.ordinal());
        start.waitFor(50);
        assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_standing_order_preview));
        start.until(() -> start.top() == host, 30000);
        assertEquals(SubscriptionPeriod.THREE_MONTHS, transfer.viewModel.standingOrder.subscriptionPeriod.getValue());

        TransferContext order = (TransferContext) TransferTest.send(start);
        assertEquals("STANDINGORDER", order.order.getType());
    }
}
