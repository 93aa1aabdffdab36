/*
 * Keeps one SessionEntry per UserId and runs each backend call as an AsyncRequest whose FutureTask
 * goes to a TaskExecutor2. The request stays in pendingRequests until done() removes it, records
 * the result or error, and publishes it to a Subject and the event bus. Most requests get their
 * session token from ensureSessionToken, which under the shared ReentrantLock returns the cached
 * token or logs in through loginUser and performLogin. That login may open ReenterPinActvity and
 * wait for onPinEntered to deliver an encrypted password. CallableWrapper, wrapped around every
 * ApiRequestBase callable, logs out and broadcasts when a response reports an expired session, and
 * blockedUntil, set around each LoginRequest call, makes clearSessions refuse to clear while that
 * login runs.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.login.ReenterPinActvity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.Order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * Every request type below is an inner class, so each one is created through a manager instance
 * and reaches buildApiUrl, buildSyncBoxUrl, ensureSessionToken and the shared maps through
 * LoginSessionManager2.this rather than through statics.
 */
public class LoginSessionManager2 {

    /**
     * Per-user login state. session holds the encrypted password used to log in. token holds the
     * session token from the last accepted login. lockedAt holds the elapsedRealtime of the last
     * refused or cancelled login and feeds the 3-second wait in ensureSessionToken. pinEntered is
     * set when the PIN screen reports back without a password. clearSessions resets all four
     * fields but leaves the entry in the map.
     */
    public static class SessionEntry {
        public EncryptedString session;
        public String token;
        public Long lockedAt;
        public boolean pinEntered = false;
    }

    /**
     * A single backend call that runs at most once. start() submits the FutureTask, and done()
     * stores the outcome in result or error. Callers read it either by blocking in execute or
     * await, or by subscribing through observe(). As an inner class, each request belongs to one
     * manager and registers itself in that manager's pendingRequests while it runs.
     */
    public class AsyncRequest<T> {

        final LoginSessionManager2 getOwner() {
            return LoginSessionManager2.this;
        }

        /**
         * Created in the constructor and never replaced. It is also the monitor that guards
         * started, so the flag check in start() and the task share one object.
         */
        public final AsyncTask2 task;

        /**
         * Set once by the first start(). A later start() returns before touching pendingRequests
         * or the executor, so the task is submitted only once however many observers or callers
         * start it.
         */
        public boolean started = false;

        /**
         * Null until start() unless a caller sets it first. start() falls back to the
         * application-wide TaskExecutor2, so assigning the field before starting is the way to run
         * a request on another executor.
         */
        public TaskExecutor2 executor;

        /**
         * Filled by done() when the task succeeds, and again by await. It stays null after a
         * failure or cancellation, which is one of the conditions hasError treats as an error.
         */
        public T result = null;

        /**
         * The throwable that task.get() raised inside done(). For a failed call this is the
         * ExecutionException wrapping the callable's exception, and for a cancelled task it is a
         * CancellationException.
         */
        public Throwable error = null;

        public AsyncRequest(Callable<T> callable) {
            task = new AsyncTask2(callable);
            executor = null;
        }

        /**
         * Builds a lazily started stream of the single result. Subscribing runs the request, and a
         * success arrives as one Optional followed by completion. Cancellation ends the stream
         * empty, any other failure is passed on as an error, and disposing the subscription
         * cancels the request with interruption. The method is synchronized on the request so that
         * concurrent builders do not interleave, while the call itself still runs only once.
         */
        public synchronized BaseLiveData<Optional<T>> observe() {
            // The consumer handed to the subject calls start(). Because start() returns early once
            // started is set, repeated firings of this consumer for several observers cannot
            // launch the call again.
            BaseLiveData observable = task.subject.finsTransactionsEmit(new ThrowingConsumer2() {
                @Override
                public void accept(Object o) throws Exception {
                    Resettable resettable = (Resettable) o;
                    AsyncRequest.this.start();
                }
            });
            ThrowingFunction onError = new ThrowingFunction() {
                @Override
                public Object apply(Object o) throws Exception {
                    Throwable exception = (Throwable) o;
                    BaseLiveData<Object> fallback;
                    // CancellationException reaches the subject from done() after cancel().
                    // Mapping it to the empty source lets a cancelled request finish quietly
                    // instead of showing up as an error downstream.
                    if (exception instanceof CancellationException) {
                        int errorCode = Constants2.CODE;
                        fallback = EmptyCallable.EMPTY;
                    } else {
                        // Every other throwable, usually the ExecutionException recorded by
                        // done(), is wrapped in an ErrorHolder and re-emitted as an error source.
                        // requireNonNull fails with the message "exception is null" if a null ever
                        // arrives.
                        Objects.requireNonNull(exception, "exception is null");
                        SchedulerDefaults.ErrorHolder errorHolder = new SchedulerDefaults.ErrorHolder<>(exception);
                        fallback = new ErrorFlowable<>(errorHolder);
                    }
                    return fallback;
                }
            };
            ErrorResumeLiveData resumed = new ErrorResumeLiveData<>(observable, onError, false);
            Action onDispose = new Action() {
                @Override
                public void run() throws Exception {
                    // Disposing an observer cancels with interruption. A call still blocked in I/O
                    // or in loginUser's PIN polling therefore gets an interrupt, and loginUser
                    // answers that by ending its wait. cancel only acts while the request is still
                    // in pendingRequests.
                    AsyncRequest.this.cancel(true);
                }
            };
            // Nothing extra happens on subscription; starting is driven by the consumer given to
            // the subject above.
            ThrowingConsumer2 onSubscribe = SchedulerDefaults.EMPTY_CONSUMER;
            return new LifecycleLiveData<>(resumed, onSubscribe, onDispose);
        }

        /**
         * Returns the cached result when one is set. Otherwise it blocks on task.get() until the
         * task has finished and caches what get() returns. A failed task makes get() throw
         * ExecutionException and a cancelled one CancellationException; result then stays null, so
         * a later call asks the task again and receives the same exception.
         */
        public final T await(Long timeout, TimeUnit timeoutUnit) throws InterruptedException, ExecutionException, TimeoutException {
            if (result != null) {
                return result;
            }
            result = task.get();
            return result;
        }

        /**
         * Cancels only if this call is the one that removes the request from pendingRequests. A
         * request that has already finished, was cancelled before, or was never started returns
         * false without touching the task. A never-started request can therefore still be started
         * and run after a cancel that returned false.
         */
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (getOwner().pendingRequests.remove(this)) {
                return task.cancel(mayInterruptIfRunning);
            }

            return false;
        }

        public boolean isCancelled() {
            return task.isCancelled();
        }

        /**
         * Non-blocking read: null until the task has finished successfully, and null forever after
         * a failure or cancellation.
         */
        public T getResult() {
            return result;
        }

        /**
         * True when the call failed, gave nothing, or the server refused it (a status other than
         * "0").
         */
        public boolean hasError() {
            // For result types that are not StatusResponse, only a recorded error or a null result
            // counts as a failure here.
            return error != null || result == null || (result instanceof StatusResponse && !((StatusResponse) result).isSuccess());
        }

