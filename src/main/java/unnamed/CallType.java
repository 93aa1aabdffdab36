package unnamed;

/**
 * Events of a voucher order (CallWrapper) before its authorization.
 */
public enum CallType implements StatusEvent {
    onVoucherPurchaseCall,
    onVoucherGiftCall,
    onVoucherPurchaseCallNoNetwork
}
