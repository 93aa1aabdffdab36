package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

/**
 * A standing order (E2): the transfer form's date row opens the standing-order editor, whose
 * interval comes back to the form; sent, it is created at the stand-in bank as a standing order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSSLCertificateSocketFactory.class, ShadowSpinnerSelection.class})
public class StandingOrderTest {

    @Test
    public void scheduledTransferIsCreatedAsStandingOrder() throws Exception {
        SingleFragmentHostActivity host = TransferTest.openFilledForm();
        TransferFragment transfer = (TransferFragment) host.currentFragment;

        transfer.dateRow.performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        SingleFragmentHostActivity editor = Robolectric.buildActivity(SingleFragmentHostActivity.class, edit).setup().get();
        StandingOrderEditFragment schedule = (StandingOrderEditFragment) editor.currentFragment;
        schedule.enumSpinner.setSelection(SubscriptionPeriod.THREE_MONTHS.ordinal());
        StandInHome.settle(50);
        assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_standing_order_preview));
        shadowOf(host).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        StandInHome.settle(50);
        assertEquals(SubscriptionPeriod.THREE_MONTHS, transfer.viewModel.standingOrder.subscriptionPeriod.getValue());

        TransferContext order = (TransferContext) TransferTest.send(host);
        assertEquals("STANDINGORDER", order.order.getType());
    }
}
