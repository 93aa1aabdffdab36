/*
 * Consumer that releases the held TransferState when it receives false and does nothing on true.
 */
package unnamed;

public class FalseCheckConsumer implements ThrowingConsumer2<Boolean> {
    public final TransferState target;

    public FalseCheckConsumer(VoucherGiftingFragment voucherGiftingFragment, TransferState state) {
        this.target = state;
    }

    @Override
    public void accept(Boolean value) throws Exception {
        // Unboxing means a null value throws NullPointerException here.
        if (!value) {
            this.target.release();
        }
    }
}
