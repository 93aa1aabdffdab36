/*
 * Sends a debug report tagged "ue-bestsign" with the current time and the owning transfer's
 * formatted amount each time the handler is applied, ignoring all four arguments.
 */
package unnamed;

public class BestSignSender implements ItemHandler<AuthorizationSession> {
    public final TransferContext owner;

    public BestSignSender(TransferContext transferContext) {
        this.owner = transferContext;
    }

    @Override // unnamed.ItemHandler
    public void apply(AuthorizationSession session, NamedItem from, NamedItem to, StatusEvent event) {
        EventTracker.getInstance().dispatchEvent(new DebugReport("ue-bestsign", StringUtils3.now(), AmountFormatter.formatAmount(owner.transferRequest.amount)));
    }
}
