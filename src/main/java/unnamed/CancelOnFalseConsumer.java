/*
 * Receives a Boolean result and releases the stored transfer state when the result is false; the
 * fragment argument is not kept.
 */
package unnamed;

public class CancelOnFalseConsumer implements ThrowingConsumer2 {
    public final TransferState target;

    public CancelOnFalseConsumer(VoucherGiftingFragment voucherGiftingFragment, TransferState transferState) {
        this.target = transferState;
    }

    @Override
    public void accept(Object valid) throws Exception {
        // Unboxing throws NullPointerException for a null value.
        boolean checked = (Boolean)valid;
        if (!checked) {
            this.target.release();
        }
    }
}
