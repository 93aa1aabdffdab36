/*
 * Holds the data for one notification action: icon, title, PendingIntent and fixed flags. The int
 * constructor turns a nonzero resource id into an IconCompat. The IconCompat constructor keeps the
 * resource id when the icon is resource-typed. getIcon rebuilds the icon from iconResId when only
 * the id is set. Remote inputs start as null and semanticAction starts as 0; these are final, so
 * they keep those values.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

public class NotificationAction {
    public IconCompat icon;
    @Deprecated public int iconResId;
    public final boolean isAuthenticationRequired;
    public final Bundle extras;
    public final RemoteInput[] remoteInputs;
    public final RemoteInput[] dataOnlyRemoteInputs;
    public boolean allowGeneratedReplies = true;
    public final int semanticAction;
    public boolean showsUserInterface = true;
    public PendingIntent actionIntent;
    public CharSequence title;

    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
      // An id of 0 means no icon, so icon stays null and iconResId stays 0.
      this(icon != 0 ? IconCompat.createWithResource(null, "", icon) : null, title, intent);
    }

    /**
     * Builds the icon from iconResId only when icon is null and the id is nonzero, and caches it
     * in icon. It returns null when neither is set.
     */
    public IconCompat getIcon() {
      if (this.icon == null) {
        int iconResId = this.iconResId;
        if (iconResId != 0) {
          icon = IconCompat.createWithResource(null, "", iconResId);
        }
      }
      return icon;
    }

    public NotificationAction(
            IconCompat icon,
            CharSequence title,
            PendingIntent intent) {
      this.extras = new Bundle();
      this.allowGeneratedReplies = true;
      this.icon = icon;
      if (icon != null) {
        int type = icon.mType;
        // an unknown type is taken from the platform icon; 2 is a resource icon
        if ((type == -1 ? icon.getType() : type) == 2) {
          // Only resource-typed icons record an id. Other icon types leave iconResId at 0.
          this.iconResId = icon.getResId();
        }
      }
      // The title is stored as NotificationBuilder.truncate returns it, not as passed.
      this.title = NotificationBuilder.truncate(title);
      this.actionIntent = intent;
      this.remoteInputs = null;
      this.dataOnlyRemoteInputs = null;
      this.showsUserInterface = true;
      this.semanticAction = 0;
      this.allowGeneratedReplies = true;
      this.isAuthenticationRequired = false;
    }
  }
