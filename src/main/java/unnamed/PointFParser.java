/*
 * Holds two unrelated roles behind a shared singleton. continueWith turns a Task's response Bundle
 * into a token string or an IOException, and parse reads a scaled PointF from JSON. It also holds
 * two attribute-id arrays.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.google.android.gms.tasks.Task;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;

import com.fenbevex.bestsignswtoken.R;

import java.io.IOException;

public class PointFParser implements ValueParser, ContinuationTask {
    public static final PointFParser INSTANCE = new PointFParser();

    public PointFParser(CreationMarker marker) {
    }

    public PointFParser() {
    }

    /**
     * Reads the token from the response bundle of the given task.
     *
     * @throws IOException if the response is missing or reports an error.
     */
    @Override
    public String continueWith(Task task) throws Exception {
        // getResult rethrows an IOException that failed the task as it is.
        Bundle data = (Bundle) task.getResult(IOException.class);
        if (data == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }

        // Order matters: registration_id wins over unregistered, and both win over an error entry
        // in the same bundle.
        String token = data.getString("registration_id");
        if (token != null) {
            return token;
        }

        token = data.getString("unregistered");
        if (token != null) {
            return token;
        }

        String err = data.getString("error");
        if ("RST".equals(err)) {
            // InstanceId is reset
            throw new IOException("INSTANCE_ID_RESET");
        }

        // Any other error text becomes the exception message as it stands.
        if (err != null) {
            throw new IOException(err);
        }

        String message = String.valueOf(data);
        // 21 is the length of the "Unexpected response: " prefix, so the builder is sized exactly;
        // a bundle with none of the known keys is logged and reported as SERVICE_NOT_AVAILABLE.
        Log.w("FirebaseInstanceId", new StringBuilder(21 + message.length()).append("Unexpected response: ").append(message).toString(), new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        int token = reader.peek();
        PointF point;
        // Token codes 1 and 3 both go to PointParser.readPoint, and code 7 is read as two numbers
        // in a row; any other code throws, naming the token.
        switch (token) {
            case 1:
                point = PointParser.readPoint(reader, scale);
                break;
            case 3:
                point = PointParser.readPoint(reader, scale);
                break;
            case 7:
                // Example: values 3 and 4 with scale 2 give the point (6, 8).
                point = new PointF(((float) reader.nextDouble()) * scale, ((float) reader.nextDouble()) * scale);
                // Values left in the current container are skipped, so the reader ends past the
                // coordinates.
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                break;
            default:
                throw new IllegalArgumentException("Cannot convert json to point. Next token is " + StringJoiner.describe(token));
        }
        return point;
    }

    /**
     * Attribute id arrays; the layout params list starts with the framework layout_gravity,
     * followed by app attributes.
     */
    public static final int[] COORDINATOR_ATTRS = {R.attr.keylines, R.attr.statusBarBackground};
    public static final int[] LAYOUT_PARAMS_ATTRS = {android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
}
