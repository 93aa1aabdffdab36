package unnamed;

/**
 * States of a money transfer before its authorization: created, then the order is being created.
 */
public enum TransferStep implements NamedItem {
    UEB_INIT,
    UEB_ORDER_LOADING
}
