package unnamed;

/**
 * The events of a credit card charge before its authorization: start the trigger call, or find
 * no network for it.
 */
public enum CcaChargeEvent implements StatusEvent {
    onCcaChargeTriggerCall,
    onCcaChargeTriggerCallNoNetwork,
}
