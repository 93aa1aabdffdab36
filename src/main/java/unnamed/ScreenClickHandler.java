/*
 * Reacts to text changes on the voucher form: only a change in the third field stores all four
 * field texts in the transfer state and then enables the send button exactly when that state
 * reports it can proceed; other fields are ignored.
 */
package unnamed;

public class ScreenClickHandler implements ThrowingConsumer {
    public final VoucherGiftingFragment screen;
    public final TransferState listener;

    public ScreenClickHandler(VoucherGiftingFragment screen, TransferState listener) {
        this.screen = screen;
        this.listener = listener;
    }

    @Override
    public void accept(Object eventObj) throws Exception {
        TextChangeEvent event = (TextChangeEvent) eventObj;
        if (event.view().equals(screen.thirdField)) {
            listener.storeDetails(
                    screen.firstField.getText().toString(),
                    screen.secondField.getText().toString(),
                    screen.thirdField.getText().toString(),
                    screen.messageField.getText().toString()
            );
            screen.sendButton.setEnabled(listener.canProceed());
        }
    }
}
