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
        // The screen starts the next one on the loaded terms (5); the state then moves on (6), so that a return
        // shows the chosen amount instead of starting it again.
        owner.state.onNext(VoucherDetailState.Transitions.withFinalState(owner.currentState()));
    }
}
