/*
 * Keeps a block of big text, cut by NotificationBuilder.truncate whenever it is set, and applies
 * it in onUpdate to the platform builder.
 */
package unnamed;

import android.app.Notification;

/**
 * Notification style that shows a large block of text.
 */
public class BigTextStyle extends Attachment2 {
    public CharSequence bigText;

    public BigTextStyle() {
    }

    public BigTextStyle(final NotificationBuilder builder) {
        this.setParent(builder);
    }

    @Override
    public void onUpdate(final StyleBuilder builder) {
        // The builder must be a PlatformNotificationBuilder; the new platform BigTextStyle
        // attaches itself to that builder's Notification.Builder, with the big title set to null.
        new Notification.BigTextStyle(((PlatformNotificationBuilder) builder).platformBuilder).setBigContentTitle(null).bigText(bigText);
    }

    public BigTextStyle setBigText(final CharSequence textLine) {
        bigText = NotificationBuilder.truncate(textLine);
        return this;
    }
}
