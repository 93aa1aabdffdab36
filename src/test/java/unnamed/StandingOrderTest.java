package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.start.Start;

/**
 * A standing order from the launcher: the transfer form's date row opens the standing-order editor, whose interval
 * comes back to the form; sent and signed, it is created at the stand-in bank as a standing order, whose first execution
 * (the editor's first date, two days ahead) has not come yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StandingOrderTest {

    @Test
    public void scheduledTransferIsCreatedAsStandingOrder() throws Exception {
        Start start = TransferTest.blankForm();
        TransferTest.fill(start, "20,00", "Miete " + System.currentTimeMillis());
        Activity host = start.top();
        TransferFragment transfer = TransferTest.form(start);

        start.run("click:date_picker_row");
        start.until(() -> start.top() instanceof SingleFragmentHostActivity editing && editing.currentFragment instanceof StandingOrderEditFragment, 30000);
        StandingOrderEditFragment schedule = (StandingOrderEditFragment) ((SingleFragmentHostActivity) start.top()).currentFragment;
        schedule.enumSpinner.setSelection(SubscriptionPeriod.THREE_MONTHS.ordinal());
        start.run("wait:50; menu:menu_standing_order_preview");
        start.until(() -> start.top() == host, 30000);
        assertEquals(SubscriptionPeriod.THREE_MONTHS, transfer.viewModel.standingOrder.subscriptionPeriod.getValue());

        BigDecimal before = TransferTest.balance();
        TransferContext order = (TransferContext) TransferTest.send(start);
        assertEquals("STANDINGORDER", order.order.getType());
        assertEquals(0, before.compareTo(TransferTest.balance()));
    }
}
