package unnamed;

public class StateUpdateHandler implements ResultListener5 {
    public final ComponentCallback viewModel;

    public StateUpdateHandler(NetworkRequester scaApi, ComponentCallback viewModel) {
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

        // Only event 201 carries a RepositoryResponse; every other event code marks the step failed.
        if (event == 201) {

            RepositoryResponse consentResponse = (RepositoryResponse) data;
            ScaStepState state = ((ComponentHolder2) viewModel).holder;
            SessionData current = state.accountValue.getValue();
            // Keeps userId and flowMode, taking repositoryId and lockToken from the response; the current
            // step data must not be null.
            state.accountValue.setValue2(new SessionData(current.userId, consentResponse.repositoryId, consentResponse.lockToken, current.flowMode));
            state.secondaryValue.setValue2(state.accountValue.getValue2());

        } else {

            ScaStepState state = ((ComponentHolder2) viewModel).holder;
            state.flagD.setValue2(true);

        }

    }

}
