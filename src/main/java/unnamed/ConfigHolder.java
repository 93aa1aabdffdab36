package unnamed;

/**
 * Keeps the view model it was given for listener callbacks.
 */
public class ConfigHolder implements StepProgressPresenter.Listener {
    public final SyncViewModel config;

    public ConfigHolder(SyncViewModel syncViewModel) {
        this.config = syncViewModel;
    }
}
