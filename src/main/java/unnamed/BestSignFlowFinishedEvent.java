/*
 * Carries a finished BestSignStateMachine as an event object; toString gives the class name, then
 * context= and the machine's own string, inside braces.
 */
package unnamed;

public class BestSignFlowFinishedEvent {
    public final BestSignStateMachine context;
    
    public BestSignFlowFinishedEvent(final BestSignStateMachine context) {
        this.context = context;
    }
    
    @Override
    public String toString() {
        final StringBuilder append = CategoryUiHelpers.newBuilder("BestSignFlowFinishedEvent{context=");
        append.append(this.context);
        append.append('}');
        return append.toString();
    }
}
