/*
 * When the step progress presenter reports completion, marks the wizard as finished by setting
 * wizardFinished on the SyncViewModel to true.
 */
package unnamed;

public class LoadingCallback implements StepProgressPresenter.Callback {
    public final SyncViewModel screen;

    public LoadingCallback(SyncViewModel screen) {
        this.screen = screen;
    }

    @Override
    public void onComplete() {
        screen.wizardFinished.setValue2(Boolean.TRUE);
    }
}
