/*
 * Routes SyncCallback events to a FormData: selection and retry both mark it accepted, cancel sets
 * enabled to true, and a message replaces its text.
 */
package unnamed;

public class ViewModelListener implements SyncCallback {
    public final FormData presenter;

    public ViewModelListener(FormData presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemSelected(AmountParseException statusCode, Integer challengeResolverType) {
        FormData.markAccepted(presenter);
    }

    @Override
    public void onCancel() {
        presenter.enabled.setValue2(true);
    }

    @Override
    public void onMessage(String message) {
        presenter.text.setValue2(message);
    }

    @Override
    public void onRetry() {
        FormData.markAccepted(presenter);
    }
}
