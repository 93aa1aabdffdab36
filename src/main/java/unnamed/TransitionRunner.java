/*
 * Runs authorization calls on two shared background handler threads, one for work and one for
 * callbacks, and tracks each call by an increasing id in insertion order. Adding a call starts the
 * threads if needed, hands them to the call, registers the completion listener and starts the
 * call. On each status change of a tracked call, the listener checks every tracked controller and
 * quits both threads once all are finished. The next added call then starts fresh threads.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.AppConstants;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class TransitionRunner {
	/**
	 * Static, so ids keep increasing across all instances, starting at 1.
	 */
	public static final AtomicInteger idCounter = new AtomicInteger(0);
	public HandlerThread transitionThread, callbackThread;
	public Handler transitionHandler, callbackHandler;

	/**
	 * This class does not remove entries, so finished calls stay queryable by id and still count
	 * in the completion check.
	 */
	public final LinkedHashMap<Integer, TransferEntry<AuthorizationPurpose, AuthorizationController>>
			transitions = new LinkedHashMap<>();

	public final ItemHandler completionListener = new ItemHandler<AuthorizationSession>() {
		@Override
		public void apply(
				@NonNull AuthorizationSession session,
				@Nullable NamedItem oldItem, @Nullable NamedItem newItem, StatusEvent status
		) {
			for (Map.Entry<Integer, TransferEntry<AuthorizationPurpose, AuthorizationController>>
					entry : transitions.entrySet()) {
				AuthorizationController controller = entry.getValue().second;
				// A single unfinished controller keeps both threads alive; null controllers are
				// skipped.
				if (controller != null && !controller.isFinished())
					return;
			}
			// all controllers done

			Objects.requireNonNull(TransitionRunner.this);
			int debugLevel = AppConstants.debugLevel;
			if (transitionThread != null)
				transitionThread.quit();
			transitionThread = null;
			transitionHandler = null;

			if (callbackThread != null)
				callbackThread.quit();
			callbackThread = null;
			callbackHandler = null;
		}
	};

	/**
	 * Rebuilds only the missing pieces: a live thread whose handler was cleared gets a new handler
	 * on its looper.
	 */
	public final void startThreads() {
		if (transitionThread == null) {
			transitionThread = new HandlerThread("Transitions", Process.THREAD_PRIORITY_BACKGROUND);
			transitionThread.start();
			transitionHandler = new Handler(transitionThread.getLooper());
		} else if (transitionHandler == null)
			transitionHandler = new Handler(transitionThread.getLooper());
		if (callbackThread == null) {
			callbackThread = new HandlerThread("Callbacks", Process.THREAD_PRIORITY_BACKGROUND);
			callbackThread.start();
			callbackHandler = new Handler(callbackThread.getLooper());
		} else if (callbackHandler == null)
			callbackHandler = new Handler(callbackThread.getLooper());
	}

	public final int addTransition(CallWrapper call, CallType callType) {
		Objects.requireNonNull(call);
		startThreads();
		call.workHandler = transitionHandler;
		call.callbackHandler = callbackHandler;
		int id = idCounter.incrementAndGet();
		// Every call added here is recorded with the voucher-purchase purpose, whatever its call
		// type.
		transitions.put(id, new TransferEntry<>(AuthorizationPurpose.VOUCHER_PURCHASE, call));
		call.addListener(completionListener);
		call.prepare();
		call.start(callType);
		return id;
	}

	@Nullable
	public AuthorizationController getTransition(int id) {
		TransferEntry<AuthorizationPurpose, AuthorizationController> entry = transitions.get(id);
		return entry == null ? null : entry.second;
	}

	public boolean hasActiveMoneyTransfer() {
		AuthorizationPurpose purpose = AuthorizationPurpose.MONEY_TRANSFER;
		for (Map.Entry<Integer, TransferEntry<AuthorizationPurpose, AuthorizationController>>
				entry : transitions.entrySet()) {
			TransferEntry<AuthorizationPurpose, AuthorizationController> value = entry.getValue();
			// Only entries tagged money-transfer count, so calls added through addTransition are
			// never counted here.
			if (value.first == purpose && !value.second.isFinished())
				return true;
		}
		return false;
	}
}
