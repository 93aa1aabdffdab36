package unnamed;

/**
 * Events of a direct-debit return (RddTransition) before its authorization.
 */
public enum RddTransitionEvent implements StatusEvent {
    onRddTriggerCall,
    onRddTriggerCallNoNetwork
}
