/*
 * Manages the lifetime of a login session on the main thread. It cancels server-side polling, and
 * it logs out by clearing tokens, pending requests and stored sessions. tryFinishSession moves
 * sessionState between Started, Paused and Idle. When a protected session is paused, it schedules
 * finishSession after a 30-second delay. Unexpected coroutine failures go to a handler that
 * reports everything except cancellation and NoSuchElementException.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.services.DataImportService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class LoginSessionManager : CoroutineScope {

    /**
     * A non-empty token marks polling as started. It is reset to empty in the finally block even
     * when the cancel request fails.
     */
    var pollingToken: String = ""

    private var delayJob: Job? = null

    private val appProvider by lazy { App.instance }

    private val loginRepository by lazy { App.getComponent(LoginSessionManager2::class.java) }

    private val utService by lazy { App.getComponent(UtService::class.java) }

    private val loginRequestService by lazy { App.getComponent(AccountImportState::class.java) }

    private val accountService by lazy { App.getComponent(CategoryService::class.java) }

    private val sessionStore by lazy { App.getComponent(SyncPreferences::class.java) }

    private val credentialStore by lazy { App.getComponent(ImportSettingsService::class.java) }

    var currentResumedActivity: Activity? by WeakDelegate<LoginSessionManager, Activity>()

    private val exceptionHandler = LoginSessionExceptionHandler(CoroutineExceptionHandler.Key)

    @JvmField
    var sessionState: SyncState2 = SyncState2.Started

    var sessionActive = false

    var sessionProtected = false

    /**
     * The context has no Job, so coroutines launched here share no parent. delayJob is cancelled
     * individually instead.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.plus(exceptionHandler)

    class LoginSessionExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val cause = exception

            if (cause !is CancellationException && cause !is NoSuchElementException) {
                App.logException(exception)
            }
        }
    }

    /**
     * Returns the launched Job. The check runs on Main, and only the cancel request runs on IO.
     */
    fun cancelPollingIfStarted() = launch {
        if (pollingToken.length > 0) {
            Logger2.log("LoginSessionManager", "cancelPollingIfStarted")
            try {
                withContext(Dispatchers.IO) {
                    loginRepository.ServerStatusRequest(
                        App.getComponent(AccountImportState::class.java).currentUserId(),
                        pollingToken
                    ).execute()
                }
            } catch (e: Exception) {
                if (!(e is CancellationException || e is NoSuchElementException)) {
                    Logger2.log("LoginSessionManager", "FA Login Request Cancel FAILED: $e ${e.cause}")
                }

            } finally {
                pollingToken = ""
            }
        }
    }

    fun justLogoutAndClearCredentials(justLogout: Boolean) = launch {
        logoutAndClearCredentials(justLogout)
    }

    /**
     * Order matters: tokens are cleared and pending requests are cancelled before the session is
     * marked inactive, import tasks are stopped and the app is logged out. After that comes the
     * optional sync, and finally the stored sessions are cleared.
     */
    private suspend fun logoutAndClearCredentials(justLogout: Boolean) = withContext(Dispatchers.IO) {
        App.getComponent(TokenHolder::class.java).clear()
        val userIds = loginRepository.getLoggedInUsers()
        // The loop iterates over a HashSet copy, not the live pendingRequests collection.
        for (cancelRequest in HashSet(loginRepository.pendingRequests)) {
            cancelRequest.cancel(false)
        }

        this@LoginSessionManager.sessionActive = false

        utService

        try {
            val intent = Intent(App.instance, DataImportService::class.java).apply {
                putExtra("MODE", "stop tasks")
            }

            App.instance.startService(intent)
        } catch (e: Exception) {
            // Ignore intentionally
        }

        appProvider.onLogout()
        if (sessionStore.hasRepositoryId() && sessionStore.lockToken != null) {
            // The lock owner is removed from userIds, so clearSessions below leaves that user's
            // session in place.
            sessionStore.lockOwner?.let { userIds.remove(it) }
            if (!justLogout) {
                // The current continuation is passed to TransactionSyncUseCase.execute, so logout
                // resumes only when that use case completes it or returns directly.
                suspendCoroutineUninterceptedOrReturn<Unit> {
                    TransactionSyncUseCase().execute(
                        loginRequestService,
                        loginRepository,
                        sessionStore,
                        accountService,
                        credentialStore,
                        it
                    )
                }
            }
        }
        if (!justLogout) {
            try {
                loginRepository.clearSessions(userIds)
            } catch (e: Exception) {
                // ignored
            }
        }
        Logger2.log("LoginSessionManager", "<---------------- PIN/Token cleared")
    }

    /**
     * Does nothing when already Idle. With z false, it sets Idle, cancels any pending delay and
     * finishes at once. With z true, it sets Paused: a protected session finishes after 30000 ms,
     * while an unprotected one goes straight back to Started without logging out.
     */
    fun tryFinishSession(z: Boolean) {
        if (sessionState != SyncState2.Idle) {
            if (!z) {
                sessionState = SyncState2.Idle
                if (delayJob != null) {
                    Logger2.log("LoginSessionManager", "cancelling delay of 30s")
                    delayJob?.cancel()
                    delayJob = null
                }
                launch {
                    finishSession()
                }
            } else {
                sessionState = SyncState2.Paused
                if (sessionProtected) {
                    delayJob?.cancel()
                    // Any earlier delayed finish is cancelled first, so at most one 30-second
                    // countdown is pending.
                    delayJob = launch {
                        if (z) {
                            Logger2.log("LoginSessionManager", "~~~~~~~ waiting for 30s before finishing session ~~~~~~~")
                            delay(30000L)
                        }
                        finishSession()
                    }
                } else {
                    Logger2.log("LoginSessionManager", "~~~~~~~ not session protected, so session is initial again ~~~~~~~")
                    sessionState = SyncState2.Started
                }
            }
        }
    }

    /**
     * cancelPollingIfStarted only launches its request, so logout begins without waiting for the
     * cancel to finish. The state returns to Started at the end.
     */
    private suspend fun finishSession() {
        cancelPollingIfStarted()
        logoutAndClearCredentials(false)
        Logger2.log("LoginSessionManager", "============ Session FINISHED ============")
        sessionState = SyncState2.Started
    }

}
