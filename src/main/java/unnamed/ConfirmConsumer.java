package unnamed;

import java.util.List;

/**
 * Takes the BestSign devices loaded on confirming a voucher summary and publishes them for the
 * device choice (AUTH_DEVICE_LIST_STATE).
 */
public class ConfirmConsumer implements ThrowingConsumer2<List<OrderItem>> {
    public final BestSignAuthModel owner;

    public ConfirmConsumer(BestSignAuthModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(List<OrderItem> devices) {
        VoucherOverview state = owner.getState();
        owner.state.onNext(new VoucherOverview(9, true, null,
                state.paid, state.items, state.account,
                state.type, state.amount, state.fee,
                state.title, devices, state.primaryEntry,
                state.limit, state.label,
                state.note, state.code));
    }
}
