/*
 * Runs a card charge as a state flow with authorization. The shared FLOW goes from the init step
 * to a trigger call, then, depending on the loading result, to authorization, a no-network end or
 * a generic-error end. Each instance hooks a CcaChargeOrderHandler to entering the trigger call
 * and a CreditCardChargeAction to entering END_OK or END_CANCELLED_TOO_LATE.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

public class CreditCardChargeFlow extends AuthorizationController {

    public static class CreditCardChargeAction implements ItemHandler<AuthorizationSession> {
        public final MapMarkerInfo params;

        public CreditCardChargeAction(MapMarkerInfo params) {
            this.params = params;
        }

        @Override
        public void apply(AuthorizationSession context, NamedItem lastItem, NamedItem currentItem, StatusEvent userEvent) {
            EventTracker.getInstance().trackSimpleEvent("BestSign Kreditkarte aufladen");
            ReminderContext reminderContext = App.get(ReminderContext.class);
            new CcaChargedMessage(this.params.title, AmountFormatter.formatAmount(Double.valueOf(Double.valueOf(this.params.value).doubleValue()))).saveMessage(reminderContext);
        }
    }

    /**
     * Built once when the class loads and shared by every instance, while handlers are added per
     * instance.
     */
    public static final StateFlow FLOW = createFlow();

    public final MapMarkerInfo params;

    public CreditCardChargeFlow(MapMarkerInfo params) {
        super(FLOW, AuthType.BEST_SIGN, params.position);
        this.params = params;

        addHandler(StateTransitionKey.TransitionType.STATE_ENTER, this, CcaChargeStep.CCA_CHARGE_TRIGGER_CALL, new CcaChargeOrderHandler());
        addHandler(StateTransitionKey.TransitionType.STATE_ENTER, this, AuthorizationStatus.END_OK, new CreditCardChargeAction(params));
        addHandler(StateTransitionKey.TransitionType.STATE_ENTER, this, AuthorizationStatus.END_CANCELLED_TOO_LATE, new CreditCardChargeAction(params));
    }

    public static StateFlow createFlow() {
        StateFlow.FlowBuilder builder = new StateFlow.FlowBuilder();
        builder.startState = CcaChargeStep.CCA_CHARGE_INIT;
        builder.from(CcaChargeStep.CCA_CHARGE_INIT).onEvent(CcaChargeEvent.onCcaChargeTriggerCall).to(CcaChargeStep.CCA_CHARGE_TRIGGER_CALL);
        builder.from(CcaChargeStep.CCA_CHARGE_TRIGGER_CALL).onEvent(CcaChargeEvent.onCcaChargeTriggerCallNoNetwork).to(AuthorizationStatus.END_NO_NETWORK);
        builder.from(CcaChargeStep.CCA_CHARGE_TRIGGER_CALL).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded).to(AuthorizationStatus.AUTHORIZATION);
        builder.from(CcaChargeStep.CCA_CHARGE_TRIGGER_CALL).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed).to(AuthorizationStatus.END_AUTHORIZATION_GENERIC_ERROR);
        return withAuthorization(builder).build();
    }

}
