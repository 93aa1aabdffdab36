package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import de.welnezo.finanzassistent.core.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the voucher list and its details from {@link BankApi} and publishes the resulting state.
 */
public class AccountListStore implements VoucherListViewModel {

    /**
     * Source of the voucher list and its details.
     */
    public final BankApi repository;

    /**
     * Used to check the network connection.
     */
    public final ViewUtils networkChecker;

    /**
     * The running request.
     *
     * <p>Necessary for the cancel action.
     */
    public Resettable subscription;

    /**
     * Holds the current {@link State}. See {@link #currentState()}.
     */
    public StateSubject<VoucherListViewModel.State> state;

    /**
     * Creates a new instance of {@link AccountListStore}.
     *
     * @param scheduler   the {@link Scheduler}
     * @param repository  a {@link BankApi}
     * @param connChecker a {@link ViewUtils}
     */
    public AccountListStore(Scheduler scheduler, BankApi repository, ViewUtils connChecker) {
        // Starts from a fresh State.
        this.state = StateSubject.of(new State());
        this.repository = repository;
        this.networkChecker = connChecker;
    }

    /**
     * Rebuilds the store with the default scheduler and dependencies from App; only the state
     * comes from the parcel.
     */
    public static final Parcelable.Creator<VoucherListViewModel> CREATOR = new Parcelable.Creator<VoucherListViewModel>() {

        @Override
        public VoucherListViewModel createFromParcel(Parcel source) {
            return new AccountListStore(source, ApiConfig.IO_SCHEDULER, App.get(BankApi.class),
                    App.get(ViewUtils.class));
        }

        @Override
        public VoucherListViewModel[] newArray(int size) {
            return new VoucherListViewModel[size];
        }
    };

    @Override
    public synchronized void load() {
        // While a request is in flight the published state has refresh set to false, so repeated
        // calls do nothing until it ends.
        if (!state.getValue().refresh) return;

        // This runs only on success, just before the success consumer: state becomes status 2,
        // then status 3 with the transactions.
        subscription = repository.fetchTransactions().map(new ThrowingFunction() {
            @Override
            public Object apply(Object o) throws Exception {
                // reset the state, then mark it as loading with the current accounts
                AccountListStore.this.setState(new State());
                List<Voucher> shownAccounts = currentState().accounts;
                AccountListStore.this.setState(new State(2, false, shownAccounts));
                return o;
            }
        }).subscribe(new ThrowingConsumer2() {
            @Override
            public void accept(Object o) throws Exception {
                List transactions = (List) o;
                setState(new State(3, true, transactions));
            }
        }, new ThrowingConsumer2() {
            @Override
            public void accept(Object o) throws Exception {
                Throwable throwable = (Throwable) o;
                int level = Constants2.level;
                // Failures of the list request are always reported with error type 1.
                reportError(throwable, 1);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                setState(((State.Transition) null).apply(currentState().accounts));
            }
        }, SchedulerDefaults.ON_SUBSCRIBE);

    }

