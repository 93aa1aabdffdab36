package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The BestSign state machine of an order: it waits for the confirmation, ends succeeded when the
 * order state says so, and a cancel that the server can no longer make ends "too late".
 */
@RunWith(RobolectricTestRunner.class)
public class BestSignAuthorizationTest {

    static BestSignStateMachine started() {
        BestSignStateMachine machine = new BestSignStateMachine(
                new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR), AuthorizationEvent.onAuthorizationOrderLoadingSucceeded);
        machine.prepare();
        machine.start();
        return machine;
    }

    @Test
    public void confirmedOrderEndsSucceeded() {
        BestSignStateMachine machine = started();
        assertEquals(BankSessionState.WAIT_BS, machine.getCurrentState());
        machine.handleEvent(ProcessStatusEvent.onPlRunning);
        assertEquals(BankSessionState.WAIT_POLL, machine.getCurrentState());
        machine.handleEvent(ProcessStatusEvent.onPlOk);
        assertEquals(BankSessionState.BS_END_SUCCEEDED, machine.getCurrentState());
        assertTrue(machine.isFinished());
        // an end state is kept whatever comes later
        machine.handleEvent(ProcessStatusEvent.onPlCancelled);
        assertEquals(BankSessionState.BS_END_SUCCEEDED, machine.getCurrentState());
    }

    @Test
    public void cancelThatCannotBeMadeEndsTooLate() {
        BestSignStateMachine machine = started();
        // without an order the server cannot be asked, so the cancel fails
        machine.handleEvent(ProcessStatusEvent.onUserCancelReq);
        assertEquals(ProcessStatusEvent.onUserCancelReq, machine.state);
        assertEquals(BankSessionState.BS_END_CANCELLED_TOO_LATE, machine.getCurrentState());
    }
}
