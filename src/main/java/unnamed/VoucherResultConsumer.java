package unnamed;

/**
 * Goes on from the voucher detail screen with the loaded terms, to buying for oneself or as a
 * gift.
 */
public class VoucherResultConsumer implements ThrowingConsumer2<MessageWrapper> {
    public final DiscountSelection owner;
    public final boolean giftFlow;

    public VoucherResultConsumer(DiscountSelection owner, boolean giftFlow) {
        this.owner = owner;
        this.giftFlow = giftFlow;
    }

    @Override
    public void accept(MessageWrapper terms) {
        owner.state.onNext(VoucherDetailState.Transitions.withDisclaimer(owner.currentState(), terms.getMessage2(), giftFlow));
    }
}
