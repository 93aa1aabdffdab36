/*
 * Parcelable presenter contract: listener and callback registration, closing, disconnecting, and
 * an observable overview status.
 */
package unnamed;

import android.os.Parcelable;

public interface VoucherDetailsPresenter extends Parcelable {

    void addListener(OrderItem callback);

    void close();

    void disconnect();

    void setCallback(GiroAccount callback);

    BaseLiveData<VoucherOverview> observeStatus();
}
