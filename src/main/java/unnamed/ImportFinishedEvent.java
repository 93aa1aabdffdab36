package unnamed;

/**
 * Posted on the app's EventBus once the initial import, or a refresh (DataImportListener), has finished
 * (StringUtils3.notifyImportFinished).
 */
public class ImportFinishedEvent {
}
