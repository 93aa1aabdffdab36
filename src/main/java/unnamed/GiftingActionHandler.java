package unnamed;

/**
 * Checks the gift form on a keyboard action of one of its fields; the action itself is left to
 * the field (it moves on or closes the keyboard).
 */
public class GiftingActionHandler implements Predicate<Integer> {
    public final VoucherGiftingFragment fragment;
    public final TransferState controller;

    public GiftingActionHandler(VoucherGiftingFragment fragment, TransferState controller) {
        this.fragment = fragment;
        this.controller = controller;
    }

    @Override
    public boolean test(Integer actionId) {
        controller.release();
        return false;
    }
}
