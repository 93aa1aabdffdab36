package unnamed;

/**
 * Checks the gift form when one of its fields loses the focus.
 */
public class GiftingFocusConsumer implements ThrowingConsumer2<Boolean> {
    public final VoucherGiftingFragment fragment;
    public final TransferState controller;

    public GiftingFocusConsumer(VoucherGiftingFragment fragment, TransferState controller) {
        this.fragment = fragment;
        this.controller = controller;
    }

    @Override
    public void accept(Boolean hasFocus) {
        if (!hasFocus) {
            controller.release();
        }
    }
}
