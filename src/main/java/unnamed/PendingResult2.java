/*
 * An abstract pending result that callers wait on with a timeout; listeners receive a Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult2<R extends ApiResult> {


    public interface CompletionListener {

        void onResult(Status status);
    }

    public abstract R await(long timeout, TimeUnit unit);

}
