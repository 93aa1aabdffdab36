package unnamed;

/**
 * Posted on the app event bus by an AuthorizationSession for each state it enters or leaves.
 */
public class Event3 {
    public final StateTransitionKey.TransitionType transitionType;
    public final AuthorizationSession session;
    public final NamedItem state;

    public Event3(StateTransitionKey.TransitionType transitionType, AuthorizationSession session, NamedItem state) {
        this.transitionType = transitionType;
        this.session = session;
        this.state = state;
    }
}
