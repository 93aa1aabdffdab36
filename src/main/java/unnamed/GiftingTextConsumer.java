package unnamed;

/**
 * Hands the gift form's current input (e-mail, its repetition, sender and message) to the form's
 * state whenever one of its fields changes.
 */
public class GiftingTextConsumer implements ThrowingConsumer2<CharSequence> {
    public final VoucherGiftingFragment fragment;
    public final TransferState controller;

    public GiftingTextConsumer(VoucherGiftingFragment fragment, TransferState controller) {
        this.fragment = fragment;
        this.controller = controller;
    }

    @Override
    public void accept(CharSequence text) {
        controller.storeDetails(fragment.firstField.getText().toString(), fragment.secondField.getText().toString(),
                fragment.thirdField.getText().toString(), fragment.messageField.getText().toString());
    }
}
