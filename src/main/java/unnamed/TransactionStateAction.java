package unnamed;

import de.welnezo.finanzassistent.model.Order;

public class TransactionStateAction implements ItemHandler<AuthorizationSession> {
    public final AuthorizationController owner;

    public TransactionStateAction(AuthorizationController client) {
        owner = client;
    }

    /**
     * @param client        the session client
     * @param fromState     the previous state
     * @param toState       the new state
     * @param grammarSymbol the transition symbol
     */
    @Override
    public void apply(AuthorizationSession client, NamedItem fromState, NamedItem toState, StatusEvent grammarSymbol) {
        Order order;
        synchronized (owner) {
            order = owner.order;
        }

        if (owner.authMethod == AuthType.BEST_SIGN) {
            // re-create state machine.
            owner.session = new BestSignStateMachine(owner.settings, grammarSymbol);
            if (order != null) {
                synchronized (owner.session) {
                    owner.session.order = order;
                }
            }

            ((BestSignStateMachine) owner.session).addHandler(
                        StateTransitionKey.TransitionType.FINAL_STATE_ENTER,
                    (BestSignStateMachine) owner.session, null, new FinalStateHandler(owner));
        }

        // hand the transaction data of the controller to the session
        owner.session.prepare();
        // The parameters are set after activate and before start, so the started session already
        // sees them.
        owner.session.transactionParams = owner.transactionParams;
        owner.session.transactionContext = owner.transactionContext;

        owner.session.start();

    }
}
