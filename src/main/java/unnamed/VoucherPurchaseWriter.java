/*
 * Builds one VoucherPurchase from the CallWrapper given at construction and inserts it through
 * VoucherPurchaseDao. apply ignores its session argument. All data comes from the stored request:
 * its session's order info, its purchase call and its optional gift request.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.VoucherPurchase;
import de.welnezo.finanzassistent.model.VoucherPurchaseDao;

import java.util.Date;

/**
 * Stores a local VoucherPurchase record from the request's session and purchase or gift data.
 */
public class VoucherPurchaseWriter implements ItemHandler<AuthorizationSession> {
    public final CallWrapper request;

    public VoucherPurchaseWriter(CallWrapper request) {
        this.request = request;
    }

    @Override
    public void apply(AuthorizationSession session, NamedItem openState, NamedItem closeState, StatusEvent event) {
        CallWrapper voucherPurchaseRequest = this.request;

        OrderTask axRequest = voucherPurchaseRequest.session;
        // Nothing is written while the request has no session.
        if (axRequest == null) {
            return;
        }

        // The session is cast to the type that carries orderInfo; any other OrderTask type throws
        // ClassCastException.
        OrderStateResponse.OrderInfo authorizationSession = ((BestSignStateMachine) axRequest).session.orderInfo;
        PurchaseCall purchase = voucherPurchaseRequest.purchaseRequest;
        GiftCallRequest giftCallRequest = voucherPurchaseRequest.giftRequest;
        boolean gift = giftCallRequest != null;

        // voucherValue is parsed twice into two amount slots; for example, "25.00" gives 25.0 in
        // both, and a non-numeric value throws NumberFormatException. Gift fields are filled only
        // when giftRequest is set, and the date is the time of writing.
        VoucherPurchase voucherPurchase = new VoucherPurchase(
                null,
                authorizationSession.redeemUrl,
                authorizationSession.voucherCode,
                authorizationSession.serialNumber,
                authorizationSession.hintPayment,
                new Date(),
                Double.valueOf(Double.parseDouble(purchase.voucherValue)),
                purchase.iban,
                purchase.productId,
                null,
                null,
                null,
                null,
                Double.valueOf(Double.parseDouble(purchase.voucherValue)),
                gift,
                gift ? giftCallRequest.recipientEmail : null,
                gift ? giftCallRequest.senderName : null,
                gift ? giftCallRequest.outgoingMessage : null,
                null
        );

        App.get(VoucherPurchaseDao.class).insert(voucherPurchase);
    }
}
