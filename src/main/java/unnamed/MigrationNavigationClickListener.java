/*
 * Handles the two buttons of a migration screen, chosen by type. Type 0 opens the first fixed URL
 * with a VIEW intent, closes the host and records a tracking event. Any other type opens the
 * second fixed URL with a VIEW intent and closes the host without tracking.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class MigrationNavigationClickListener implements View.OnClickListener {
    public final int type;

    public final ActionButtonsActivity activity;

    public MigrationNavigationClickListener(ActionButtonsActivity actionButtonsActivity, int type) {
        this.type = type;
        this.activity = actionButtonsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ActionButtonsActivity this$0 = this.activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.banking"));
                this$0.startActivity(intent);
                // The host is finished right after the intent is sent, so the screen closes once
                // the viewer has been launched.
                this$0.finishHost();
                EventTracker.getInstance().trackEvent("migration-screen-open-new-app", "type=thankyou");
                return;
            default:
                ActionButtonsActivity this$02 = this.activity;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intent redirectIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.bank.example/redirects/online-banking-umzug-mobil.html"));
                this$02.startActivity(redirectIntent);
                this$02.finishHost();
                return;
        }
    }
}
