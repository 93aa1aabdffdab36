package unnamed;

import android.view.inputmethod.EditorInfo;

/**
 * Stores the voucher details when the "done" editor action fires.
 */
public class SaveOnActionPredicate implements Predicate {

    public final VoucherGiftingFragment form;
    public final RetryController presenter;

    /**
     * Instance constructor.
     *
     * @param form the form
     * @param presenter the presenter
     */
    public SaveOnActionPredicate(VoucherGiftingFragment form, RetryController presenter) {
        this.form = form;
        this.presenter = presenter;
    }

    @Override
    public boolean test(Object o) throws Exception {
        // Only the done action stores the four fields; the cast assumes every tested object is an
        // InputEvent.
        if (((InputEvent) o).actionId() == EditorInfo.IME_ACTION_DONE) {

            presenter.storeDetails(form.firstField.getText().toString(), form.secondField.getText().toString(),
                    form.thirdField.getText().toString(), form.messageField.getText().toString());
            presenter.release();
        }

        // Returns false for every event, the done action included.
        return false;
    }
}
