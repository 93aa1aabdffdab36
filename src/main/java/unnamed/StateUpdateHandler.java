package unnamed;

public class StateUpdateHandler implements ResultListener5 {
    public final ScaStepHost viewModel;

    public StateUpdateHandler(NetworkRequester scaApi, ScaStepHost viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(AmountParseException statusCode) {
        // viewModel must be a ComponentHolder2, or this cast throws.
        ScaStepState state = ((ComponentHolder2) viewModel).holder;
        state.visible.setValue2(true);
    }

    @Override
    public void onResponse(int event, Object data) {

        // Only event 201 carries a ConsentResponse; every other event code marks the step failed.
        if (event == 201) {

            ConsentResponse consentResponse = (ConsentResponse) data;
            ScaStepState state = ((ComponentHolder2) viewModel).holder;
            ScaStepData current = state.stepData.getValue();
            // Keeps stepId and stepState, taking label and value from the response; the current
            // step data must not be null.
            state.stepData.setValue2(new ScaStepData(current.stepId, consentResponse.label, consentResponse.value, current.stepState));
            state.confirmedStepData.setValue2(state.stepData.getValue2());

        } else {

            ScaStepState state = ((ComponentHolder2) viewModel).holder;
            state.failed.setValue2(true);

        }

    }

}
