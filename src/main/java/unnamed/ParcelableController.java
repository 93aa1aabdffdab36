package unnamed;

import android.os.Parcelable;

/**
 * The model of the voucher summary screen (BestSignAuthModel), kept as the fragment's view model:
 * it publishes the screen's state and takes the results of the account picker and of the
 * authorization.
 */
public interface ParcelableController extends Parcelable {
    /** The state of the screen, a new snapshot on each change. */
    BaseLiveData<VoucherOverview> observeStatus();

    /** The account picked for paying. */
    void setCallback(GiroAccount account);

    /** The authorization device picked, or null when none was picked. */
    void addListener(OrderItem device);

    /** The purchase was authorized: loads its confirmation. */
    void disconnect();

    /** The authorization failed or was cancelled. */
    void close();
}
