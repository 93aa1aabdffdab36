package unnamed;

/**
 * Keeps the view model it was given for listener callbacks.
 */
public class ConfigHolder implements StepProgressPresenter.ProgressProvider {
    public final SyncViewModel config;

    public ConfigHolder(SyncViewModel syncViewModel) {
        this.config = syncViewModel;
    }
}
