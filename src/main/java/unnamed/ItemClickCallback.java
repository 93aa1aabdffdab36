package unnamed;

/**
 * The screen that the voucher adapters hand a tapped voucher to (VoucherListFragment).
 */
public interface ItemClickCallback {
}
