package unnamed;

import androidx.collection.ArrayMap;
import com.google.android.gms.common.ConnectionResult;

import android.text.TextUtils;

import java.util.ArrayList;

public class ApiAvailabilityException extends Exception {
    public final ArrayMap<ApiKey<?>, ConnectionResult> resultMap;

    public ApiAvailabilityException(ArrayMap<ApiKey<?>, ConnectionResult> availabilityMap) {
        this.resultMap = availabilityMap;
    }

    @Override
    public String getMessage() {
        // Builds one "name: result" entry per queried API.
        ArrayList reasons = new ArrayList();
        boolean noneAvailable = true;
        for (ApiKey<?> key : this.resultMap.keySet()) {
            // Every key must map to a non-null result, or isSuccess throws here.
            ConnectionResult success = this.resultMap.get(key);
            if (success.isSuccess()) noneAvailable = false;
            String apiName = key.api.name;
            String reason = String.valueOf(success);
            int capacity = reason.length() + VoucherStateKt.offsetLength(apiName, 2);
            reasons.add(new StringBuilder(capacity).append(apiName).append(": ").append(reason).toString());
        }
        StringBuilder sb = new StringBuilder();
        // The message says "None" only when no entry reports success. An empty map also takes this
        // branch, with nothing joined after it.
        if (noneAvailable) {
            sb.append("None of the queried APIs are available. ");
        } else {
            sb.append("Some of the queried APIs are unavailable. ");
        }
        sb.append(TextUtils.join("; ", reasons));
        return sb.toString();
    }
}
