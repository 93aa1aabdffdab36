package unnamed;

public class FormSubmitPredicate implements Predicate {
    public final VoucherGiftingFragment form;
    public final TransferState submitter;

    public FormSubmitPredicate(VoucherGiftingFragment form, TransferState submitter) {
        this.form = form;
        this.submitter = submitter;
    }

    @Override
    public boolean test(Object event) throws Exception {
        // action code 5 submits the entered details
        if (((EditorActionEvent) event).actionId() == 5) {
            // Only action 5 stores the four field texts; the event must be an EditorActionEvent or
            // the cast throws.
            submitter.storeDetails(
                form.firstField.getText().toString(),
                form.secondField.getText().toString(),
                form.thirdField.getText().toString(),
                form.messageField.getText().toString()
            );
            submitter.release();
        }
        // Always false, so no event ever passes this filter.
        return false;
    }
}