    @Override
    public synchronized void loadDetails(String saldoURI) {
        State prevState = currentState();
        // Details need a loaded, non-empty list; otherwise an error of type 1 is published and no
        // request is made.
        if (prevState.status == 0 || prevState.accounts.isEmpty()) {
            setState(new State(currentState().accounts, 1, "accessed in invalid state: please request the list first"));
            setState(((State.Transition) null).apply(currentState().accounts));
            return;
        }
        // Same in-flight guard as in load().
        if (!prevState.refresh) return;
        subscription = repository.fetchDetails(saldoURI).flatMap(new ThrowingFunction() {

            @Override
            public Object apply(Object o) throws Exception {
                VoucherDetails balance = (VoucherDetails) o;
                List<Voucher> accounts = currentState().accounts;
                // Works on a copy, so the published list is never changed in place.
                ArrayList<Voucher> ret = new ArrayList<>(accounts);

                Pair<Integer, Voucher> replacement = findReplacement(ret, balance);
                BaseLiveData result;
                if (replacement.first != null) {
                    ret.set(replacement.first, replacement.second);
                    // Publishes status 4 with the updated list and the voucher that now carries
                    // the details.
                    setState(new State(4, true, ret, replacement.second));
                    result = new SingleValueSource<>(ret);
                } else {
                    // No voucher matched the product id; the chain fails with an exception whose
                    // message is empty.
                    SchedulerDefaults.ErrorHolder<Throwable> supplier = new SchedulerDefaults.ErrorHolder<Throwable>(new IllegalStateException(""));
                    result = new ErrorFlowable<>(supplier);
                }
                return result;
            }
        }).map(new ThrowingFunction() {

            @Override
            public Object apply(Object o) throws Exception {
                setState(new State(2, false, currentState().accounts));
                return o;
            }
        }).subscribe(new ThrowingConsumer2() {

            @Override
            public void accept(Object o) throws Exception {
                setState(((State.Transition) null).apply(currentState().accounts));
            }
        }, new ThrowingConsumer2() {

            @Override
            public void accept(Object o) throws Exception {
                Throwable throwable = (Throwable) o;
                int level = Constants2.level;
                // Default error type is 2; a NoSessionException cause gives 3 with a connection
                // and 4 without.
                int errorType = 2;
                // The cause is reported, not the exception itself.
                Throwable error = throwable.getCause();
                if (throwable.getCause() instanceof LoginSessionManager2.SessionExpiredException) {
                    error = throwable.getCause();
                    errorType = networkChecker.hasConnection() ? 3 : 4;
                }
                reportError(error, errorType);
            }
        }, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE);
    }


    /**
     * Finds the voucher with the product id of the given balance.
     *
     * @param collection
     *            a list of vouchers
     * @param balance
     *            the details that should be attached to the matching voucher
     * @return if found, a pair with the index of the matching voucher (first value)
     *         and a copy of it carrying the balance (second value); if not
     *         found, a pair with two null objects
     */
    private Pair<Integer, Voucher> findReplacement(List<Voucher> collection, VoucherDetails balance) {
        // Linear scan; the first voucher with an equal product id wins.
        for (int i = 0; i < collection.size(); i++) {
            Voucher candidate = collection.get(i);
            if (candidate.productId.equals(balance.productId)) {
                // Copies every field of the candidate and sets only the details to the given
                // balance.
                Voucher withBalance = new Voucher(candidate.headline, candidate.picturePath, candidate.picturePathDetailBig, candidate.picturePathDetailStd, candidate.picturePathListBig, candidate.picturePathListStd, candidate.productId, candidate.productName, candidate.provider, candidate.subheadline, candidate.themeVoucher, candidate.themeVoucherEnabled, balance);
                return new Pair<>(i, withBalance);
            }
        }
        // nothing has been found
        return new Pair<>(null, null);
    }

    /**
     * Cancels the loading operation.
     */
    @Override
    public synchronized void cancel() {
        // The state is reset only when a request was still running; the subscription is always
        // cleared, so a second call has no effect.
        if (this.subscription != null && !this.subscription.isActive()) {
            // still running: stop it and reset the state
            this.subscription.reset();
            setState(new State());
        }
        this.subscription = null;
    }

    /**
     * Returns the current state.
     */
    public VoucherListViewModel.State currentState() {
        return state.getValue();
    }

    /**
     * Publishes a new state.
     */
    private void setState(State state) {
        this.state.onNext(state);
    }

    /**
     * Publishes an error state with the given type and the error's message, followed by the next state.
     */
    public void reportError(Throwable e, int desc) {
        String message = e.getMessage();
        // Keeps the current accounts; the message may be null if the throwable has none.
        State errorState = new State(currentState().accounts, desc, message);
        setState(errorState);
        errorState = ((State.Transition) null).apply(currentState().accounts);
        setState(errorState);
    }

    /**
     * Returns the observable state.
     */
    @Override
    public synchronized BaseLiveData<State> observeState() {
        return this.state;
    }

    // Parcelable:
    //
    public AccountListStore(Parcel in, Scheduler scheduler, BankApi repository, ViewUtils networkChecker) {
        this(scheduler, repository, networkChecker);

        // Replaces the fresh state from the delegated constructor with the parcelled one.
        VoucherListViewModel.State prevState = (VoucherListViewModel.State) in.readParcelable(VoucherListViewModel.State.class.getClassLoader());
        this.setState(prevState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes only the state; a running request is not carried over.
        parcel.writeParcelable(currentState(), flags);
    }
}
