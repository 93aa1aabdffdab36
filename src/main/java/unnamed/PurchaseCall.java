package unnamed;

/**
 * A voucher purchase to send (voucher/createpurchase): the paying account's IBAN, the product, its
 * value and the device that authorizes it.
 */
public class PurchaseCall {
    public final UserId user;
    public final String iban;
    public final String productId;
    public final String voucherValue;
    public final OrderItem authorization;

    public PurchaseCall(UserId user, String iban, String productId, String voucherValue, OrderItem authorization) {
        this.user = user;
        this.iban = iban;
        this.productId = productId;
        this.voucherValue = voucherValue;
        this.authorization = authorization;
    }
}
