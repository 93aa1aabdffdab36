/*
 * Holds a token with an app version and timestamp, stored as a JSON string. encode writes all
 * three fields, and decode reverses it, treating a non-empty string that does not start with a
 * brace as a bare token. Both log a warning and return null on a JSON error instead of throwing.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data structure to encapsulate a token together with the app version and
 * timestamp stored alongside it.
 */
public final class TokenRecord {
    public static final int FLAGS_NONE = 0;

    /**
     * Seven days, which is 604,800,000 ms; nothing in this class compares timestamp against it.
     */
    public static final long EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(7);

    public final String token;
    public final String appVersion;
    public final long timestamp;

    public TokenRecord(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /**
     * A null token or appVersion drops that key, because JSONObject.put with a null value removes
     * the mapping; decoding such a string then returns null.
     */
    public static String encode(String token, String appVersion, long timestamp) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            String value = String.valueOf(e);
            // 24 is the length of the fixed prefix, so the builder never needs to grow.
            Log.w("FirebaseInstanceId",
                    new StringBuilder(value.length() + 24)
                            .append("Failed to encode token: ")
                            .append(value)
                            .toString());
            return null;
        }
    }

    public static TokenRecord decode(String jsonString) {
        // Null and empty input both return null.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // Only input that starts with a brace is parsed as JSON; anything else, such as abc,
        // becomes a record with token abc, a null appVersion and timestamp 0.
        if (jsonString.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(jsonString);
                // All three keys are required; a missing or mistyped one throws JSONException, and
                // the method returns null.
                return new TokenRecord(json.getString("token"), json.getString("appVersion"),
                        json.getLong("timestamp"));
            } catch (JSONException e) {
                String errorString = String.valueOf(e);
                // 23 is the length of this shorter prefix.
                Log.w("FirebaseInstanceId",
                        new StringBuilder(errorString.length() + 23)
                                .append("Failed to parse token: ")
                                .append(errorString)
                                .toString());
                return null;
            }
        }
        // Assume the token is simple and has no metadata
        return new TokenRecord(jsonString, null /* appVersion */, 0 /* timestamp */);
    }
}
