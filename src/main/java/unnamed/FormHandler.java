package unnamed;

/**
 * Outcome of the first, unforced lock request of FormData: a refused lock (400) asks the user
 * whether to force it; every other outcome is handled as for the forced request.
 */
public class FormHandler extends ViewModelListener {

    public FormHandler(FormData presenter) {
        super(presenter);
    }

    @Override
    public void onCancel() {
        presenter.flag.setValue2(true);
    }
}
