package unnamed;

import android.os.Parcelable;

/**
 * The state behind the voucher gift form (EmailFormState): takes the entered details, tells
 * whether the form may be sent and emits its snapshots.
 */
public interface TransferState extends Parcelable {
    void clear();

    BaseLiveData<Attachment> observeResult();

    boolean canProceed();

    void storeDetails(String email, String confirm, String sender, String message);

    void release();
}
