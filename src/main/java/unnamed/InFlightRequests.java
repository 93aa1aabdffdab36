/*
 * Keeps pending InstanceIdResult tasks keyed by a pair of strings, together with an executor. The
 * map is marked as guarded by this instance, so every access must synchronize on it.
 */
package unnamed;

import androidx.collection.ArrayMap;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import android.util.Pair;

import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class InFlightRequests {

	@GuardedBy("this")
	public final Map<Pair<String, String>, Task<InstanceIdResult>> inFlight = new ArrayMap<>();

	public final Executor executor;

	public InFlightRequests(Executor executor) {
		this.executor = executor;
	}

}
