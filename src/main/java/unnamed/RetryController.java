package unnamed;

import android.os.Parcelable;

/**
 * Parcelable, so an implementation can be written into a Bundle.
 */
public interface RetryController extends Parcelable {
    boolean canProceed();

    void clear();

    void storeDetails(String str, String str2, String str3, String str4);

    void release();

    BaseLiveData<Attachment> observeResult();
}
