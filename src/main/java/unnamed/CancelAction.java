package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Moves the flow to onPlCancelled, with 2 seconds given as 2000 ms. The session must be an
 * AuthorizationFlow.
 */
public class CancelAction implements ItemHandler {
  @Override
  public void apply(AuthorizationSession e, NamedItem context,
                    NamedItem item, StatusEvent evt) {
    e.handleEventDelayed(ProcessStatusEvent.onPlCancelled, TimeUnit.SECONDS.toMillis(2));
  }
}