        /**
         * Runs execute() and wraps anything thrown, checked or unchecked, in a RuntimeException.
         * Callers that need the AmountParseException find it as the cause, one level deeper.
         */
        public T getUnchecked() {
            try {
                return execute();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Blocking entry point. It starts the request if needed and then waits on the calling
         * thread until the call ends. When the call has to log in, the wait can last as long as
         * loginUser's PIN prompt. Cancellation, interruption and failures of the call all surface
         * as AmountParseException wrapping the original exception.
         */
        public T execute() throws AmountParseException {
            start();

            try {
                return await(null, null);
            } catch (TimeoutException impossibleEx) {
                throw new IllegalStateException("timeout exception has occurred for unknown reason", impossibleEx);
            } catch (CancellationException exception) {
                throw new AmountParseException(exception);
            } catch (InterruptedException | ExecutionException exception) {
                int errorCode = Constants2.CODE;
                throw new AmountParseException(exception);
            }
        }

        /**
         * Only the started flag is set under the lock on task. The request is added to
         * pendingRequests before the task is submitted, so done(), which removes it again, cannot
         * run before the add and leave a finished request behind in the set.
         */
        public void start() {
            synchronized (task) {
                if (started) {
                    return;
                }
                started = true;
            }

            getOwner().pendingRequests.add(this);

            if (executor == null) {
                // Resolved lazily, so a caller can supply its own executor by assigning the field
                // before start().
                executor = App.get(TaskExecutor2.class);
            }

            executor.execute(task);
        }

        /**
         * The FutureTask that runs the wrapped callable. Its done() hook is the one place where a
         * request's outcome is recorded, published to observers and posted on the event bus.
         */
        public class AsyncTask2 extends FutureTask<T> {

            /**
             * Receives one Optional value followed by completion on success, or one error on
             * failure or cancellation. observe() builds its stream from this subject.
             */
            public Subject<Optional<T>> subject = new Subject<>();

            public AsyncTask2(Callable<T> callable) {
                super(callable);
            }

            // This is where we send the result to the subject before unregistering this async request
            @Override
            public void done() {
                // Removed first, so that by the time observers or bus handlers see the outcome,
                // the request no longer counts as pending and cancel() returns false.
                getOwner().pendingRequests.remove(AsyncRequest.this);
                try {
                    // The task is already complete at this point, so get() returns or throws at
                    // once instead of blocking.
                    T value = task.get();
                    result = value;
                    subject.onNext(new Optional<>(value));
                    subject.onComplete();
                } catch (Throwable cause) {
                    Objects.requireNonNull(AsyncRequest.this);
                    // A cancelled task lands here too, with a CancellationException, and observe()
                    // turns that case into an empty completion.
                    error = cause;
                    subject.onError(cause);
                }

                // The finished request is posted for its @Subscribe handlers (OrderPollTask's
                // onOrderStatus and the like). The event bus registration is dropped only after
                // the subject has completed or failed.
                App.getEventBus().post(AsyncRequest.this);
                App.getEventBus().unregister(AsyncRequest.this);
            }

            @Override
            public void set(T t) {
                super.set(t);
            }
        }
    }

    /**
     * Wraps each ApiRequestBase callable and checks its response for an expired session. On expiry
     * it has LoginSessionManager log out and clear credentials, then broadcasts the
     * session-expired intent. It still returns the response afterwards, so the caller sees the
     * server's answer. Exceptions from the wrapped callable pass through unchanged.
     */
    public class CallableWrapper<S extends ApiResponse> implements Callable {
        public final UserId userId;
        public final Callable<S> callable;

        public CallableWrapper(UserId userId, Callable<S> callable, Object object) {
            this.userId = userId;
            this.callable = callable;
        }

        @Override
        public Object call() throws Exception {
            final SessionEntry session = sessions.get(userId);
            ApiResponse response = callable.call();
            // A null response skips the expiry check and is returned as is; for StatusResponse
            // results, hasError then reports it.
            if (response != null && response.isSessionExpired()) {
                // The manager lock is held around the logout and the broadcast. No token lookup or
                // login on this manager, which all take the same lock, can therefore interleave
                // with the credential reset.
                lock.lock();
                try {
                    App.get(LoginSessionManager.class).justLogoutAndClearCredentials(true);
                    // the broadcast of LoginActivity.sendSessionExpiredBroadcast(true)
                    App.app.sendBroadcast(new Intent("LoginActivity.INTENT_FILTER_ACTION").putExtra("LoginActivity.ARG_INTENT_SESSION_EXPIRED", true));
                } finally {
                    lock.unlock();
                }
            }

            return response;
        }
    }

    /**
     * Every request built on this base runs its callable through CallableWrapper, so the expiry
     * check covers all of them. userId is kept on the request and takes part in
     * CreditCardStatusRequest's equality.
     */
    public class ApiRequestBase<T extends ApiResponse> extends AsyncRequest<T> {
        public final UserId userId;

        public ApiRequestBase(final UserId userId, Callable<T> callable, Object object) {
            super(new CallableWrapper<T>(userId, callable, object));
            this.userId = userId;
        }
    }

    /**
     * Narrows the result to StatusResponse, which lets hasError consult isSuccess. The subclasses
     * here catch AmountParseException into a response carrying an ErrorInfo status, so their
     * futures complete normally even when the call fails.
     */
    public class ApiRequest<T extends StatusResponse> extends ApiRequestBase<T> {

        public ApiRequest(final UserId userId, Callable<T> callable) {
            super(userId, callable, 3);
        }
    }

    public class LoginRequest extends ApiRequest<LoginResponse> {
        /**
         * Logs the user in with an already encrypted password after ImportSettingsService has run.
         * A failure arriving as AmountParseException becomes a LoginResponse with an ErrorInfo
         * status instead of a failed future.
         */
        public LoginRequest(final UserId userId, final EncryptedString session) {
            super(userId, new Callable<LoginResponse>() {
                @Override
                public LoginResponse call() throws Exception {
                    LoginResponse response;

                    // Long.MAX_VALUE keeps blockedUntil ahead of any clock reading for the whole
                    // call. clearSessions therefore returns null instead of wiping the entry that
                    // performLogin is filling.
                    LoginSessionManager2.this.blockedUntil = Long.MAX_VALUE;
                    try {
                        App.get(ImportSettingsService.class).execute();

                        response = LoginSessionManager2.this.performLogin(userId, session);
                    } catch (AmountParseException e) {
                        response = new LoginResponse();
                        response.status = new ErrorInfo(e);
                    } finally {
                        // Reset in finally, so a failed login lifts the block as well. The value
                        // is the current reading and clearSessions tests with a strict
                        // greater-than. For example, with blockedUntil stamped at 5000 ms, a
                        // clearSessions that reads 5000 already proceeds.
                        LoginSessionManager2.this.blockedUntil = SystemClock.elapsedRealtime();
                    }

                    return response;
                }
            });

            // Stamped when the request is constructed; while its call runs, blockedUntil lies ahead.
            LoginSessionManager2.this.blockedUntil = SystemClock.elapsedRealtime();
        }
    }

    public class LogoutRequest extends ApiRequest<LogoutData> {
        /**
         * Uses the token handed in rather than ensureSessionToken, so logging out never opens the
         * PIN screen or logs in again just to log out. Third-party user types go to
         * postbankid/logout, all others to kt/logout.
         */
        public LogoutRequest(final UserId userId, final String token) {
            super(userId, new Callable<LogoutData>() {
                @Override
                public LogoutData call() throws Exception {
                    LogoutData response;

                    try {
                        String path = userId.type.isThirdParty ? "postbankid/logout" : "kt/logout";

                        response = (LogoutData) App.get(RestClient.class).fetch(LoginSessionManager2.this.buildApiUrl(path), RequestParams.buildBaseParams(userId, token, true), LogoutData.class);
                        int errorCode = Constants2.CODE;
                    } catch (AmountParseException e) {
                        response = new LogoutData();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class AccountsRequest extends ApiRequest<AccountsResponse> {
        public AccountsRequest(final UserId userId) {
            super(userId, new Callable<AccountsResponse>() {
                @Override
                public AccountsResponse call() throws Exception {
                    AccountsResponse response;

                    try {
                        RestClient restClient = App.get(RestClient.class);
                        String url = LoginSessionManager2.this.buildApiUrl("accounts");
                        // ensureSessionToken runs inside the try. A login that fails with
                        // AmountParseException while fetching the token therefore yields an
                        // AccountsResponse with an error status rather than an exception.
                        response = (AccountsResponse) restClient.fetch(url, RequestParams.buildBaseParams(userId, LoginSessionManager2.this.ensureSessionToken(userId), true), AccountsResponse.class);
                    } catch (AmountParseException e) {
                        response = new AccountsResponse();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class CcaAccountRequest extends ApiRequest<CreditCardsResponse> {
        public CcaAccountRequest(final UserId userId, final Konto account) {
            super(userId, new Callable<CreditCardsResponse>() {
                @Override
                public CreditCardsResponse call() throws Exception {
                    CreditCardsResponse response;

                    try {
                        RestClient restClient = App.get(RestClient.class);
                        String url = LoginSessionManager2.this.buildApiUrl("accounts/cca");
                        String token = LoginSessionManager2.this.ensureSessionToken(userId);
                        // Sends the same base parameters as the accounts call plus the account
                        // number. The number is read from the Konto when the call runs, not when
                        // the request is built.
                        String accountNumber = account.getKontoNr();
                        ArrayList params = new ArrayList<>();
                        params.addAll(RequestParams.buildBaseParams(userId, token, true));
                        params.add(new NameValueParam("accountNumber", accountNumber));
                        response = (CreditCardsResponse) restClient.fetch(url, params, CreditCardsResponse.class);
                    } catch (AmountParseException e) {
                        response = new CreditCardsResponse();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class TransactionsRequest extends ApiRequest<TransactionsResponse> {
        public TransactionsRequest(final UserId userId, final Konto account, final Date serverDate, final boolean includeReservations) {
            super(userId, new Callable<TransactionsResponse>() {
                @Override
                public TransactionsResponse call() throws Exception {
                    TransactionsResponse response;

                    try {
                        String overrideServerDate;
                        // A null serverDate sends null as the override. Otherwise the date is
                        // formatted by RequestParams, and that string is both sent and remembered
                        // for the response.
                        if (serverDate == null) {
                            overrideServerDate = null;
                        } else {
                            overrideServerDate = RequestParams.formatDate(serverDate);
                        }

                        RestClient restClient = App.get(RestClient.class);
                        String url = LoginSessionManager2.this.buildApiUrl("transactions");
                        response = restClient.fetch(url, RequestParams.buildAccountParams(userId, LoginSessionManager2.this.ensureSessionToken(userId), account, overrideServerDate, includeReservations), TransactionsResponse.class);

                        if (response != null) {
                            // The string sent, or null, is copied onto the response so consumers
                            // know which server date it answers. A null response is returned
                            // unchanged, and hasError counts it as an error.
                            response.setServerDate(overrideServerDate);
                        }
                    } catch (AmountParseException e) {
                        response = new TransactionsResponse();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class AuthorizationDevicesRequest extends ApiRequest<AuthorizationDevicesInfo> {
        public AuthorizationDevicesRequest(final UserId userId) {
            super(userId, new Callable<AuthorizationDevicesInfo>() {
                @Override
                public AuthorizationDevicesInfo call() throws Exception {
                    AuthorizationDevicesInfo response;

                    try {
                        RestClient restClient = App.get(RestClient.class);
                        String url = LoginSessionManager2.this.buildApiUrl("authorizationdevices");
                        String token = LoginSessionManager2.this.ensureSessionToken(userId);
                        ArrayList params = new ArrayList<>();
                        params.addAll(RequestParams.buildBaseParams(userId, token, true));
                        // Only the base parameters are sent: user, session token and the flag true
                        // given to buildBaseParams.
                        response = (AuthorizationDevicesInfo) restClient.fetch(url, params, AuthorizationDevicesInfo.class);
                    } catch (AmountParseException e) {
                        response = new AuthorizationDevicesInfo();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class OrderTemplatesRequest extends ApiRequest<OrderTemplateResponse> {
        public final String accountNumber;

        public OrderTemplatesRequest(final UserId userId, final String accountNumber) {
            super(userId, new Callable<OrderTemplateResponse>() {
                @Override
                public OrderTemplateResponse call() throws Exception {
                    OrderTemplateResponse response;

                    try {
                        RestClient restClient = App.get(RestClient.class);
                        String url = LoginSessionManager2.this.buildApiUrl("ordertemplates");
                        String token = LoginSessionManager2.this.ensureSessionToken(userId);
                        ArrayList params = new ArrayList<>();
                        params.addAll(RequestParams.buildBaseParams(userId, token, true));
                        params.add(new NameValueParam("accountNumber", accountNumber));
                        response = (OrderTemplateResponse) restClient.fetch(url, params, OrderTemplateResponse.class);
                    } catch (AmountParseException e) {
                        response = new OrderTemplateResponse();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
            // Assigned after super(). The callable captures the constructor parameter, so the call
            // never reads this field; the field only exposes the account to code holding the
            // request.
            this.accountNumber = accountNumber;
        }
    }

    public class OrderCreateRequest extends ApiRequest<OrderAuthStep> {
        public OrderCreateRequest(final TransferRequest order) {
            super(order.account, new Callable<OrderAuthStep>() {
                @Override
                public OrderAuthStep call() throws Exception {
                    OrderAuthStep details;

                    try {
                        String title = order.title;
                        // A missing valueDate selects the createmoneyorder endpoint and a present
                        // one createstandingorder. Both build their parameters with
                        // buildStandingOrderParams and use the order's own account as the user and
                        // token owner.
                        String action = order.valueDate == null ? "createmoneyorder" : "createstandingorder";

                        String token = LoginSessionManager2.this.ensureSessionToken(order.account);

                        List params = RequestParams.buildStandingOrderParams(
                                order.account,
                                token,
                                title,
                                order,
                                order.category
                        );

                        details = (OrderAuthStep) App.get(RestClient.class).fetch(LoginSessionManager2.this.buildApiUrl(action), params, OrderAuthStep.class);
                    } catch (AmountParseException e) {
                        details = new OrderAuthStep();
                        details.status = new ErrorInfo(e);
                    }

                    return details;
                }
            });
        }
    }

    public class FintsAccountsRequest extends ApiRequest<AccountsResponse> {
        public FintsAccountsRequest(final UserId userId, final String bankBlz, final String bankUrl, final String fintsLogin, final String fintsPin) {
            super(userId, new Callable<AccountsResponse>() {
                @Override
                public AccountsResponse call() throws Exception {
                    AccountsResponse response;

                    try {
                        RestClient restClient = App.get(RestClient.class);
                        String url = LoginSessionManager2.this.buildApiUrl("fints/accounts");
                        // Bank code, bank URL, FinTS login and PIN go to buildFintsLoginParams
                        // together with the app session token, so this call needs a valid app
                        // session, and may trigger a login, like the others.
                        response = (AccountsResponse) restClient.fetch(url, RequestParams.buildFintsLoginParams(userId, LoginSessionManager2.this.ensureSessionToken(userId), bankBlz, bankUrl, fintsLogin, fintsPin), AccountsResponse.class);
                    } catch (AmountParseException e) {
                        response = new AccountsResponse();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class FintsTransactionsRequest extends ApiRequest<TransactionsResponse> {
        public FintsTransactionsRequest(final UserId userId, final String bankBlz, final String bankUrl, final String fintsLogin, final String fintsPin, final String number, final Date serverDate) {
            super(userId, new Callable<TransactionsResponse>() {
                @Override
                public TransactionsResponse call() throws Exception {
                    TransactionsResponse response;

                    try {
                        RestClient restClient = App.get(RestClient.class);
                        String url = LoginSessionManager2.this.buildApiUrl("fints/transactions");
                        // Unlike TransactionsRequest, serverDate goes to buildFintsAccountParams
                        // as a Date and is not copied onto the response afterwards.
                        response = (TransactionsResponse) restClient.fetch(url, RequestParams.buildFintsAccountParams(userId, LoginSessionManager2.this.ensureSessionToken(userId), bankBlz, bankUrl, fintsLogin, fintsPin, number, serverDate), TransactionsResponse.class);
                    } catch (AmountParseException e) {
                        response = new TransactionsResponse();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class DebitReturnRequest extends ApiRequest<DebitReturnResponse> {

        public DebitReturnRequest(final TransactionData req) {
            super(req.userId, new Callable<DebitReturnResponse>() {
                @Override
                public DebitReturnResponse call() throws Exception {
                    DebitReturnResponse r;
                    try {
                        // The user comes from the transaction data itself, which also supplies
                        // every other parameter through buildTransactionParams.
                        String token = LoginSessionManager2.this.ensureSessionToken(req.userId);
                        List params = RequestParams.buildTransactionParams(
                                req.userId,
                                token,
                                req);

                        r = (DebitReturnResponse) App.get(RestClient.class).fetch(LoginSessionManager2.this.buildApiUrl("createdebitreturn"), params, DebitReturnResponse.class);
                    } catch (AmountParseException e) {
                        r = new DebitReturnResponse();
                        r.status = new ErrorInfo(e);
                    }

                    return r;
                }
            });
        }
    }

    public class OrderStateRequest extends ApiRequest<OrderStateResponse> {
        public OrderStateRequest(final UserId userId, final String token, final String handle, final AuthType authType) {
            super(userId, new Callable<OrderStateResponse>() {
                @Override
                public OrderStateResponse call() throws Exception {
                    OrderStateResponse response;

                    try {
                        String session = LoginSessionManager2.this.ensureSessionToken(userId);
                        // Two tokens are involved: the session token from ensureSessionToken and
                        // the token passed by the caller. buildTransferHandleParams receives them
                        // separately, together with the handle and the auth type.
                        List params = RequestParams.buildTransferHandleParams(userId, session, token, handle, authType);
                        response = (OrderStateResponse) App.get(RestClient.class).fetch(LoginSessionManager2.this.buildApiUrl("orderstate"), params, OrderStateResponse.class);
                    } catch (AmountParseException e) {
                        response = new OrderStateResponse();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class CancelOrderRequest extends ApiRequest<CancelOrderResponse> {
        public CancelOrderRequest(final UserId userId, final Order info, final AuthType authType) {
            super(userId, new Callable<CancelOrderResponse>() {
                @Override
                public CancelOrderResponse call() throws Exception {
                    CancelOrderResponse response;

                    try {
                        String session = LoginSessionManager2.this.ensureSessionToken(userId);

                        // Handle and type are read from the Order when the call runs, so changes
                        // to the Order before start() are picked up.
                        String handle = info.getHandle();
                        String category = info.getType();

                        List params = RequestParams.buildHandleParams(
                                userId,
                                session,
                                handle,
                                category,
                                authType);
                        response = (CancelOrderResponse) App.get(RestClient.class).fetch(LoginSessionManager2.this.buildApiUrl("cancelorder"), params, CancelOrderResponse.class);
                    } catch (AmountParseException e) {
                        response = new CancelOrderResponse();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class ImpressumRequest extends AsyncRequest<ImprintInfo> {

        public ImpressumRequest() {
            // Extends AsyncRequest directly, so there is no user, no session token and no expiry
            // check. fetchWithResponse returns a wrapper whose value may be null; that case
            // becomes an empty ImprintInfo, so the result is never null.
            super(new Callable<ImprintInfo>() {
                @Override
                public ImprintInfo call() throws Exception {
                    ImprintInfo response;

                    try {
                        String url = LoginSessionManager2.this.buildApiUrl("status/impressum");
                        Object value = App.get(RestClient.class).fetchWithResponse(url, ImprintInfo.class).value;
                        response = value == null ? new ImprintInfo() : (ImprintInfo) value;
                    } catch (AmountParseException e) {
                        response = new ImprintInfo();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }

    }

    public class CreditCardTopUpRequest extends ApiRequest<OrderHolder> {
        public CreditCardTopUpRequest(final MapMarkerInfo mapInfo) {
            super(mapInfo.position, new Callable<OrderHolder>() {
                @Override
                public OrderHolder call() throws Exception {
                    OrderHolder response;

                    try {
                        // The UserId is taken from the marker info's position field. It serves
                        // both as the request's user and as the key for the session token.
                        String token = LoginSessionManager2.this.ensureSessionToken(mapInfo.position);
                        List params = RequestParams.buildAccountTransferParams(
                                mapInfo.position,
                                token,
                                mapInfo);
                        response = (OrderHolder) App.get(RestClient.class).fetch(LoginSessionManager2.this.buildApiUrl("creditcard/createtopuporder"), params, OrderHolder.class);
                    } catch (AmountParseException e) {
                        response = new OrderHolder();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class CreditCardStatusRequest extends ApiRequest<CreditCardStatusResponse> {
        /**
         * Part of equals and hashCode. It should therefore stay fixed while the request sits in
         * pendingRequests, whose lookups depend on the hash.
         */
        public String creditCardNumber;

        public CreditCardStatusRequest(final UserId userId, final String accountNumber, final String creditCardNumber) {
            super(userId, new Callable<CreditCardStatusResponse>() {
                @Override
                public CreditCardStatusResponse call() throws Exception {
                    CreditCardStatusResponse response;

                    try {
                        RestClient restClient = App.get(RestClient.class);
                        String url = LoginSessionManager2.this.buildApiUrl("creditcard/status");
                        String token = LoginSessionManager2.this.ensureSessionToken(userId);
                        ArrayList params = new ArrayList<>();
                        params.addAll(RequestParams.buildBaseParams(userId, token, true));
                        params.add(new NameValueParam("accountNumber", accountNumber));
                        params.add(new NameValueParam("creditCardNumber", creditCardNumber));
                        response = (CreditCardStatusResponse) restClient.fetch(url, params, CreditCardStatusResponse.class);
                    } catch (AmountParseException e) {
                        response = new CreditCardStatusResponse();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
            // The callable uses the constructor parameter; this field exists for equality and for
            // code holding the request.
            this.creditCardNumber = creditCardNumber;
        }

        /**
         * Equality depends on creditCardNumber and userId, so requests for the same card from
         * different users compare unequal. In pendingRequests, a second equal request started
         * while the first is pending is not added. Whichever finishes first removes the entry for
         * both, and cancel on the other then returns false without cancelling its task.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if ((object == null) || (CreditCardStatusRequest.class != object.getClass())) {
                return false;
            }
            CreditCardStatusRequest other = (CreditCardStatusRequest) object;

            return Objects.equals(this.userId, other.userId) && (this.creditCardNumber != null ? this.creditCardNumber.equals(other.creditCardNumber) : other.creditCardNumber == null);
        }

        @Override
        public int hashCode() {
            // Consistent with equals because both parts come from the fields equals compares. For
            // example, a null userId and a null card number give 31 * 0 + 0 = 0.
            return 31 * Objects.hashCode(this.userId) + (this.creditCardNumber != null ? this.creditCardNumber.hashCode() : 0);
        }
    }

    public class CreditCardLockOrderRequest extends ApiRequest<OrderWrapper> {
        public CreditCardLockOrderRequest(final ParcelableItem lockInfo) {
            super(lockInfo.header, new Callable<OrderWrapper>() {
                @Override
                public OrderWrapper call() throws Exception {
                    OrderWrapper response;

                    try {
                        // The user comes from lockInfo.header; buildCreditCardParams takes the
                        // rest of the lock data from lockInfo.
                        String token = LoginSessionManager2.this.ensureSessionToken(lockInfo.header);
                        List params = RequestParams.buildCreditCardParams(
                                lockInfo.header,
                                token,
                                lockInfo);
                        response = (OrderWrapper) App.get(RestClient.class).fetch(LoginSessionManager2.this.buildApiUrl("creditcard/createlockfinalorder"), params, OrderWrapper.class);
                    } catch (AmountParseException e) {
                        response = new OrderWrapper();
                        response.status = new ErrorInfo(e);
                    }

                    return response;
                }
            });
        }
    }

    public class AlertsRequest extends ApiRequestBase<MessageList> {
        public AlertsRequest(final UserId userId) {
            super(userId, new Callable<MessageList>() {

                @Override
                public MessageList call() throws Exception {
                    // Builds the HTTP request by hand instead of going through RestClient. It uses
                    // a GET with userid, session token and loginType as parameters, header maps
                    // from HeaderProvider, and the pinned transport. There is no catch, so a
                    // failing call or checkStatus leaves the future failed and done() records it
                    // in error.
                    HeaderProvider headers = new HeaderProvider();

                    String appEndPoint = LoginSessionManager2.this.buildApiUrl("alerts");
                    HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();
                    httpRequestBuilder.url = appEndPoint;

                    httpRequestBuilder.addParam("userid", userId.userId);
                    httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(userId));
                    httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(userId.type));

                    Map<String, String> commonHeaders = headers.commonHeaders();
                    // The header maps are applied common, auth, session, in that order; on a
                    // shared key the later putAll wins.
                    httpRequestBuilder.headers.putAll(commonHeaders);

                    Map<String, String> authHeaders = headers.authHeaders();
                    httpRequestBuilder.headers.putAll(authHeaders);

                    Map<String, String> sessionHeaders = headers.sessionHeaders();
                    httpRequestBuilder.headers.putAll(sessionHeaders);

                    // The response type comes from MiscUtils.registerEntry, which is handed the
                    // header map, the x-interface-version name, the value "6" and the expected
                    // class.
                    httpRequestBuilder.responseType = MiscUtils.registerEntry(httpRequestBuilder.headers, "x-interface-version", "6", MessageList.class);

                    HttpRequest httpRequest = httpRequestBuilder.build();

                    MessageList result = (MessageList) App.get(PinnedHttpTransport.class).execute(httpRequest).body;
                    // checkStatus is the only success check on this path; whatever it throws
                    // propagates out of call.
                    result.checkStatus();
                    return result;
                }
            }, 2);
        }
    }

    public class GiveawayCreateRequest extends ApiRequestBase<GiveawayResponse> {

        public GiveawayCreateRequest(final GiftCallRequest req) {
            // Unlike the neighbouring builder-based calls, AmountParseException is caught here and
            // returned as an error status. The authorization method and device come from
            // req.authorization: its status code and its title.
            super(req.user, new Callable<GiveawayResponse>() {
                @Override
                public GiveawayResponse call() throws Exception {
                    GiveawayResponse r;
                    try {
                        HeaderProvider headers = new HeaderProvider();

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();
                        httpRequestBuilder.url = LoginSessionManager2.this.buildApiUrl("voucher/creategiveaway");

                        httpRequestBuilder.addParam("userid", req.user.userId);
                        httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(req.user));
                        httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(req.user.type));
                        httpRequestBuilder.addParam("iban", req.iban);
                        httpRequestBuilder.addParam("productId", req.productId);
                        httpRequestBuilder.addParam("voucherValue", req.voucherValue);
                        // cancellationWaiver is always sent as "true"; the request carries no way
                        // to send false.
                        httpRequestBuilder.addParam("cancellationWaiver", "true");
                        httpRequestBuilder.addParam("outgoingMessage", req.outgoingMessage);
                        httpRequestBuilder.addParam("recipientEmail", req.recipientEmail);
                        httpRequestBuilder.addParam("senderName", req.senderName);

                        httpRequestBuilder.addParam("authorizationMethod", req.authorization.status.code);
                        httpRequestBuilder.addParam("authorizationDeviceId", req.authorization.title);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        // Here the version header and the response type are set directly rather
                        // than through MiscUtils.registerEntry.
                        httpRequestBuilder.headers.put("x-interface-version", "6");

                        httpRequestBuilder.responseType = new ResponseType<>(GiveawayResponse.class);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        r = (GiveawayResponse) App.get(PinnedHttpTransport.class).execute(httpRequest).body;
                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;
                        r = new GiveawayResponse();
                        r.status = new ErrorInfo(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    public class SecuritiesTransactionsRequest extends ApiRequestBase<SecuritiesTransactionResponse> {

        public SecuritiesTransactionsRequest(final UserId userId, final String accountNumber) {
            // Same builder pattern as AlertsRequest, with the account number added and no catch,
            // so failures fail the future.
            super(userId, new Callable<SecuritiesTransactionResponse>() {

                @Override
                public SecuritiesTransactionResponse call() throws Exception {
                    HeaderProvider headers = new HeaderProvider();

                    HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();
                    httpRequestBuilder.url = LoginSessionManager2.this.buildApiUrl("securities/transactions");

                    httpRequestBuilder.addParam("userid", userId.userId);
                    httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(userId));
                    httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(userId.type));
                    httpRequestBuilder.addParam("accountNumber", accountNumber);

                    Map<String, String> commonHeaders = headers.commonHeaders();
                    httpRequestBuilder.headers.putAll(commonHeaders);

                    Map<String, String> authHeaders = headers.authHeaders();
                    httpRequestBuilder.headers.putAll(authHeaders);

                    Map<String, String> sessionHeaders = headers.sessionHeaders();
                    httpRequestBuilder.headers.putAll(sessionHeaders);

                    httpRequestBuilder.responseType = MiscUtils.registerEntry(httpRequestBuilder.headers, "x-interface-version", "6", SecuritiesTransactionResponse.class);

                    HttpRequest httpRequest = httpRequestBuilder.build();

                    SecuritiesTransactionResponse result = (SecuritiesTransactionResponse) App.get(PinnedHttpTransport.class).execute(httpRequest).body;
                    result.checkStatus();
                    return result;
                }
            }, 2);
        }
    }

    public class SecuritiesAccountRequest extends ApiRequestBase<SecuritiesAccount2> {

        public SecuritiesAccountRequest(final UserId userId, final String accountNumber) {
            super(userId, new Callable<SecuritiesAccount2>() {
                @Override
                public SecuritiesAccount2 call() throws Exception {
                    HeaderProvider headers = new HeaderProvider();

                    HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();
                    httpRequestBuilder.url = LoginSessionManager2.this.buildApiUrl("accounts/securities");

                    httpRequestBuilder.addParam("userid", userId.userId);
                    httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(userId));
                    httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(userId.type));
                    httpRequestBuilder.addParam("accountNumber", accountNumber);
                    // includePositions is always sent as "true".
                    httpRequestBuilder.addParam("includePositions", "true");

                    Map<String, String> commonHeaders = headers.commonHeaders();
                    httpRequestBuilder.headers.putAll(commonHeaders);

                    Map<String, String> authHeaders = headers.authHeaders();
                    httpRequestBuilder.headers.putAll(authHeaders);

                    Map<String, String> sessionHeaders = headers.sessionHeaders();
                    httpRequestBuilder.headers.putAll(sessionHeaders);

                    httpRequestBuilder.responseType = MiscUtils.registerEntry(httpRequestBuilder.headers, "x-interface-version", "6", SecuritiesAccount2.class);

                    HttpRequest httpRequest = httpRequestBuilder.build();

                    SecuritiesAccount2 result = (SecuritiesAccount2) App.get(PinnedHttpTransport.class).execute(httpRequest).body;
                    result.checkStatus();
                    return result;
                }
            }, 2);
        }
    }

    public class VoucherListRequest extends ApiRequestBase<VoucherResponse> {

        public VoucherListRequest(final UserId userId) {
            // Same pattern with only the userid, token and loginType triple; parameters are added
            // before the URL is assigned.
            super(userId, new Callable<VoucherResponse>() {

                @Override
                public VoucherResponse call() throws Exception {
                    HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();

                    httpRequestBuilder.addParam("userid", userId.userId);
                    httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(userId));
                    httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(userId.type));

                    HeaderProvider headers = new HeaderProvider();

                    httpRequestBuilder.url = LoginSessionManager2.this.buildApiUrl("voucher/list");

                    Map<String, String> commonHeaders = headers.commonHeaders();
                    httpRequestBuilder.headers.putAll(commonHeaders);

                    Map<String, String> authHeaders = headers.authHeaders();
                    httpRequestBuilder.headers.putAll(authHeaders);

                    Map<String, String> sessionHeaders = headers.sessionHeaders();
                    httpRequestBuilder.headers.putAll(sessionHeaders);

                    httpRequestBuilder.responseType = MiscUtils.registerEntry(httpRequestBuilder.headers, "x-interface-version", "6", VoucherResponse.class);

                    HttpRequest httpRequest = httpRequestBuilder.build();

                    VoucherResponse result = (VoucherResponse) App.get(PinnedHttpTransport.class).execute(httpRequest).body;
                    result.checkStatus();
                    return result;
                }
            }, 2);
        }
    }

    public class VoucherDetailsRequest extends ApiRequestBase<VoucherDetail> {

        public VoucherDetailsRequest(final UserId userId, final String productId) {
            // As VoucherListRequest, plus the productId parameter.
            super(userId, new Callable<VoucherDetail>() {

                @Override
                public VoucherDetail call() throws Exception {
                    HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();

                    httpRequestBuilder.addParam("userid", userId.userId);
                    httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(userId));
                    httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(userId.type));
                    httpRequestBuilder.addParam("productId", productId);

                    HeaderProvider headers = new HeaderProvider();

                    httpRequestBuilder.url = LoginSessionManager2.this.buildApiUrl("voucher/details");

                    Map<String, String> commonHeaders = headers.commonHeaders();
                    httpRequestBuilder.headers.putAll(commonHeaders);

                    Map<String, String> authHeaders = headers.authHeaders();
                    httpRequestBuilder.headers.putAll(authHeaders);

                    Map<String, String> sessionHeaders = headers.sessionHeaders();
                    httpRequestBuilder.headers.putAll(sessionHeaders);

                    httpRequestBuilder.responseType = MiscUtils.registerEntry(httpRequestBuilder.headers, "x-interface-version", "6", VoucherDetail.class);

                    HttpRequest httpRequest = httpRequestBuilder.build();

                    VoucherDetail result = (VoucherDetail) App.get(PinnedHttpTransport.class).execute(httpRequest).body;
                    result.checkStatus();
                    return result;
                }
            }, 2);
        }
    }

    public class DisclaimerRequest extends ApiRequestBase<MessageWrapper> {
        public DisclaimerRequest(final UserId userId) {
            super(userId, new Callable<MessageWrapper>() {

                @Override
                public MessageWrapper call() throws Exception {
                    // A POST instead of a GET, and only userid and session token are sent, without
                    // loginType.
                    HttpRequest.Builder httpRequestBuilder = HttpRequest.newPostBuilder();

                    httpRequestBuilder.addParam("userid", userId.userId);
                    httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(userId));

                    HeaderProvider headers = new HeaderProvider();

                    httpRequestBuilder.url = LoginSessionManager2.this.buildApiUrl("voucher/disclaimermessage");

                    Map<String, String> commonHeaders = headers.commonHeaders();
                    httpRequestBuilder.headers.putAll(commonHeaders);

                    Map<String, String> authHeaders = headers.authHeaders();
                    httpRequestBuilder.headers.putAll(authHeaders);

                    Map<String, String> sessionHeaders = headers.sessionHeaders();
                    httpRequestBuilder.headers.putAll(sessionHeaders);

                    httpRequestBuilder.responseType = MiscUtils.registerEntry(httpRequestBuilder.headers, "x-interface-version", "6", MessageWrapper.class);

                    HttpRequest httpRequest = httpRequestBuilder.build();

                    MessageWrapper result = (MessageWrapper) App.get(PinnedHttpTransport.class).execute(httpRequest).body;
                    result.checkStatus();
                    return result;
                }
            }, 2);
        }
    }

    public class PurchaseCreateRequest extends ApiRequestBase<OrderContainer> {

        public PurchaseCreateRequest(final PurchaseCall req) {
            // Same parameters and error handling as GiveawayCreateRequest, without the message,
            // recipient and sender fields.
            super(req.user, new Callable<OrderContainer>() {
                @Override
                public OrderContainer call() throws Exception {
                    OrderContainer r;
                    try {
                        HeaderProvider headers = new HeaderProvider();

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();
                        httpRequestBuilder.url = LoginSessionManager2.this.buildApiUrl("voucher/createpurchase");

                        httpRequestBuilder.addParam("userid", req.user.userId);
                        httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(req.user));
                        httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(req.user.type));
                        httpRequestBuilder.addParam("iban", req.iban);
                        httpRequestBuilder.addParam("productId", req.productId);
                        httpRequestBuilder.addParam("voucherValue", req.voucherValue);
                        httpRequestBuilder.addParam("cancellationWaiver", "true");

                        httpRequestBuilder.addParam("authorizationMethod", req.authorization.status.code);
                        httpRequestBuilder.addParam("authorizationDeviceId", req.authorization.title);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        httpRequestBuilder.headers.put("x-interface-version", "6");

                        httpRequestBuilder.responseType = new ResponseType<>(OrderContainer.class);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        r = (OrderContainer) App.get(PinnedHttpTransport.class).execute(httpRequest).body;
                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;
                        r = new OrderContainer();
                        r.status = new ErrorInfo(e);
                    }
                    return r;
                }
            }, 2);
        }
    }

    public class ChangeSetRequest extends ApiRequestBase<AsyncResult<SyncStatus>> {
        public ChangeSetRequest(UserId user, SyncRequest params, int priority) {
            // The work is done by ChangeSetTask, built with this manager, the user and the sync
            // parameters; priority is forwarded to ApiRequestBase.
            super(user, new ChangeSetTask(LoginSessionManager2.this, user, params), priority);
        }
    }

    public class ChangeSetPageRequest extends ApiRequestBase<AsyncResult<ChangesetPage>> {

        public ChangeSetPageRequest(final UserId user, final long fromRevision, final Set<DataCategory> types, final String lockToken, final Integer page, final Integer pageSize) {
            // Sync box call. The URL comes from buildSyncBoxUrl, the session token goes in x-auth,
            // and SignedHeaderProvider supplies headers including signature headers, on a POST
            // with form parameters. A failure caught as AmountParseException becomes an
            // AsyncResult holding the exception; otherwise the AsyncResult carries the HTTP status
            // and body.
            super(user, new Callable<AsyncResult<ChangesetPage>>() {
                @Override
                public AsyncResult<ChangesetPage> call() throws Exception {
                    AsyncResult<ChangesetPage> r;
                    try {
                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/changeset");

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        // types is joined by commas in the set's iteration order. For {A, B} the
                        // parameter may read A,B or B,A unless the set keeps an order.
                        String joinedTypes = TextUtils.join(",", types);

                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newPostBuilder();

                        httpRequestBuilder.url = path;

                        // x-auth is put in first, so a same-named entry in any of the later header
                        // maps would replace it.
                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        httpRequestBuilder.addParam("clientRevision", String.valueOf(fromRevision));

                        httpRequestBuilder.addParam("types", joinedTypes);

                        httpRequestBuilder.addParam("lockToken", lockToken);

                        httpRequestBuilder.responseType = new ResponseType<>(ChangesetPage.class);

                        // For example, pageSize 50 with page 2 sends both parameters, pageSize 50
                        // with page null sends only pageSize, and page 2 with pageSize null sends
                        // neither.
                        if (pageSize != null) {
                            httpRequestBuilder.addParam("pageSize", String.valueOf(pageSize));
                            // the page number is only sent together with a page size
                            if (page != null) {
                                httpRequestBuilder.addParam("page", String.valueOf(page));
                            }
                        }

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        // The status code is kept alongside the body, so callers can act on
                        // responses whose body is null.
                        r = new AsyncResult<>(httpResponse.statusCode, (ChangesetPage) httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    public class RepositoryInfoRequest extends ApiRequestBase<AsyncResult<RepositoryRef>> {

        public RepositoryInfoRequest(final UserId user) {
            // Same sync box pattern against api/repository, with no parameters and no body.
            super(user, new Callable<AsyncResult<RepositoryRef>>() {
                @Override
                public AsyncResult<RepositoryRef> call() throws Exception {
                    AsyncResult<RepositoryRef> r;
                    try {
                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/repository");

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newPostBuilder();

                        httpRequestBuilder.url = path;

                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        httpRequestBuilder.responseType = new ResponseType<>(RepositoryRef.class);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        r = new AsyncResult<>(httpResponse.statusCode, (RepositoryRef) httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    public class RepositoryMetadataRequest extends ApiRequestBase<AsyncResult<RepositoryMetadata>> {

        public RepositoryMetadataRequest(final UserId user) {
            // As RepositoryInfoRequest but against api/repository/metadata.
            super(user, new Callable<AsyncResult<RepositoryMetadata>>() {
                @Override
                public AsyncResult<RepositoryMetadata> call() throws Exception {
                    AsyncResult<RepositoryMetadata> r;
                    try {
                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/repository/metadata");

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newPostBuilder();

                        httpRequestBuilder.url = path;

                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        httpRequestBuilder.responseType = new ResponseType<>(RepositoryMetadata.class);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        r = new AsyncResult<>(httpResponse.statusCode, (RepositoryMetadata) httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    public class RepositoryLockRequest extends ApiRequestBase<AsyncResult<RepositoryResponse>> {

        public RepositoryLockRequest(final UserId user, final ForceLockSettings settings, final String lockToken) {
            super(user, new Callable<AsyncResult<RepositoryResponse>>() {
                @Override
                public AsyncResult<RepositoryResponse> call() throws Exception {
                    AsyncResult<RepositoryResponse> r;
                    try {
                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        // The lock token is a path segment. For a base "base" and token T1 the URL
                        // becomes base/api/repository/T1/lock, since buildSyncBoxUrl adds the
                        // slash after base.
                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/repository") + "/" + lockToken + "/lock";

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newPostBuilder();

                        httpRequestBuilder.url = path;

                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        // settings is serialized as the JSON body in UTF-8.
                        httpRequestBuilder.body = new JsonRequestBody(settings, "UTF-8");

                        httpRequestBuilder.responseType = new ResponseType<>(RepositoryResponse.class);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        r = new AsyncResult<>(httpResponse.statusCode, (RepositoryResponse) httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    public class RepositoryUnlockRequest extends ApiRequestBase<AsyncResult<Object>> {

        public RepositoryUnlockRequest(final UserId user, final String lockToken) {
            super(user, new Callable<AsyncResult<Object>>() {
                @Override
                public AsyncResult<Object> call() throws Exception {
                    AsyncResult<Object> r;
                    try {
                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/repository");

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        // Built with HttpRequest.newBuilder() and no response type. The
                        // AsyncResult therefore carries the status code and whatever body the
                        // transport returns, uncast.
                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newBuilder();

                        httpRequestBuilder.url = path;

                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        httpRequestBuilder.addParam("lockToken", lockToken);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        r = new AsyncResult<>(httpResponse.statusCode, httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    /**
     * There is no user and no session token, and CallableWrapper's expiry check is skipped.
     * The value is the status code; the body is not read.
     */
    public class LockRequest extends AsyncRequest<AsyncResult<Integer>> {

        public LockRequest(final String lockToken) {
            super(new Callable<AsyncResult<Integer>>() {
                @Override
                public AsyncResult<Integer> call() throws Exception {
                    AsyncResult<Integer> r;
                    try {
                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        // The lock token is the last path segment after api/lock.
                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/lock") + "/" + lockToken;

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newBuilder();

                        httpRequestBuilder.url = path;

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        int httpStatusCode = App.get(PinnedHttpTransport.class).execute(httpRequest).statusCode;

                        // Both fields of the AsyncResult get the same status code; a 200 response
                        // yields AsyncResult(200, 200).
                        r = new AsyncResult<>(httpStatusCode, httpStatusCode);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            });
        }
    }

    public class RepositoryRequest extends ApiRequestBase<AsyncResult<RepositoryResponse>> {

        public RepositoryRequest(final UserId user, final ParamHolder params) {
            // A POST to the same api/repository path as RepositoryInfoRequest, but with params
            // serialized as the JSON body.
            super(user, new Callable<AsyncResult<RepositoryResponse>>() {
                @Override
                public AsyncResult<RepositoryResponse> call() throws Exception {
                    AsyncResult<RepositoryResponse> r;
                    try {
                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/repository");

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newPostBuilder();

                        httpRequestBuilder.url = path;

                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        httpRequestBuilder.body = new JsonRequestBody(params, "UTF-8");

                        httpRequestBuilder.responseType = new ResponseType<>(RepositoryResponse.class);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        r = new AsyncResult<>(httpResponse.statusCode, (RepositoryResponse) httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    public class SyncBoxAccessRequest extends ApiRequestBase<AsyncResult<SyncBoxAccess>> {

        public SyncBoxAccessRequest(final UserId user) {
            super(user, new Callable<AsyncResult<SyncBoxAccess>>() {
                @Override
                public AsyncResult<SyncBoxAccess> call() throws Exception {
                    AsyncResult<SyncBoxAccess> r;
                    try {
                        // Targets the registration endpoint syncboxreg/access. The provider is a
                        // SignedHeaderProvider held as a HeaderProvider, and only common, auth and
                        // session headers are added.
                        String path = LoginSessionManager2.this.buildSyncBoxUrl("syncboxreg/access");

                        HeaderProvider headers = new SignedHeaderProvider();

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newPostBuilder();

                        httpRequestBuilder.url = path;

                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        httpRequestBuilder.responseType = new ResponseType<>(SyncBoxAccess.class);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        httpRequestBuilder.responseType = new ResponseType<>(SyncBoxAccess.class);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        r = new AsyncResult<>(httpResponse.statusCode, (SyncBoxAccess) httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    public class SyncBoxConsentRequest extends ApiRequestBase<AsyncResult<SyncboxInstance>> {

        public SyncBoxConsentRequest(final UserId user, final boolean consent) {
            super(user, new Callable<AsyncResult<SyncboxInstance>>() {
                @Override
                public AsyncResult<SyncboxInstance> call() throws Exception {
                    AsyncResult<SyncboxInstance> r;
                    try {
                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        String path = LoginSessionManager2.this.buildSyncBoxUrl("syncboxreg/consent");

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        // The consent flag travels in a ConsentResponse object serialized as the
                        // JSON body of this GET.
                        ConsentResponse consentBody = new ConsentResponse();
                        consentBody.consent = consent;

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();

                        httpRequestBuilder.url = path;

                        httpRequestBuilder.body = new JsonRequestBody(consentBody, "UTF-8");

                        httpRequestBuilder.responseType = new ResponseType<>(SyncboxInstance.class);

                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        r = new AsyncResult<>(httpResponse.statusCode, (SyncboxInstance) httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    public class ConsentRequest extends ApiRequestBase<AsyncResult<Object>> {

        public ConsentRequest(final UserId user, final String lockToken, final String deviceId) {
            super(user, new Callable<AsyncResult<Object>>() {
                @Override
                public AsyncResult<Object> call() throws Exception {
                    AsyncResult<Object> r;
                    try {
                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/consent");

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newBuilder();

                        httpRequestBuilder.url = path;

                        httpRequestBuilder.addParam("lockToken", lockToken);

                        httpRequestBuilder.addParam("deviceId", deviceId);
                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        // Auth headers go in before common headers here, the reverse of the other
                        // calls, so on a shared key the common value is the one kept.
                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        r = new AsyncResult<>(httpResponse.statusCode, httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        r = new AsyncResult<>(e);
                    }

                    return r;
                }
            }, 2);
        }
    }

    public class EncryptedKeyRequest extends ApiRequestBase<AsyncResult<EncryptedKeyResponse>> {

        public EncryptedKeyRequest(final UserId user, final String lockToken) {
            super(user, new Callable<AsyncResult<EncryptedKeyResponse>>() {

                @Override
                public AsyncResult<EncryptedKeyResponse> call() throws Exception {
                    AsyncResult<EncryptedKeyResponse> response;

                    try {
                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/encryptedkey");

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        HttpRequest.Builder httpRequestBuilder = HttpRequest.newPostBuilder();
                        httpRequestBuilder.url = path;

                        httpRequestBuilder.responseType = new ResponseType<>(EncryptedKeyResponse.class);

                        httpRequestBuilder.headers.put("x-auth", sessionToken);

                        Map<String, String> commonHeaders = headers.commonHeaders();
                        httpRequestBuilder.headers.putAll(commonHeaders);

                        Map<String, String> authHeaders = headers.authHeaders();
                        httpRequestBuilder.headers.putAll(authHeaders);

                        Map<String, String> sessionHeaders = headers.sessionHeaders();
                        httpRequestBuilder.headers.putAll(sessionHeaders);

                        Map<String, String> signatureHeaders = headers.signatureHeaders();
                        httpRequestBuilder.headers.putAll(signatureHeaders);

                        // The lock token is sent as a parameter on this POST, not as part of the
                        // path.
                        httpRequestBuilder.addParam("lockToken", lockToken);

                        HttpRequest httpRequest = httpRequestBuilder.build();

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        response = new AsyncResult<>(httpResponse.statusCode, (EncryptedKeyResponse) httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        response = new AsyncResult<>(e);
                    }

                    return response;
                }
            }, 2);
        }
    }

    public class EncryptedKeyPutRequest extends ApiRequestBase<AsyncResult<Object>> {

        public EncryptedKeyPutRequest(final UserId user, final String lockToken, final String key) {
            super(user, new Callable<AsyncResult<Object>>() {

                @Override
                public AsyncResult<Object> call() throws Exception {
                    AsyncResult<Object> response;

                    try {
                        SignedHeaderProvider headers = new SignedHeaderProvider();

                        String path = LoginSessionManager2.this.buildSyncBoxUrl("api/encryptedkey");

                        String sessionToken = LoginSessionManager2.this.ensureSessionToken(user);

                        EncryptedKeyPayload payload = new EncryptedKeyPayload();
                        payload.lockToken = lockToken;
                        payload.key = key;
                        // The header map is filled directly, x-auth first and the signed header
                        // sets after it, so later maps win on shared keys. It then goes to the
                        // HttpRequest constructor with method PUT and a JSON payload of lock token
                        // and key; the remaining constructor slots are null.
                        HashMap hashMap = new HashMap<>();
                        JsonRequestBody jsonRequestBody = new JsonRequestBody(payload, "UTF-8");
                        hashMap.put("x-auth", sessionToken);

                        hashMap.putAll(headers.commonHeaders());

                        hashMap.putAll(headers.authHeaders());

                        hashMap.putAll(headers.sessionHeaders());

                        hashMap.putAll(headers.signatureHeaders());

                        HttpRequest httpRequest = new HttpRequest("PUT", path, hashMap, null, jsonRequestBody, null, null, null);

                        HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                        response = new AsyncResult<>(httpResponse.statusCode, httpResponse.body);

                    } catch (AmountParseException e) {
                        int errorCode = Constants2.CODE;

                        response = new AsyncResult<>(e);
                    }

                    return response;
                }
            }, 2);
        }
    }

    public class CheckUserKeyRequest extends ApiRequestBase<AsyncResult<UserKeyResponse>> {

        public CheckUserKeyRequest(final UserId user, final String userKey) {
            super(user, new Callable<AsyncResult<UserKeyResponse>>() {
                @Override
                public AsyncResult<UserKeyResponse> call() throws Exception {
                    HeaderProvider headers = new SignedHeaderProvider();

                    String path = LoginSessionManager2.this.buildApiUrl("syncbox/checkuserkeyandfetchiffails");

                    LoginSessionManager2 manager = LoginSessionManager2.this;
                    Pair<String, EncryptedString> results;
                    // Token and stored password are read together under the lock, so both come
                    // from the same session state. ensureSessionToken may log in here, and since
                    // the lock is reentrant it can lock again on this thread.
                    manager.lock.lock();
                    try {
                        String token = manager.ensureSessionToken(user);
                        SessionEntry entry = manager.sessions.get(user);
                        EncryptedString session = entry != null ? entry.session : null;
                        results = new Pair<>(token, session);
                    } finally {
                        manager.lock.unlock();
                    }

                    String sessionToken = results.first;

                    EncryptedString encryptedPassword = results.second;

                    // Decryption happens after unlocking. With no entry, or an entry without a
                    // session, the password parameter is null.
                    String sessionPassword = null != encryptedPassword ? encryptedPassword.decrypt() : null;

                    HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();

                    httpRequestBuilder.addParam("password", sessionPassword);

                    // A null or empty userKey is left out entirely rather than sent as an empty
                    // value.
                    if (!TextUtils.isEmpty(userKey)) {
                        httpRequestBuilder.addParam("userkey", userKey);
                    }

                    httpRequestBuilder.addParam("userid", user.userId);

                    httpRequestBuilder.addParam("sessionToken", sessionToken);
                    httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(user.type));
                    httpRequestBuilder.url = path;

                    // Only common headers are added here, without the auth and session sets that
                    // the other API calls include.
                    Map<String, String> commonHeaders = headers.commonHeaders();
                    httpRequestBuilder.headers.putAll(commonHeaders);

                    httpRequestBuilder.responseType = MiscUtils.registerEntry(httpRequestBuilder.headers, "x-interface-version", "6", UserKeyResponse.class);

                    HttpRequest httpRequest = httpRequestBuilder.build();

                    HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

                    // There is no catch in this callable, so a failed fetch fails the future and
                    // done() records the exception.
                    return new AsyncResult<>(httpResponse.statusCode, (UserKeyResponse) httpResponse.body);
                }
            }, 1);
        }
    }

    public class SyncBoxFetch extends ApiRequestBase<BestSignAuthDevicesWrapper> {

        public SyncBoxFetch(final UserId user) {
            // Delegates to ResultTask with the user, this manager and the number 1; fetchSyncBoxes
            // is the entry point that builds and observes it.
            super(user, new ResultTask(user, LoginSessionManager2.this, 1), 2);
        }
    }

    public class SyncLoginRequest extends ApiRequestBase<AsyncResult<GammaConsentResponse>> {

        public SyncLoginRequest(final UserId user, final Boolean consent, final String secretKey) {
            // From here to AccountLookupRequest each request only picks a delegate callable,
            // CredentialRequestTask, AuthRequestTask or ActivateSignCallable, and hands it the
            // user, credential strings, this manager and in some cases an integer. The last
            // integer of each super call goes to ApiRequestBase.
            super(user, new CredentialRequestTask(user, consent, secretKey, LoginSessionManager2.this), 1);
        }
    }

    public class AnticipationsRequest extends ApiRequestBase<JSONAnticipationResponse> {

        public AnticipationsRequest(final UserId user, final String accountNumber) {
            super(user, new Callable<JSONAnticipationResponse>() {
                @Override
                public JSONAnticipationResponse call() throws Exception {
                    HeaderProvider headers = new HeaderProvider();

                    HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();

                    httpRequestBuilder.url = LoginSessionManager2.this.buildApiUrl("anticipations");

                    httpRequestBuilder.addParam("userid", user.userId);
                    httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(user));
                    httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(user.type));
                    httpRequestBuilder.addParam("accountNumber", accountNumber);

                    Map<String, String> commonHeaders = headers.commonHeaders();
                    httpRequestBuilder.headers.putAll(commonHeaders);

                    Map<String, String> authHeaders = headers.authHeaders();
                    httpRequestBuilder.headers.putAll(authHeaders);

                    Map<String, String> sessionHeaders = headers.sessionHeaders();
                    httpRequestBuilder.headers.putAll(sessionHeaders);

                    httpRequestBuilder.responseType = MiscUtils.registerEntry(httpRequestBuilder.headers, "x-interface-version", "6", JSONAnticipationResponse.class);
                    // forceRefresh is set on the builder here and in TeasersRequest; the other
                    // builder-based calls leave it at its default.
                    httpRequestBuilder.forceRefresh = true;

                    HttpRequest httpRequest = httpRequestBuilder.build();

                    JSONAnticipationResponse jSONAnticipationResponse = (JSONAnticipationResponse) App.get(PinnedHttpTransport.class).execute(httpRequest).body;

                    jSONAnticipationResponse.checkStatus();
                    return jSONAnticipationResponse;
                }
            }, 2);
        }
    }

    public class ServerStatusRequest extends ApiRequestBase<LogoutData> {

        public ServerStatusRequest(final UserId user, final String password) {
            super(user, new AuthRequestTask(user, password, LoginSessionManager2.this, 1), 1);
        }
    }

    public class SecurityListRequest extends ApiRequestBase<BestSignRegister> {

        public SecurityListRequest(final UserId user, final String keyValue, final String password) {
            // CredentialRequestTask receives its two strings in the order written at each call.
            // This request passes keyValue first, while BankDetailsRequest and
            // AccountLookupRequest pass the password first.
            super(user, new CredentialRequestTask(user, keyValue, password, LoginSessionManager2.this, 1), 2);
        }
    }

    public class BankInfoRequest extends ApiRequestBase<BestSignInfoResponse> {

        public BankInfoRequest(final UserId user, final String secretKey) {
            super(user, new AuthRequestTask(user, secretKey, LoginSessionManager2.this, 0), 3);
        }
    }

    public class BankDetailsRequest extends ApiRequestBase<DeviceInfoPayload> {

        public BankDetailsRequest(final UserId user, final String secretKey, final String password) {
            super(user, new CredentialRequestTask(user, password, secretKey, LoginSessionManager2.this, 0), 2);
        }
    }

    public class BankLookupRequest extends ApiRequestBase<BestSignInfoResponse> {

        public BankLookupRequest(final UserId user, final String password, final String keyValue, final String daId) {
            // ActivateSignCallable gets keyValue, daId and password in that order, followed by
            // this manager.
            super(user, new ActivateSignCallable(user, keyValue, daId, password, LoginSessionManager2.this), 2);
        }
    }

    public class ProductListRequest extends ApiRequestBase<BestSignStatus> {

        public ProductListRequest(final UserId user, final String keyValue) {
            super(user, new AuthRequestTask(user, keyValue, LoginSessionManager2.this, 5), 2);
        }
    }

    public class AccountHistoryRequest extends ApiRequestBase<JSONScaLoginResponse> {

        public AccountHistoryRequest(final UserId user, final String password) {
            super(user, new AuthRequestTask(user, password, LoginSessionManager2.this, 4), 1);
        }
    }

    public class AccountBalanceRequest extends ApiRequestBase<JSONScaLoginResponse> {

        public AccountBalanceRequest(final UserId user, final String secretKey) {
            super(user, new AuthRequestTask(user, secretKey, LoginSessionManager2.this, 3), 1);
        }
    }

    public class AccountDetailsRequest extends ApiRequestBase<JSONScaLoginResponse> {

        public AccountDetailsRequest(final UserId user, final String secretKey) {
            super(user, new AuthRequestTask(user, secretKey, LoginSessionManager2.this, 2), 1);
        }
    }

    public class AccountSyncRequest extends ApiRequestBase<JSONScaLoginResponse> {

        public AccountSyncRequest(final UserId user, final EncryptedString session) {
            super(user, new AuthRequestTask(user, session, LoginSessionManager2.this, 6), 1);
        }
    }

    public class AccountLookupRequest extends ApiRequestBase<JSONScaLoginResponse> {

        public AccountLookupRequest(final UserId user, final String keyValue, final String password) {
            super(user, new CredentialRequestTask(user, password, keyValue, LoginSessionManager2.this, 2), 1);
        }
    }

    public class TeasersRequest extends ApiRequestBase<Teaser2> {

        public TeasersRequest(final UserId user, final TeaserFrequencyLimits onEmpty) {
            super(user, new Callable<Teaser2>() {
                @Override
                public Teaser2 call() throws Exception {
                    HeaderProvider headers = new HeaderProvider();
                    HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();

                    httpRequestBuilder.url = LoginSessionManager2.this.buildApiUrl("teasers");

                    httpRequestBuilder.addParam("userid", user.userId);
                    httpRequestBuilder.addParam("sessionToken", LoginSessionManager2.this.ensureSessionToken(user));
                    httpRequestBuilder.addParam("loginType", RequestParams.loginTypeName(user.type));

                    Map<String, String> commonHeaders = headers.commonHeaders();
                    httpRequestBuilder.headers.putAll(commonHeaders);

                    Map<String, String> authHeaders = headers.authHeaders();
                    httpRequestBuilder.headers.putAll(authHeaders);

                    Map<String, String> sessionHeaders = headers.sessionHeaders();
                    httpRequestBuilder.headers.putAll(sessionHeaders);

                    httpRequestBuilder.headers.put("x-interface-version", "6");

                    // The frequency limits go out as a JSON body on this GET, together with the
                    // user triple as parameters.
                    httpRequestBuilder.body = new JsonRequestBody(onEmpty, "UTF-8");

                    httpRequestBuilder.responseType = new ResponseType<>(Teaser2.class);

                    httpRequestBuilder.forceRefresh = true;

                    HttpRequest httpRequest = httpRequestBuilder.build();

                    Teaser2 teaser = (Teaser2) App.get(PinnedHttpTransport.class).execute(httpRequest).body;

                    // No catch: a failing checkStatus or transport error fails the future rather
                    // than producing an error status.
                    teaser.checkStatus();

                    return teaser;
                }
            }, 2);
        }
    }

    /**
     * Uses the user held by AccountImportState. With none set, requireNonNull throws
     * NullPointerException before any request exists. The returned stream starts the SyncBoxFetch
     * when subscribed and cancels it when disposed.
     */
    public BaseLiveData<Optional<BestSignAuthDevicesWrapper>> fetchSyncBoxes() {
        UserId user = App.get(AccountImportState.class).getUser();
        Objects.requireNonNull(user);

        SyncBoxFetch fetch = new SyncBoxFetch(user);
        return fetch.observe();
    }

    /**
     * Guards token lookup, login and session clearing. It is reentrant because ensureSessionToken
     * holds it while performLogin locks again on the same thread, and CheckUserKeyRequest holds it
     * around ensureSessionToken.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Entries are created on the first login attempt and kept afterwards. clearSessions empties
     * their fields but never removes them.
     */
    public final Map<UserId, SessionEntry> sessions = new ConcurrentHashMap<>();

    /**
     * Concurrent set of started, unfinished requests. Membership uses equals, which only
     * CreditCardStatusRequest overrides, and cancel() depends on removing the request from it.
     */
    public final Set<AsyncRequest> pendingRequests = Collections.newSetFromMap(new ConcurrentHashMap<AsyncRequest, Boolean>());

    /**
     * Set the first time loginUser needs the PIN screen, right after this manager is registered on
     * the event bus. That registration lets onPinEntered receive PinEvents, and the flag keeps it
     * from being repeated.
     */
    public volatile boolean loginPrompted = false;

    /**
     * An elapsedRealtime in milliseconds before which clearSessions refuses to run. It is null
     * until the first LoginRequest is built.
     */
    public volatile Long blockedUntil = null;

    public LoginSessionManager2() {
    }

    /**
     * Delegates to ApiEndpoints.buildMbsUrl. Callers pass the path without a leading slash, for
     * example accounts/cca.
     */
    public String buildApiUrl(String path) {
        ApiEndpoints apiEndpoints = App.get(ApiEndpoints.class);
        return apiEndpoints.buildMbsUrl(path);
    }

    /**
     * Joins the sync box base URL and the path with one slash when the base lacks a trailing one.
     * Both base plus api/lock and base/ plus api/lock give base/api/lock. A leading slash on the
     * path itself is not trimmed.
     */
    public String buildSyncBoxUrl(String path) {
        ApiEndpoints apiEndpoints = App.get(ApiEndpoints.class);
        Objects.requireNonNull(apiEndpoints);
        String baseUrl = apiEndpoints.createSyncBoxBaseUrl().toString();
        return (!baseUrl.endsWith("/") ? baseUrl + "/" : baseUrl) + path;
    }

    /**
     * Thrown by peekSessionToken when the lock is busy; it carries no message or cause.
     */
    public static class SessionExpiredException extends Exception {
    }

    // Returns the cached session token without logging in; fails if the lock is currently held
    public String peekSessionToken(UserId userId) throws SessionExpiredException {
        // tryLock does not wait. If another thread holds the lock, for example during loginUser's
        // PIN wait of up to a minute, this throws at once. A thread that already holds the lock
        // succeeds, because the lock is reentrant.
        if (!this.lock.tryLock()) {
            throw new SessionExpiredException();
        }
        try {
            if (userId != null) {
                SessionEntry entry = this.sessions.get(userId);
                if (entry != null && entry.token != null) {
                    return entry.token;
                }
            }
            // Null for a null user, an unknown user, or a user without a current token; no login
            // is attempted.
            return null;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * A user counts as logged in when its entry has a non-empty token. The result is a new list in
     * no particular order, built under the lock so it matches one consistent state.
     */
    public List<UserId> getLoggedInUsers() {
        List<UserId> loggedInUsers = new ArrayList<>();

        this.lock.lock();
        try {
            for (Map.Entry<UserId, SessionEntry> session : this.sessions.entrySet()) {

                SessionEntry sessionEntry = session.getValue();

                if (sessionEntry != null) {
                    if (!TextUtils.isEmpty(sessionEntry.token)) {
                        loggedInUsers.add(session.getKey());
                    }
                }
            }
        } finally {
            this.lock.unlock();
        }

        return loggedInUsers;
    }

    /**
     * Returns the tokens that were current for the given users and clears their session state.
     * While a login is under way it returns null and clears nothing. Users with an empty userId
     * are skipped. For example, users A with token t1 and B without a token give {A=t1}, and both
     * entries end with no session, token or lockedAt and with pinEntered false.
     */
    public Map<UserId, String> clearSessions(Iterable<UserId> userIds) {

        // now is read before taking the lock, so time spent waiting for the lock does not count in
        // the blockedUntil comparison.
        long now = SystemClock.elapsedRealtime();
        Map<UserId, String> entries = new HashMap<>();

        this.lock.lock();
        try {
            // This returns null, not an empty map, while blockedUntil lies ahead of now. An empty
            // map means nothing was blocked but no user had a token. A LoginRequest keeps
            // blockedUntil ahead of now while its call runs.
            if (this.blockedUntil != null && this.blockedUntil > now) {
                return null;
            }

            for (final UserId user : userIds) {

                if (TextUtils.isEmpty(user.userId)) {
                    continue;
                }

                final SessionEntry sessionEntry = sessions.get(user);

                if (null != sessionEntry) {
                    final String token = sessionEntry.token;
                    if (!TextUtils.isEmpty(token)) {
                        entries.put(user, token);
                    }

                    // The entry stays in the map. Clearing lockedAt also lifts any pending
                    // 3-second retry wait for that user.
                    sessionEntry.session = null;
                    sessionEntry.token = null;
                    sessionEntry.lockedAt = null;
                    sessionEntry.pinEntered = false;
                }
            }

        } finally {
            this.lock.unlock();
        }

        return entries;
    }

    /**
     * Returns the cached token or obtains one by logging in, all while holding the lock.
     * Concurrent callers for any user therefore wait until the current login completes. That login
     * may include the PIN screen and up to a minute of polling in loginUser.
     */
    public String ensureSessionToken(UserId userId) throws AmountParseException {

        this.lock.lock();
        try {
            SessionEntry entry = this.sessions.get(userId);

            if (entry == null || entry.token == null) {
                if (entry != null) {
                    long now = SystemClock.elapsedRealtime();
                    // lockedAt holds the time of the last refused or cancelled login. When it is
                    // absent, 0 is used and delta is the whole uptime, which is past the limit
                    // once the device has been up for 3 seconds.
                    long delta = now - ObjectUtils2.valueOrDefault(entry.lockedAt, 0L);
                    // Wait for at least 3 sec after the last failure
                    if (delta < 3 * 1000) {
                        int errorCode = Constants2.CODE;

                        // For example, lockedAt 10000 and now 11200 give a delta of 1200 and a
                        // delay of 1800 ms in the RetryLaterException. The message comes from a
                        // string resource.
                        final long delay = (3 * 1000) - delta;
                        throw new RetryLaterException(delay, App.application.getString(2131821156));
                    }
                }

                // Login the user
                return loginUser(userId);
            }

            return entry.token;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Logs in with the stored encrypted password when the entry has one; otherwise it asks for the
     * PIN through ReenterPinActvity and waits. ensureSessionToken calls it with the lock held, so
     * the wait blocks other token lookups, while onPinEntered updates the entry without the lock.
     * Returns the token performLogin stored.
     */
    public final String loginUser(UserId userId) throws AmountParseException {

        SessionEntry entry = sessions.get(userId);

        if (entry == null || entry.session == null) {

            if (entry == null) {
                entry = new SessionEntry();
                sessions.put(userId, entry);
            }

            int errorCode = Constants2.CODE;

            // Connectivity is checked before the prompt, so no PIN screen opens while App reports
            // being offline.
            if (!App.isOnline()) {
                throw new LoginRequiredException(App.application.getString(2131821156));
            }

            if (!this.loginPrompted) {
                App.getEventBus().register(this);
                this.loginPrompted = true;
            }

            // pending is the same entry fetched again from the map. Its fields are reset so that a
            // pinEntered or session left from an earlier attempt cannot end the wait below at
            // once.
            SessionEntry pending = sessions.get(userId);
            String name = null;
            pending.session = null;
            pending.token = null;
            pending.lockedAt = null;
            pending.pinEntered = false;

            Intent intent = new Intent(App.application, ReenterPinActvity.class);
            // An Activity started from the Application context needs FLAG_ACTIVITY_NEW_TASK. The
            // other two flags keep the PIN screen out of the recents list and skip its transition
            // animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            intent.putExtra("UserId", userId);
            // Only account-number users get a display name, and only when AccountRepository finds
            // the account and it has a name.
            if (userId.type == UserId.UserIdType.ACCOUNT_NR) {
                Konto account = App.get(AccountRepository.class).findByKontoNr(userId.userId);
                if (account != null) {
                    name = account.getDisplayName();
                }
                if (name != null) {
                    intent.putExtra("AccountName", name);
                }
            }

            App.application.startActivity(intent);

            long now = SystemClock.elapsedRealtime();

            // Poll until the PIN screen delivers a session, is cancelled or a minute has passed
            while (null == pending.session && !pending.pinEntered && SystemClock.elapsedRealtime() - now < 60000L) {

                try {
                    // With 300 ms sleeps the loop checks about 200 times within the 60000 ms
                    // limit. An interrupt, such as cancel(true) on the running request, ends the
                    // wait early.
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    break;
                }
            }

            // No session after the loop means the screen reported without a password, time ran out
            // or the thread was interrupted; all three end as LoginRequiredException.
            if (pending.session == null) {
                throw new LoginRequiredException(App.application.getString(2131821156));
            }
        }

        // entry.session now holds the password, either stored before or just delivered by
        // onPinEntered. performLogin stores the new token in the same entry, which is why
        // entry.token is returned next. Its failures propagate to the caller.
        performLogin(userId, entry.session);

        return entry.token;
    }

    /**
     * Receives PinEvents from ReenterPinActvity once loginUser has registered this manager. A null
     * result marks the entry as answered without a password and stamps lockedAt, ending
     * loginUser's wait and starting ensureSessionToken's 3-second wait. A non-null result becomes
     * the entry's session and lets loginUser go on to performLogin. loginUser creates the entry
     * before prompting.
     */
    @Dispatch
    public void onPinEntered(ReenterPinActvity.PinEvent event) {
        SessionEntry entry = this.sessions.get(event.user);
        EncryptedString result = event.result;
        if (result == null) {
            entry.pinEntered = true;
            entry.lockedAt = SystemClock.elapsedRealtime();
        } else {
            entry.session = result;
        }
    }

    /**
     * Returns true only when NetworkManager.status reads 1 on the second read. For status 2 it
     * shows a message, as a dialog on a resumed HostActivity or otherwise as a long toast, and
     * returns false; any other value returns false silently. When status is not 1 a connectivity
     * check is launched in GlobalScope first, and launch does not wait, so the second read can
     * still see the earlier value.
     */
    public synchronized boolean requirePinLogin() {
        int i;
        NetworkManager networkManager = App.get(NetworkManager.class);
        int errorCode = Constants2.CODE;
        i = networkManager.status;
        if (i != 1) {
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> IsConnectedCoroutineKt.isConnected(networkManager, continuation));
        }
        i = networkManager.status;
        if (i == 2) {
            ViewUtils viewUtils = App.get(ViewUtils.class);
            LoginSessionManager loginSession = App.get(LoginSessionManager.class);
            Activity activity = loginSession.getCurrentResumedActivity();
            if (activity instanceof HostActivity) {
                viewUtils.showMessageDialog((HostActivity) activity, 2131821994, 2131821273);
            } else {
                Application application = App.application;
                Toast.makeText(application, application.getText(2131821273), Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return i == 1;
    }

    /**
     * Sends the login for one user and stores the outcome in its entry, all under the lock. The
     * current token, possibly null, is passed to buildLoginParams along with the decrypted
     * password. A refused login drops the session and stamps lockedAt, except for status code "5",
     * which is treated like success and still stores the response token.
     */
    public final LoginResponse performLogin(UserId userId, EncryptedString password) throws AmountParseException {

        lock.lock();
        LoginResponse response;
        try {
            SessionEntry entry = sessions.get(userId);

            if (entry == null) {
                entry = new SessionEntry();
                sessions.put(userId, entry);
            }

            // Stored before the request so loginUser and later ensureSessionToken calls can reuse
            // it. A refused login below clears it again, while a missing body leaves it in place.
            entry.session = password;

            String path = userId.type.isThirdParty ? "postbankid/login" : "kt/login";

            HeaderProvider headers = new HeaderProvider();

            HttpRequest.Builder httpRequestBuilder = HttpRequest.newGetBuilder();

            httpRequestBuilder.url = this.buildApiUrl(path);
            Map<String, String> commonHeaders = headers.commonHeaders();
            httpRequestBuilder.headers.putAll(commonHeaders);

            Map<String, String> authHeaders = headers.authHeaders();
            httpRequestBuilder.headers.putAll(authHeaders);

            Map<String, String> sessionHeaders = headers.sessionHeaders();
            httpRequestBuilder.headers.putAll(sessionHeaders);

            // The password is decrypted only to build the parameters; entry.session keeps the
            // encrypted form.
            List<NameValuePair> params = RequestParams.buildLoginParams(userId, password.decrypt(), entry.token);

            // params may be null on a fresh builder, so the list is created before the
            // NameValuePairs are copied in as Pairs.
            if (httpRequestBuilder.params == null) {
                httpRequestBuilder.params = new ArrayList<>();
            }

            for (NameValuePair param : params) {
                httpRequestBuilder.params.add(new Pair<>(param.getName(), param.getValue()));
            }

            httpRequestBuilder.responseType = new ResponseType<>(LoginResponse.class);

            HttpRequest httpRequest = httpRequestBuilder.build();

            HttpResponse httpResponse = App.get(PinnedHttpTransport.class).execute(httpRequest);

            response = (LoginResponse) httpResponse.body;

            // A missing body fails with an AmountParseException whose message comes from a string
            // resource.
            if (response == null)
                throw new AmountParseException(App.application.getString(2131821271));

            // When the response flags a hashed user id, the x-user-hashed-id header goes to
            // HashedUserStore even when it is absent. An absent header first records an
            // error-missing-hash-user event with the login type name.
            if (response.isHashedUserId()) {

                String hashedUserId = httpResponse.getHeader("x-user-hashed-id");
                if (hashedUserId == null) {
                    EventTracker.getInstance().trackEvent("error-missing-hash-user", userId.type.typeName);
                }
                HashedUserStore store = App.get(HashedUserStore.class);
                store.store(hashedUserId);
            }

            if (!response.isSuccess()) {
                ErrorInfo status = response.status;
                // For example, code "5" skips this block and goes on to store the token. Any other
                // code, or a null status, clears the session, stamps lockedAt and throws
                // ErrorWithMessage with the response message and that code, or null.
                if (!(status != null && "5".equals(status.getCode()))) {
                    entry.session = null;
                    entry.lockedAt = SystemClock.elapsedRealtime();
                    ErrorInfo currentStatus = response.status;
                    final String code = currentStatus != null ? currentStatus.getCode() : null;
                    throw new ErrorWithMessage(response.getMessage(), code);
                }
            }

            entry.token = response.getToken();

            // The status date, when present, is handed to DateHolder as the last date.
            Date last = response.status.getDate();

            if (last != null) {
                App.get(DateHolder.class).setLast(last);
            }

            int errorCode = Constants2.CODE;
        } finally {
            lock.unlock();
        }
        return response;
    }

}
