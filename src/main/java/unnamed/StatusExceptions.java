package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusExceptions {

    public static StatusException fromStatus(Status status) {

        // ApiStatusException when status.getResolution() is set, otherwise the plain StatusException.
        return status.getResolution() != null ? new ApiStatusException(status) : new StatusException(status);
    }
}
