package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of a BestSign authorization (MachineDefaults' flow run by an AuthorizationSession): it
 * waits for the confirmation while the order state is polled, ends as the order state says, a
 * cancel goes through the server, and an end state stays; the app's BestSignStateMachine, which has no
 * order to cancel, ends too late.
 */
@RunWith(RobolectricTestRunner.class)
public class BestSignFlowTest {

    static AuthorizationSession started(final List<NamedItem> entered) {
        AuthorizationSession session = new AuthorizationSession(MachineDefaults.DEFAULT);
        session.addHandler(StateTransitionKey.TransitionType.ANY_STATE_ENTER, session, null, new ItemHandler<AuthorizationSession>() {
            @Override
            public void apply(AuthorizationSession s, NamedItem from, NamedItem to, StatusEvent event) {
                entered.add(to);
            }
        });
        session.prepare();
        session.start();
        session.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded);
        return session;
    }

    @Test
    public void confirmedOrderEndsSucceededAndStaysThere() {
        List<NamedItem> entered = new ArrayList<>();
        AuthorizationSession session = started(entered);
        assertEquals(BankSessionState.WAIT_BS, session.getCurrentState());
        // a running order is polled again: the waiting state is entered anew
        session.handleEvent(ProcessStatusEvent.onPlRunning);
        session.handleEvent(ProcessStatusEvent.onPlRunning);
        assertEquals(BankSessionState.WAIT_POLL, session.getCurrentState());
        assertEquals(4, entered.size());
        session.handleEvent(ProcessStatusEvent.onPlOk);
        assertEquals(BankSessionState.BS_END_SUCCEEDED, session.getCurrentState());
        assertTrue(session.isFinished());
        session.handleEvent(ProcessStatusEvent.onPlCancelled);
        assertEquals(BankSessionState.BS_END_SUCCEEDED, session.getCurrentState());
    }

    @Test
    public void orderDoneWhileDialogOpenWaitsForTheDialog() {
        AuthorizationSession session = started(new ArrayList<NamedItem>());
        session.handleEvent(ProcessStatusEvent.onBsmStart);
        session.handleEvent(ProcessStatusEvent.onPlOk);
        assertEquals(BankSessionState.WAIT_BS_CLOSE, session.getCurrentState());
        assertFalse(session.isFinished());
        session.handleEvent(ProcessStatusEvent.onBsmOk);
        assertEquals(BankSessionState.BS_END_SUCCEEDED, session.getCurrentState());
    }

    @Test
    public void cancelGoesThroughTheServer() {
        AuthorizationSession cancelled = started(new ArrayList<NamedItem>());
        cancelled.handleEvent(ProcessStatusEvent.onUserCancelReq);
        assertEquals(BankSessionState.BS_AUTHORIZATION_CANCELLING, cancelled.getCurrentState());
        // the order state keeps being ignored while the server cancels
        cancelled.handleEvent(ProcessStatusEvent.onPlOk);
        assertEquals(BankSessionState.BS_AUTHORIZATION_CANCELLING, cancelled.getCurrentState());
        cancelled.handleEvent(ProcessStatusEvent.onBsAuthorizationCancellingSucceeded);
        cancelled.handleEvent(ProcessStatusEvent.onPlCancelled);
        assertEquals(BankSessionState.BS_END_CANCELLED, cancelled.getCurrentState());

        AuthorizationSession tooLate = started(new ArrayList<NamedItem>());
        tooLate.handleEvent(ProcessStatusEvent.onBsmCancelReq);
        tooLate.handleEvent(ProcessStatusEvent.onBsAuthorizationCancellingFailed);
        assertEquals(BankSessionState.BS_END_CANCELLED_TOO_LATE, tooLate.getCurrentState());
    }

    @Test
    public void cancelThatCannotBeMadeEndsTooLate() {
        BestSignStateMachine machine = new BestSignStateMachine(
                new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR), AuthorizationEvent.onAuthorizationOrderLoadingSucceeded);
        machine.prepare();
        machine.start();
        assertEquals(BankSessionState.WAIT_BS, machine.getCurrentState());
        // without an order the server cannot be asked, so the cancel fails
        machine.handleEvent(ProcessStatusEvent.onUserCancelReq);
        assertEquals(ProcessStatusEvent.onUserCancelReq, machine.state);
        assertEquals(BankSessionState.BS_END_CANCELLED_TOO_LATE, machine.getCurrentState());
    }

    @Test
    public void anEventFiredWhileAnEventFromAnotherThreadIsHandledWaitsForIt() throws Exception {
        List<NamedItem> entered = new ArrayList<>();
        final AuthorizationSession session = started(entered);
        session.addHandler(StateTransitionKey.TransitionType.STATE_ENTER, session, BankSessionState.BSM_RUN, new ItemHandler<AuthorizationSession>() {
            @Override
            public void apply(AuthorizationSession s, NamedItem from, NamedItem to, StatusEvent event) {
                s.handleEvent(ProcessStatusEvent.onBsmOk);
            }
        });
        session.workHandler = new Handler(Looper.getMainLooper());
        Thread other = new Thread(() -> session.handleEvent(ProcessStatusEvent.onBsmStart));
        other.start();
        other.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(BankSessionState.BS_INITIAL, BankSessionState.WAIT_BS, BankSessionState.BSM_RUN,
                BankSessionState.WAIT_POLL), entered);
    }
}
