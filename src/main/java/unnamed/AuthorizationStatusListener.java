/*
 * Passes authorization-order loading results on to the controller's session. Success is forwarded
 * as the same event, and failure is turned into onPlConnAbort.
 */
package unnamed;

public class AuthorizationStatusListener implements ValueDeliverer {
    public final AuthorizationController controller;

    public AuthorizationStatusListener(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void deliver(AuthorizationSession source, StatusEvent event) {
        // Events are dropped when the controller is finished, is in any status other than
        // AUTHORIZATION, or has no session. Any other event is dropped as well.
        if (!this.controller.isFinished() && this.controller.getStatus() == AuthorizationStatus.AUTHORIZATION) {
            if (event == AuthorizationEvent.onAuthorizationOrderLoadingSucceeded && this.controller.session != null) {
                this.controller.session.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded);
            } else if (event == AuthorizationEvent.onAuthorizationOrderLoadingFailed && this.controller.session != null) {
                this.controller.session.handleEvent(ProcessStatusEvent.onPlConnAbort);
            }
        }
    }
}
