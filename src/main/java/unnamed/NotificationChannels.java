/*
 * Registers two low-importance notification channels with the system when constructed, and keeps
 * their ids next to two fixed notification ids.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import de.welnezo.finanzassistent.core.App;

public final class NotificationChannels {

    public final String syncChannelId = "SYNCBOX_FOREGROUND_CHANNEL";
    public final int syncNotificationId = 9001;

    public final String rulesChannelId = "RULES_PROPOSAL_FOREGROUND_CHANNEL";
    public final int rulesNotificationId = 9002;

    public NotificationChannels() {
        final NotificationChannel syncChannel = new NotificationChannel(syncChannelId, "SyncEventService", NotificationManager.IMPORTANCE_LOW);
        final NotificationChannel rulesChannel = new NotificationChannel(rulesChannelId, "RulesProposalService", NotificationManager.IMPORTANCE_LOW);
        // Field initializers have already run, so both channel ids are set here; creating a
        // channel whose id already exists does not add a second one.
        final NotificationManager notificationManager = App.instance.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(syncChannel);
        notificationManager.createNotificationChannel(rulesChannel);
    }
}
