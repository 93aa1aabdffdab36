package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.ImportTask;

public class AppServiceListener implements ImportTask.CompletionCallback {
  @Override
  public void onComplete(ImportTask task) {
    AppEventBus eventBus = App.getEventBus();
    CompletionEvent event = new CompletionEvent();
    // The event is queued through the bus's handler instead of being delivered inside this
    // callback.
    eventBus.handler.post(BusTasks.create(eventBus, event, null));
  }
}
