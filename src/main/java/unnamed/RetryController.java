/*
 * Parcelable contract that gates progress, stores message details and exposes an observable
 * Attachment result.
 */
package unnamed;

import android.os.Parcelable;

public interface RetryController extends Parcelable {
    boolean canProceed();

    void clear();

    void storeDetails(String email, String confirm, String sender, String message);

    void release();

    BaseLiveData<Attachment> observeResult();
}
