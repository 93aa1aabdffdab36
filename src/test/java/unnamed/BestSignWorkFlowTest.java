package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The in-app BestSign registration goes on where it stopped after a restart, and a registered device
 * that has lost its token data is forgotten and sent back to the setup tour.
 */
@RunWith(RobolectricTestRunner.class)
public class BestSignWorkFlowTest {

    @Test
    public void registrationSurvivesRestartAndLostTokenSendsBackToTour() throws Exception {
        BestSignWorkFlow flow = new BestSignWorkFlow();
        List<ToggleState> flowEvents = new ArrayList<>();
        flow.liveData.getFlowEventsLive().observeForever(e -> { if (e != null) flowEvents.add(e); });

        flow.startDeviceActivation("reg-info", "mobileTAN 0170", "user1");
        assertTrue(flowEvents.get(0) instanceof ToggleState.SecondToggle);

        BestSignWorkFlow restarted = new BestSignWorkFlow();
        assertEquals(RegistrationState.WAITING_FOR_MTAN, restarted.getRegistrationState());
        assertEquals("mobileTAN 0170", restarted.getMtanMethodNamePref());

        restarted.setInAppIdentifier("dev-1");
        restarted.selectInAppBestSign();
        assertEquals(RegistrationState.REGISTERED, restarted.getRegistrationState());

        List<EntryRoute> routes = new ArrayList<>();
        restarted.liveData.getInitEventsLive().observeForever(r -> { if (r != null) routes.add(r); });
        BestSignDevice device = new BestSignDevice("dev-1", "gueltig", true, "Phone", "fv-1");
        BestSignAuthDevicesWrapper wrapper = new BestSignAuthDevicesWrapper(
                new BestSignAuthDevices("bestsign", new ArrayList<>(Collections.singletonList(device)), new ArrayList<>()));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                restarted.processAuthDevicesForRegistrations(wrapper, FenbeVexServiceManager.getInstance(), false, false,
                        ScreenState.ModeTwo.INSTANCE, continuation));

        assertEquals(RegistrationState.INITIAL, restarted.getRegistrationState());
        assertEquals(ScreenState.ModeThree.INSTANCE, routes.get(routes.size() - 1).entryPoint);
    }
}
