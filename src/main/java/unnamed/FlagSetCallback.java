/*
 * Sets the sync view model's canContinue to TRUE each time a step reports completion.
 */
package unnamed;

public class FlagSetCallback implements StepProgressPresenter.StatusProvider {

    public final SyncViewModel viewModel;

    public FlagSetCallback(final SyncViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onStepCompleted() {
        viewModel.canContinue.setValue2(Boolean.TRUE);
    }
}
