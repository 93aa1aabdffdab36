package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SyncBox flow's model as UserFlowFragment drives it: an error that the progress screen
 * hands back ends the flow at step 3 with that error's message, which UserFlowFragment passes on
 * under "extraError".
 */
@RunWith(RobolectricTestRunner.class)
public class SyncFlowTest {

    @Test
    public void progressErrorEndsTheFlowAtStepThreeWithItsMessage() {
        SyncBoxState state = new SyncBoxState();
        // flow four (from the settings) uploads nothing and holds no lock
        state.setSyncBox(new SessionData(null, null, null, 4));
        Intent result = new Intent().putExtra("extraError", new DialogMessage(null, "Synchronisation fehlgeschlagen"));
        state.syncState.setValue2(SessionDataExtras.getSyncError(result));
        state.checkSyncState();
        assertEquals(Integer.valueOf(3), state.step.getValue());
        assertTrue(state.isReady.getValue2());
        assertEquals("Synchronisation fehlgeschlagen", state.syncState.getValue().message);
    }
}
