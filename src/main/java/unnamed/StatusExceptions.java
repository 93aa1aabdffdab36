package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusExceptions {

    public static StatusException fromStatus(Status status) {

        // ApiStatusException when status.d is set, otherwise the plain StatusException.
        return status.d != null ? new ApiStatusException(status) : new StatusException(status);
    }
}
