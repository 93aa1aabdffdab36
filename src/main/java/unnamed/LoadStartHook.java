package unnamed;

/**
 * Marks a voucher summary as working (WORKING_STATE, disabled) while its accounts load.
 */
public class LoadStartHook implements ThrowingConsumer2<Resettable> {
    public final BestSignAuthModel owner;

    public LoadStartHook(BestSignAuthModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Resettable subscription) {
        VoucherOverview state = owner.getState();
        owner.state.onNext(new VoucherOverview(2, false, null,
                state.paid, state.items, state.account,
                state.type, state.amount, state.fee,
                state.title, state.entries, state.primaryEntry,
                state.limit, state.label,
                state.note, state.code));
    }
}
