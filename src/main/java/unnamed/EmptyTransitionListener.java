package unnamed;

/**
 * All five callbacks do nothing; subclasses override only the events they need.
 */
public class EmptyTransitionListener implements Transition.Listener {
    @Override // unnamed.Transition.Listener
    public void onFinished(Transition transition) {
    }

    @Override // unnamed.Transition.Listener
    public void onStopped(Transition transition) {
    }

    @Override // unnamed.Transition.Listener
    public void onStarted(Transition transition) {
    }

    @Override // unnamed.Transition.Listener
    public void onDetached(Transition transition) {
    }

    @Override // unnamed.Transition.Listener
    public void onAttached(Transition transition) {
    }
}
