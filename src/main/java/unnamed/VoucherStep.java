package unnamed;

/**
 * States of a voucher order before its authorization: created, then the order is being created.
 */
public enum VoucherStep implements NamedItem {
    VOUCHER_INIT,
    VOUCHER_ORDER_LOADING
}
