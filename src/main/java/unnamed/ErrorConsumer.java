package unnamed;

/**
 * Goes on from the voucher detail screen without the terms when they could not be loaded; the
 * next screen then shows its own text.
 */
public class ErrorConsumer implements ThrowingConsumer2<Throwable> {
    public final DiscountSelection owner;
    public final boolean giftFlow;

    public ErrorConsumer(DiscountSelection owner, boolean giftFlow) {
        this.owner = owner;
        this.giftFlow = giftFlow;
    }

    @Override
    public void accept(Throwable error) {
        owner.state.onNext(VoucherDetailState.Transitions.withDisclaimer(owner.currentState(), null, giftFlow));
        // As with the terms: past the started screen, so that a return shows the chosen amount.
        owner.state.onNext(VoucherDetailState.Transitions.withFinalState(owner.currentState()));
    }
}
