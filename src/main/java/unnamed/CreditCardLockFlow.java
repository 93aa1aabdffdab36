package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BestSign flow for a permanent card lock: trigger call, then status check, with completion
 * reported to analytics.
 */
public class CreditCardLockFlow
    extends AuthorizationController
{
    public final ParcelableItem lockParams;

    public CreditCardLockFlow(ParcelableItem model)
    {
        super(FlowCategory.CARD_LOCK, AuthType.BEST_SIGN, model.header);
        this.lockParams = model;

        StateMachine.Phase phase = StateMachine.Phase.STATE_ENTER;
        registerHandler(phase, this, CcaPermanentLockState.CCA_PERMANENT_LOCK_TRIGGER_CALL, new TriggerLockCallHandler());
        registerHandler(phase, this, CcaPermanentLockState.CCA_PERMANENT_LOCK_CHECK_STATUS, new CheckLockStatusHandler());
        // Fixed at construction; selected is reported as whether a new card was requested.
        boolean newCard = model.selected;
        registerHandler(phase, this, AuthorizationStatus.END_OK, new LockEndListener(newCard));
        // A cancellation that came too late is tracked exactly like END_OK.
        registerHandler(phase, this, AuthorizationStatus.END_CANCELLED_TOO_LATE, new LockEndListener(newCard));
    }

    public class LockEndListener implements ItemHandler<AuthorizationSession>
    {

        public boolean newCard;

        public LockEndListener(boolean replace)
        {
            this.newCard = replace;
        }

        @Override
        public void apply(AuthorizationSession authModel, NamedItem from, NamedItem event, StatusEvent statusEvent)
        {
            // Payload e.g. {"kind_of_lock":"endgültig","new_card":"ja"}. String values make put
            // not throw here.
            JSONObject obj = new JSONObject();

            try {
                obj.put("kind_of_lock", "endg\u00fcltig");
                obj.put("new_card", newCard ? "ja" : "nein");
            } catch (JSONException ignore) { }

            String analyticsValue = obj.toString();
            EventTracker.getInstance().trackEvent("BestSign Kreditkarte Sperren", analyticsValue);
        }
    }
}
