package unnamed;

/**
 * Cancels the voucher list's running request when its progress dialog is dismissed.
 */
public class ProgressDismissHandler implements ThrowingConsumer2<Object> {
    public final VoucherListFragment fragment;

    public ProgressDismissHandler(VoucherListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object dismissed) {
        ((VoucherListViewModel) fragment.viewModel).cancel();
    }
}
