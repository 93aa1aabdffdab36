package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.ImportTask;
import unnamed.ThirdPartyImportTask.CompletionEvent;

public class AppServiceListener implements ImportTask.CompletionCallback {
  @Override
  public void onComplete(ImportTask task) {
    EventBus eventBus = App.getEventBus();
    CompletionEvent event = new CompletionEvent();
    // The event is queued through the bus's handler instead of being delivered inside this
    // callback.
    eventBus.handler.post(EventPoster.obtain(eventBus, event, null));
  }
}
