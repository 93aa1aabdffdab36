package unnamed;

import android.app.Notification;

/**
 * Copies a NotificationBuilder into a framework Notification.Builder; a style writes into
 * platformBuilder before it builds.
 */
public class PlatformNotificationBuilder implements StyleBuilder {
    public final NotificationBuilder builder;
    public final Notification.Builder platformBuilder;

    public PlatformNotificationBuilder(NotificationBuilder builder) {
        this.builder = builder;
        Notification n = builder.notification;
        platformBuilder = new Notification.Builder(builder.context, builder.channelId)
                .setWhen(n.when)
                .setShowWhen(builder.showWhen)
                .setSmallIcon(n.icon, n.iconLevel)
                .setTicker(n.tickerText)
                .setSound(n.sound, n.audioAttributes)
                .setDefaults(n.defaults)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setContentTitle(builder.title)
                .setContentText(builder.text)
                .setContentIntent(builder.contentIntent)
                .setLargeIcon(builder.largeIcon)
                .setNumber(builder.number)
                .setPriority(builder.priority)
                .setLocalOnly(builder.localOnly);
        if (builder.extras != null) {
            platformBuilder.addExtras(builder.extras);
        }
    }
}
