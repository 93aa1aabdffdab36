/*
 * Takes a Boolean result and calls callback.release() only when it is false; the fragment argument
 * is not stored.
 */
package unnamed;

public class ResultConsumerAdapter implements ThrowingConsumer2 {

    public final TransferState callback;

    public ResultConsumerAdapter(VoucherGiftingFragment  fragment, TransferState callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object value) throws Exception {
        Boolean result = (Boolean) value;
        if (!result) {
            callback.release();
        }
    }
}
