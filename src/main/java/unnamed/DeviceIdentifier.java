/*
 * Builds a byte array once, at class load: the build fingerprint followed by the build serial,
 * encoded as UTF-8. Either part is left out when it is null, so the array can be empty.
 */
package unnamed;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

public final class DeviceIdentifier {

    public static final byte[] deviceFingerprint;

    static {
        StringBuilder stringBuilder = new StringBuilder();
        if (Build.FINGERPRINT != null) {
            stringBuilder.append(Build.FINGERPRINT);
        }
        String buildSerial = null;
        try {
            Class buildClass = Build.class;
            // SERIAL is read through reflection, and any failure is swallowed, which leaves the
            // serial out of the result.
            Field serialField = buildClass.getField("SERIAL");
            buildSerial = (String) serialField.get(null);
        } catch (Exception ignored) {
        }

        if (buildSerial != null) {
            stringBuilder.append(buildSerial);
        }
        try {
            deviceFingerprint = stringBuilder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 encoding not supported");
        }
    }
}
