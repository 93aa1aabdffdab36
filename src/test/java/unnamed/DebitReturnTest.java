package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.welnezo.finanzassistent.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

/**
 * Return a direct debit (D5) the way TransactionDetailFragment.triggerRetrodebit starts it: the
 * trigger call creates the return order on the stand-in bank server, and the transition that
 * TransitionRunner holds under its id moves on to the authorization.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class DebitReturnTest {

    @Test
    public void triggerCallCreatesTheReturnOrderForAuthorization() throws Exception {
        UserId user = new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR);
        assertTrue(App.get(LoginSessionManager2.class).performLogin(user, EncryptedString.fromString("12345")).isSuccess());
        OrderItem device = new OrderItem("device-1", "Mein Telefon", AuthType.BEST_SIGN, new Date());
        RddTransition transition = new RddTransition(new TransactionData(user, "1234567890", "tx-1", new Date(), device));

        TransitionRunner runner = App.get(TransitionRunner.class);
        transition.prepare();
        runner.startThreads();
        transition.workHandler = runner.transitionHandler;
        transition.callbackHandler = runner.callbackHandler;
        int id = TransitionRunner.idCounter.incrementAndGet();
        runner.transitions.put(id, new TransferEntry<AuthorizationPurpose, AuthorizationController>(AuthorizationPurpose.RETURN_DEBIT, transition));
        transition.addListener(runner.completionListener);
        transition.start();
        transition.handleEvent(RddTransitionEvent.onRddTriggerCall);

        long end = System.currentTimeMillis() + 10000;
        while (transition.order == null && !transition.isFinished() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertSame(transition, runner.getTransition(id));
        assertNotNull(transition.errorMessage, transition.order);
        assertEquals("DEBITRETURN", transition.order.getType());
    }
}
