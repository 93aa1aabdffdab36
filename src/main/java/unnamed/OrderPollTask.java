/*
 * Polls the state of the order held by a state machine holder and turns the answer into
 * ProcessStatusEvents on that holder. apply checks the holder and, when a poll may start,
 * registers on the event bus and starts one OrderStateRequest; the result arrives on
 * onOrderStatus, which unregisters and maps the reported state to an event. The fields carry the
 * holder, the request and the start time from apply to that handler.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.AppConstants;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Order;

import java.util.concurrent.TimeUnit;

public class OrderPollTask implements ItemHandler {
    /**
     * Minimum spacing between two running-state polls.
     */
    public static final long POLL_DELAY_MS = TimeUnit.SECONDS.toMillis(3L);
    public BestSignStateMachine orderHolder;
    public long startTime;
    public LoginSessionManager2.OrderStateRequest pendingRequest;
    public Order order;
    public NamedItem callback;

    @Override
    public void apply(final AuthorizationSession session, final NamedItem first, final NamedItem second, final StatusEvent event) {
        final BestSignStateMachine holder = (BestSignStateMachine) session;
        orderHolder = holder;
        Order currentOrder;
        // The holder's order is read under the holder's own lock.
        synchronized (holder) {
            currentOrder = holder.order;
        }
        order = currentOrder;
        callback = second;
        // No poll starts when there is no order, a request is still pending, or the holder already
        // has a state.
        if (currentOrder == null) {
            int appValue = AppConstants.VALUE;
            return;
        }
        if (pendingRequest != null) {
            int appValue = AppConstants.VALUE;
            return;
        }
        if (holder.state != null) {
            int appValue = AppConstants.VALUE;
            return;
        }
        // Offline, the pending task is cleared and a connection abort is reported instead of
        // sending a request.
        if (!App.isConnected()) {
            holder.pendingTask = null;
            holder.handleEvent(ProcessStatusEvent.onPlConnAbort);
            return;
        }
        // Registration comes before the request starts, so its result event can reach
        // onOrderStatus.
        App.getEventBus().register(this);
        startTime = System.currentTimeMillis();
        (pendingRequest = App.get(LoginSessionManager2.class).new OrderStateRequest(
                holder.userId, order.getHandle(), order.getType(), AuthType.BEST_SIGN)).start();
    }

    @Dispatch(thread = EventBus.ThreadModeAsRegistered.AS_REGISTERED)
    public void onSessionClosed(BestSignFlowFinishedEvent event) {
        // Only the end of this holder's flow unregisters; finish events for other holders are
        // ignored.
        if (event.context == orderHolder){
            App.getEventBus().unregister(this);
        }
    }

    @Dispatch(thread = EventBus.ThreadModeAsRegistered.AS_REGISTERED)
    public void onOrderStatus(LoginSessionManager2.OrderStateRequest request) {
        // Results of other or earlier requests are ignored, so only the request started by apply
        // is acted on.
        if (request != pendingRequest)
        {
            return;
        }
        App.getEventBus().unregister(this);
        pendingRequest = null;
        if (request.hasError())
        {
            orderHolder.handleEvent(ProcessStatusEvent.onPlConnAbort);
            return;
        }
        OrderStateResponse status = request.getResult();
        if (!status.hasState()) {
            orderHolder.pendingTask = null;
            orderHolder.handleEvent(ProcessStatusEvent.onPlConnAbort);
            return;
        }
        switch (status.getState()) {
            case RUNNING:
                long now = System.currentTimeMillis();
                // Keeps polls at least POLL_DELAY_MS apart: a reply 1000 ms after the start waits
                // 2000 ms more, while one after 3500 ms fires onPlRunning at once.
                long timeSinceLast = POLL_DELAY_MS - (now - startTime);
                if (timeSinceLast <= 0L)
                {
                    orderHolder.handleEvent(ProcessStatusEvent.onPlRunning);
                    return;
                }
                orderHolder.handleEventDelayed(ProcessStatusEvent.onPlRunning, timeSinceLast);
                return;
            case ABORTED:
                orderHolder.handleEvent(ProcessStatusEvent.onPlSessAbort);
                return;
            case USER_CANCELLED:
                orderHolder.handleEvent(ProcessStatusEvent.onPlCancelled);
                return;
            case SUCCESS:
                // transactionId and session are set before onPlOk fires, so the end handlers
                // read them.
                orderHolder.transactionId = status.orderInfo.getTransactionId();
                orderHolder.session = status;
                orderHolder.handleEvent(ProcessStatusEvent.onPlOk);
                return;
        }
        // Reached only for states the switch does not handle.
        throw new IllegalStateException("Unexpected order state!");
    }
}
