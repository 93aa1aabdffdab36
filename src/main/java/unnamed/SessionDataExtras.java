package unnamed;

import android.content.Intent;

/**
 * Reads what a sync screen hands back in its result intent: the sync box under "extraData" and the
 * error under "extraError". A missing intent reads as null.
 */
public final class SessionDataExtras {

    public static SessionData fromIntent(Intent data) {
        return data != null ? (SessionData) data.getParcelableExtra("extraData") : null;
    }

    public static DialogMessage getSyncError(Intent data) {
        return data != null ? (DialogMessage) data.getParcelableExtra("extraError") : null;
    }
}
