/*
 * Collects notification content, some in builder fields and some written straight into the held
 * Notification. build hands the builder to PlatformNotificationBuilder, gives a set style its
 * onUpdate before the platform build, and returns the platform result. Title and text pass through
 * truncate, and setFlag edits the flags bits of the held Notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Objects;

public class NotificationBuilder {

	public Context context;

	public CharSequence title;

	public CharSequence text;

	public PendingIntent contentIntent;

	public Bitmap largeIcon;

	public int number;

	@Deprecated
	public ArrayList<String> people;

	public Notification notification;

	public boolean autoCancel;

	public Bundle extras;

	public String channelId;

	public Attachment2 style;

	public ArrayList<NotificationAction> actions = new ArrayList<>();

	public boolean showWhen = true;

	public ArrayList<NotificationAction> secondaryActions = new ArrayList<>();

	public boolean localOnly = false;

	public int priority = 0;

	@Deprecated
	public NotificationBuilder(Context context) {
		// Passes a null channel id.
		this(context, null);
	}

	public NotificationBuilder(Context context, String channelId) {
		notification = new Notification();
		this.context = context;
		this.channelId = channelId;

		// The post time defaults to construction time; autoCancel starts true and number starts at
		// 0.
		notification.when = System.currentTimeMillis();
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		number = 0;

		people = new ArrayList<>();
		autoCancel = true;
	}

	public Notification build() {
		PlatformNotificationBuilder compatBuilder = new PlatformNotificationBuilder(this);
		Attachment2 style = compatBuilder.builder.style;
		if (style != null) {
			style.onUpdate(compatBuilder);
		}
		Notification built = compatBuilder.platformBuilder.build();
		Objects.requireNonNull(compatBuilder.builder);
		if (style != null) {
			Objects.requireNonNull(compatBuilder.builder.style);
		}
		if (style != null) {
			Bundle extras = built.extras;
		}
		return built;
	}

	public NotificationBuilder setContentTitle(CharSequence title) {
		this.title = truncate(title);
		return this;
	}

	public NotificationBuilder setContentText(CharSequence text) {
		this.text = truncate(text);
		return this;
	}

	public NotificationBuilder setSound(Uri sound) {
		notification.sound = sound;
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		// The audio attributes describe the sound as sonification for notification use.
		notification.audioAttributes = new AudioAttributes.Builder()
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.setUsage(AudioAttributes.USAGE_NOTIFICATION)
				.build();
		return this;
	}

	public static CharSequence truncate(CharSequence chars) {
		if (chars == null) {
			return null;
		}
		// Caps text at 5120 characters: a 6000-character title keeps its first 5120, shorter text
		// is returned unchanged, and null stays null.
		return chars.length() > 5120
				? chars.subSequence(0, 5120) : chars;
	}

	public final void setFlag(int mask, boolean value) {
		if (value) {
			// Example: flags 0b0101 with mask 0b0100 and false give 0b0001; true would leave
			// 0b0101. Bits outside the mask are never touched.
			notification.flags |= mask;
		} else {
			notification.flags &= ~mask;
		}
	}
}
