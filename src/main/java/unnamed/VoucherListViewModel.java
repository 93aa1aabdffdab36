package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of the voucher list (AccountListStore): loads the list and a voucher's details and
 * publishes each step as a State; the screen reads them as ViewEvents.
 */
public interface VoucherListViewModel extends Parcelable {

    void load();

    void loadDetails(String productId);

    void cancel();

    BaseLiveData<State> observeState();

    /** Starts loading the list. */
    default void initialize() {
        load();
    }

    default void retry() {
        load();
    }

    /** Loads the details of the voucher, which then opens (event kind 4). */
    default void selectVoucher(String productId) {
        loadDetails(productId);
    }

    default BaseLiveData<ViewEvent> events() {
        return observeState().map(new ThrowingFunction<State, ViewEvent>() {
            @Override
            public ViewEvent apply(State state) {
                return ViewEvent.of(state);
            }
        });
    }

    /**
     * One step of loading: status 0 nothing loaded, 1 idle with the list, 2 loading (refresh false
     * while a request runs), 3 list loaded, 4 details of voucher loaded, 5 failed with errorType.
     */
    class State implements Parcelable {
        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        public final int status;
        public final boolean refresh;
        public final List<Voucher> accounts;
        public final Voucher voucher;
        public final int errorType;
        public final String errorMessage;

        public State() {
            this(0, true, new ArrayList<Voucher>(), null, 0, null);
        }

        public State(int status, boolean refresh, List<Voucher> accounts) {
            this(status, refresh, accounts, null, 0, null);
        }

        public State(int status, boolean refresh, List<Voucher> accounts, Voucher voucher) {
            this(status, refresh, accounts, voucher, 0, null);
        }

        /** A failure of the given type, keeping the list. */
        public State(List<Voucher> accounts, int errorType, String errorMessage) {
            this(5, true, accounts, null, errorType, errorMessage);
        }

        public State(int status, boolean refresh, List<Voucher> accounts, Voucher voucher, int errorType, String errorMessage) {
            this.status = status;
            this.refresh = refresh;
            this.accounts = accounts != null ? accounts : new ArrayList<Voucher>();
            this.voucher = voucher;
            this.errorType = errorType;
            this.errorMessage = errorMessage;
        }

        public State(Parcel in) {
            this(in.readInt(), in.readInt() != 0, in.createTypedArrayList(Voucher.CREATOR),
                    (Voucher) in.readParcelable(Voucher.class.getClassLoader()), in.readInt(), in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
            dest.writeInt(refresh ? 1 : 0);
            dest.writeTypedList(accounts);
            dest.writeParcelable(voucher, flags);
            dest.writeInt(errorType);
            dest.writeString(errorMessage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static class Transition {
            /** The idle state after a request ended: the list, ready for the next request. */
            public static State apply(List<Voucher> accounts) {
                return new State(1, true, accounts);
            }
        }
    }

    /**
     * What the list screen does for a state: kind 0 empty state, 1 hide progress and show data,
     * 2 show progress, 3 show data, 4 open details, 5 error by errorCode.
     */
    class ViewEvent {
        public final int kind;
        public final List<Voucher> vouchers;
        public final Voucher voucher;
        public final int errorCode;
        public final String errorMessage;

        public ViewEvent(int kind, List<Voucher> vouchers, Voucher voucher, int errorCode, String errorMessage) {
            this.kind = kind;
            this.vouchers = vouchers;
            this.voucher = voucher;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public static ViewEvent of(State state) {
            switch (state.status) {
                case 1:
                    return new ViewEvent(1, state.accounts, null, 0, null);
                case 2:
                    return new ViewEvent(2, state.accounts, null, 0, null);
                case 3:
                    return new ViewEvent(state.accounts.isEmpty() ? 0 : 3, state.accounts, null, 0, null);
                case 4:
                    return new ViewEvent(4, state.accounts, state.voucher, 0, null);
                case 5:
                    return new ViewEvent(5, state.accounts, null, state.errorType, state.errorMessage);
                default:
                    return new ViewEvent(state.accounts.isEmpty() ? 0 : 3, state.accounts, null, 0, null);
            }
        }
    }
}
