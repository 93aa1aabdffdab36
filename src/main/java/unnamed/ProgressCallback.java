/*
 * Step progress callback that sets the view model's canContinue value to true on completion.
 */
package unnamed;

public class ProgressCallback implements StepProgressPresenter.Callback {

    public final SyncViewModel viewModel;

    public ProgressCallback(SyncViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete() {
        this.viewModel.canContinue.setValue2(Boolean.TRUE);
    }
}
