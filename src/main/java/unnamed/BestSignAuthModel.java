/*
 * Keeps a voucher order's screen state as immutable VoucherOverview snapshots published through a
 * StateSubject. Each action reads the current snapshot, copies it, and changes a status code plus
 * one or two fields. disconnect starts a BankApi request on the injected scheduler and publishes
 * the confirmation when it arrives. setCallback, addListener and close publish their changes at
 * once. Parcelling writes only the current snapshot, and CREATOR supplies the scheduler and API
 * again when the model is rebuilt.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;

public class BestSignAuthModel implements ParcelableController {
    public final BankApi repository;
    public Scheduler scheduler;
    /**
     * This field initializer serves the first constructor; the parcel constructor assigns a fresh
     * subject of its own.
     */
    public StateSubject<VoucherOverview> state = new StateSubject<>();

    public static final Parcelable.Creator<ParcelableController> CREATOR = new Parcelable.Creator<ParcelableController>() {
        @Override
        public ParcelableController createFromParcel(Parcel in) {
            // The scheduler and API are not in the parcel, so a restored model takes
            // ApiConfig.IO_SCHEDULER and the BankApi from App's service lookup.
            return new BestSignAuthModel(in, ApiConfig.IO_SCHEDULER, App.getService(BankApi.class));
        }

        @Override
        public ParcelableController[] newArray(int size) {
            return new ParcelableController[size];
        }
    };

    public BestSignAuthModel(Scheduler scheduler, BankApi api, double amount, double fee, Voucher voucher, boolean offerStamps, ThreeStringParcel geo) {
        String title = null;
        String bestsign = null;
        String postbankIcon = null;
        // With no geo triple, title, bestsign and postbankIcon all stay null; otherwise first,
        // second and third fill title, bestsign and postbankIcon.
        if (geo != null) {
            title = geo.first;
            postbankIcon = geo.third;
            bestsign = geo.second;
        }
        // The initial snapshot is published before the scheduler and repository are assigned;
        // voucher must be non-null because its productId is read here.
        state.onNext(new VoucherOverview(
          amount,
          fee,
          voucher.productId,
          voucher,
          offerStamps,
          title,
          bestsign,
          postbankIcon)
        );
        this.scheduler = scheduler;
        this.repository = api;
    }

    @Override
    public void disconnect() {
        // Type, amount and fee are taken from the snapshot at call time, so later state changes do
        // not alter the request already sent.
        VoucherOverview voucherOverview = getState();
        // The request runs on the given scheduler. Errors go to SchedulerDefaults.ON_ERROR and leave
        // the state unchanged.
        repository.fetchLocation(voucherOverview.type, voucherOverview.amount, voucherOverview.fee)
          .subscribeOn(scheduler)
          .subscribe(new ThrowingConsumer2<VoucherConfirmation>() {
                @Override
                public void accept(VoucherConfirmation confirmation) throws Exception {
                    // The state is read again on arrival, so changes made while the request ran,
                    // such as a newly chosen account, are kept. Status 8 is then published with
                    // the confirmation in the slot that other transitions fill with current.limit.
                    VoucherOverview current = getState();
                    state.onNext(new VoucherOverview(8,
                      true,
                      null,
                      current.paid,
                      current.items,
                      current.account,
                      current.type,
                      current.amount,
                      current.fee,
                      current.title,
                      current.entries,
                      null,
                      confirmation,
                      current.label,
                      current.note,
                      current.code
                    ));
                }
            }, SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE);
    }

    @Override
    public synchronized void setCallback(GiroAccount account) {
        // The account change applies only while the snapshot is enabled and the account is among
        // its items (by equals); otherwise the call publishes nothing.
        if (getState().enabled) {
            VoucherOverview current = getState();
            if (current.items.contains(account)) {
                VoucherOverview current2 = getState();
                // Status 4 stores the chosen account and nulls the message and failure slots,
                // copying everything else.
                state.onNext(new VoucherOverview(
                  4,
                  true,
                  null,
                  current2.paid,
                  current2.items,
                  account,
                  current2.type,
                  current2.amount,
                  current2.fee,
                  current2.title,
                  current2.entries,
                  null,
                  current2.limit,
                  current2.label,
                  current2.note,
                  current2.code
                ));
            }
        }
    }

    @Override
    public BaseLiveData<VoucherOverview> observeStatus() {
        return state;
    }

    public VoucherOverview getState() {
        return state.getValue();
    }

    @Override
    public void addListener(OrderItem failure) {
        // A null failure publishes status 10; a non-null one publishes status 11 with the failure
        // stored in its slot.
        if (failure == null) {
            VoucherOverview voucherOverview = getState();
            state.onNext(new VoucherOverview(
              10,
              true,
              null,
              voucherOverview.paid,
              voucherOverview.items,
              voucherOverview.account,
              voucherOverview.type,
              voucherOverview.amount,
              voucherOverview.fee,
              voucherOverview.title,
              voucherOverview.entries, null, voucherOverview.limit,
              voucherOverview.label,
              voucherOverview.note,
              voucherOverview.code
            ));
            return;
        }
        VoucherOverview voucherOverview = getState();
        state.onNext(new VoucherOverview(
          11,
          true,
          null,
          voucherOverview.paid,
          voucherOverview.items,
          voucherOverview.account,
          voucherOverview.type,
          voucherOverview.amount,
          voucherOverview.fee,
          voucherOverview.title,
          voucherOverview.entries, failure, voucherOverview.limit,
          voucherOverview.label,
          voucherOverview.note,
          voucherOverview.code
        ));
    }

    @Override
    public void close() {
        VoucherOverview voucherOverview = getState();
        // Status 7 carries a fixed message and clears the failure slot; all other fields are
        // copied.
        state.onNext(new VoucherOverview(
          7,
          true,
          "BestSign auth failed",
          voucherOverview.paid,
          voucherOverview.items,
          voucherOverview.account,
          voucherOverview.type,
          voucherOverview.amount,
          voucherOverview.fee,
          voucherOverview.title,
          voucherOverview.entries,
          null, voucherOverview.limit,
          voucherOverview.label,
          voucherOverview.note,
          voucherOverview.code
        ));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BestSignAuthModel(Parcel in, Scheduler scheduler, BankApi api) {
        this.scheduler = scheduler;
        this.repository = api;
        this.state = new StateSubject<>();
        // This reads the single VoucherOverview that writeToParcel wrote, and nothing else is read
        // from the parcel.
        state.onNext((VoucherOverview) in.readParcelable(VoucherOverview.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the snapshot is written; the scheduler and repository are supplied again by
        // CREATOR.
        dest.writeParcelable(getState(), flags);
    }
}
