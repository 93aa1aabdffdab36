package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.welnezo.finanzassistent.core.App;

/**
 * K3: an mTAN sent for the device activation. A wrong one is counted and can't be sent again; a right
 * one registers the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MTanApprovalTest {

    @Test
    public void wrongTanIsCountedAndBlockedRightTanRegisters() {
        BestSignWorkFlow flow = new BestSignWorkFlow();
        App.register(BestSignWorkFlow.class, flow);
        flow.startDeviceActivation("reg-info", "mobileTAN 0170", "user1");

        final List<String> sent = new ArrayList<>();
        final boolean[] right = {false};
        MTanApprovalViewModel vm = new MTanApprovalViewModel(mtan -> {
            sent.add(mtan);
            if (right[0]) {
                return new DeferredCallable<>(() -> new Result<LegitimateState>(new LegitimateState("reg-info-2", "dev-9")));
            }
            return new ErrorFlowable<>(() -> new AmountParseException("1006", "TAN falsch"));
        });
        List<DeviceStatus> events = new ArrayList<>();
        vm.getMtanEvents().observeForever(e -> events.add(e.getContentIfNotHandled()));
        vm.getCombinedState().observeForever(enabled -> { });

        vm.getErrorMessage().setValue("123456");
        assertTrue(vm.getCombinedState().getValue());
        vm.onMTanApproval(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof DeviceStatus.ErrorState);
        assertEquals("TAN falsch", events.get(0).text);
        assertEquals(1, flow.getWrongMTanTriesPref());
        assertFalse(vm.getCombinedState().getValue());
        assertNotEquals(RegistrationState.REGISTERED, flow.getRegistrationState());

        right[0] = true;
        vm.getErrorMessage().setValue("654321");
        vm.onMTanApproval(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, sent.size());
        assertTrue(events.get(1) instanceof DeviceStatus.DeviceSelected);
        assertEquals("user1", events.get(1).text);
        assertEquals(RegistrationState.REGISTERED, flow.getRegistrationState());
        assertEquals("dev-9", flow.getInAppBestSignIdentifier());
    }
}
