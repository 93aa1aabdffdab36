package unnamed;

/**
 * A voucher given away by e-mail (voucher/creategiveaway): a purchase plus the message, the
 * recipient's address and the sender's name.
 */
public class GiftCallRequest extends PurchaseCall {
    public final String outgoingMessage;
    public final String recipientEmail;
    public final String senderName;

    public GiftCallRequest(UserId user, String iban, String productId, String voucherValue, String outgoingMessage,
                           String recipientEmail, String senderName, OrderItem authorization) {
        super(user, iban, productId, voucherValue, authorization);
        this.outgoingMessage = outgoingMessage;
        this.recipientEmail = recipientEmail;
        this.senderName = senderName;
    }
}
