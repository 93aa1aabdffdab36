/*
 * Drives one BestSign authorization flow for a user as an OrderTask state machine; the constructor
 * wires every handler to a state entry or a process event. Entering BS_INITIAL registers a
 * broadcast callback once and then feeds the stored StatusEvent into the machine. The final-state
 * entry handler unregisters that callback and posts BestSignFlowFinishedEvent on the app event
 * bus. The three waiting states share one OrderPollTask, the cancelling, cancel-succeeded and
 * close states each get their own handler, and process events go to DefaultProcessHandler
 * instances.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import de.welnezo.finanzassistent.core.App;

public class BestSignStateMachine
extends OrderTask {
    public BsmCallbackHandler callback;
    public OrderStateResponse session;
    /**
     * These two fields are volatile, so a value written on one thread is seen by reads on other
     * threads without locking.
     */
    public volatile ProcessStatusEvent state = null;
    public volatile String transactionId = null;
    /**
     * This is the event fed back into the machine each time it enters BS_INITIAL.
     */
    public final StatusEvent stateData;

    public BestSignStateMachine(UserId userId, StatusEvent statusEvent) {
        super(MachineDefaults.DEFAULT, userId);
        this.stateData = statusEvent;
        BankSessionState initialState = BankSessionState.BS_INITIAL;
        ItemHandler enterHandler = new ItemHandler(){

            @Override
            public void apply(AuthorizationSession authorizationSession, NamedItem from, NamedItem to, StatusEvent event) {
                AuthorizationSession target = (BestSignStateMachine) authorizationSession;
                BestSignStateMachine machine = BestSignStateMachine.this;
                // The null check means only one callback is registered at a time; re-entering
                // BS_INITIAL while a callback exists adds no duplicate.
                if (machine.callback == null) {
                    machine.callback = new BsmCallbackHandler(target);
                    App.get(BestSignBroadcastUtil.class).addCallback(BestSignStateMachine.this.callback);
                }
                target.handleEvent(BestSignStateMachine.this.stateData);
            }
        };
        StateTransitionKey.TransitionType stateEnter = StateTransitionKey.TransitionType.STATE_ENTER;
        this.addHandler(stateEnter, this, initialState, enterHandler);
        ItemHandler finalHandler = new ItemHandler(){

            @Override
            public void apply(AuthorizationSession authorizationSession, NamedItem from, NamedItem to, StatusEvent event) {
                BestSignStateMachine machine = (BestSignStateMachine) authorizationSession;
                // Removal runs while holding the BestSignBroadcastUtil object's monitor. The field
                // is cleared afterwards, so a later BS_INITIAL entry creates and registers a fresh
                // callback.
                if (BestSignStateMachine.this.callback != null) {
                    BestSignBroadcastUtil bestSignBroadcastUtil = App.get(BestSignBroadcastUtil.class);
                    BsmCallbackHandler callback = BestSignStateMachine.this.callback;
                    synchronized (bestSignBroadcastUtil) {
                        Intrinsics.checkNotNull(callback, "callback");
                        bestSignBroadcastUtil.callbacks.remove(callback);
                    }
                    BestSignStateMachine.this.callback = null;
                }
                // The finished event is posted whether or not a callback had been registered.
                App.getEventBus().post(new BestSignFlowFinishedEvent(machine));
            }
        };
        this.addHandler(StateTransitionKey.TransitionType.FINAL_STATE_ENTER, this, null, finalHandler);
        // One instance serves WAIT_BS, BSM_RUN and WAIT_POLL, so any state it keeps is shared
        // across those three states.
        OrderPollTask pollTask = new OrderPollTask();
        this.addHandler(stateEnter, this, BankSessionState.WAIT_BS, pollTask);
        this.addHandler(stateEnter, this, BankSessionState.BSM_RUN, pollTask);
        this.addHandler(stateEnter, this, BankSessionState.WAIT_POLL, pollTask);
        this.addHandler(stateEnter, this, BankSessionState.BS_AUTHORIZATION_CANCELLING, new AuthorizationCancellingHandler());
        this.addHandler(stateEnter, this, BankSessionState.BS_AUTHORIZATION_CANCELLING_SUCCEEDED, new CancelAction());
        this.addHandler(stateEnter, this, BankSessionState.WAIT_BS_CLOSE, new WaitBsCloseHandler());
        // For onBsmOk this handler only calls trackSimpleEvent; it makes no state change of its
        // own.
        this.addHandler(ProcessStatusEvent.onBsmOk, new ValueDeliverer(){

            @Override
            public void deliver(AuthorizationSession authorizationSession, StatusEvent event) {
                EventTracker.getInstance().trackSimpleEvent("bestsign-confirm-out-app");
            }
        });
        // Each event in DefaultProcessHandler.events gets its own new handler instance.
        for (ProcessStatusEvent processStatusEvent : DefaultProcessHandler.events) {
            this.addHandler(processStatusEvent, new DefaultProcessHandler());
        }
    }

    @Override
    public String describe() {
        // Returns null until transactionId has been assigned.
        return this.transactionId;
    }
}
