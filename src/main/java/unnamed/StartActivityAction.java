/*
 * A deferred action that starts an activity for a result when run. Mode 0 treats the target as a
 * plain Activity, and any other mode treats it as an ActivityHost. Both paths do nothing when the
 * intent is null and pass the stored request code through unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityAction extends PendingAction {
    public final int requestCode;
    public final int mode;
    public final Intent intent;
    public final Object target;

    public StartActivityAction(Intent intent, Object target, int requestCode, int mode) {
        super();
        this.mode = mode;
        this.intent = intent;
        this.target = target;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Any mode other than 0 lands here, and a target that is not an ActivityHost causes a
            // ClassCastException.
            default: {
                Intent intent = this.intent;
                if (intent == null) return;
                ((ActivityHost)this.target).startActivityForResult(intent, this.requestCode);
                return;
            }
            // Case 0 has no body, so control leaves the switch and reaches the Activity path
            // below.
            case 0: 
        }
        // mode 0: the target is a plain Activity
        Intent intent = this.intent;
        if (intent == null) return;
        ((Activity)this.target).startActivityForResult(intent, this.requestCode);
    }
}
