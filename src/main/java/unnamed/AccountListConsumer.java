package unnamed;

import java.util.List;

/**
 * Publishes the accounts a voucher can be paid from (ACCOUNTS_LOADED_STATE, the first one
 * chosen), or NO_ACCOUNT_AVAILABLE_ERROR_STATE when there is none.
 */
public class AccountListConsumer implements ThrowingConsumer2<List<GiroAccount>> {
    public final BestSignAuthModel owner;

    public AccountListConsumer(BestSignAuthModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(List<GiroAccount> accounts) {
        VoucherOverview state = owner.getState();
        boolean none = accounts == null || accounts.isEmpty();
        owner.state.onNext(new VoucherOverview(none ? 6 : 3, true, null,
                state.paid, accounts, none ? null : accounts.get(0),
                state.type, state.amount, state.fee,
                state.title, state.entries, state.primaryEntry,
                state.limit, state.label,
                state.note, state.code));
    }
}
