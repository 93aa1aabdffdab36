/*
 * Builds a one-line error report whose fields are title, timestamp, hashed details, OS version,
 * device model, an id and a cleaned message, joined with semicolons by toString. The constructors
 * chain down to the three-string one. The map variant turns its parameters into JSON with the
 * app's ObjectMapper and uses that as the message.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class DebugReport implements Serializable {

	/**
	 * SimpleDateFormat is not thread-safe, so the constructor formats inside a lock on this
	 * instance. The pattern gives 14 digits with no separators.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss",Locale.GERMAN);
	public static final String OS_VERSION = String.format("Android %s",Build.VERSION.RELEASE);
	public static final String DEVICE_MODEL = Build.MANUFACTURER+" "+Build.MODEL;
	public final String title;
	public final String timestamp;
	public final String details;
	public final String deviceId;
	public final String message;

	@Override
	public String toString() {
		// Because the message has its newlines and semicolons removed, it cannot add lines or
		// fields to the record.
		return String.format("%s;%s;%s;%s;%s;%s;%s\n", title, timestamp, details, OS_VERSION, DEVICE_MODEL, deviceId, message);
	}

	public DebugReport(String title) {
		this(title, StringUtils3.buildTrace());
	}

	public DebugReport(String title, String details) {
		this(title, details, (String) null);
	}

	public DebugReport(String title, String details, String message) {
		this.title = title;

		synchronized (DATE_FORMAT) {
			this.timestamp = DATE_FORMAT.format(new Date());
		}
		// The result of CharArrayUtils.md5Hex on the details is stored instead of the raw text;
		// null or empty details become "(null)".
		this.details = !TextUtils.isEmpty(details) ? CharArrayUtils.md5Hex(details) : "(null)";

		// The id is "AND_" followed by the app's version name.
		this.deviceId = CategoryUiHelpers.newBuilder("AND_").append(
								App.get(ViewUtils.class).getVersionName())
								.toString();

		if (TextUtils.isEmpty(message)) {
			this.message = "(null)";
		} else {
			// For example, "a;b\nc" becomes "a b c". The text is then cut to its first 4000
			// characters.
			message = message.replaceAll("\n", " ");
			message = message.replaceAll(";", " ");
			if (message.length()>4000)
				message = message.substring(0,4000);
			this.message = message;
		}
	}

	/**
	 * A serialization failure reaches the caller as the RuntimeException thrown by toJson.
	 */
	public DebugReport(String title, String details, Map<String, String> parameters) throws JsonProcessingException {
		this(title, details, toJson(parameters));
	}

	private static String toJson(Map<String, String> parameters) {
		ObjectMapper m = App.get(ObjectMapper.class);
		try {
			return m.writeValueAsString(parameters);
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}
}
