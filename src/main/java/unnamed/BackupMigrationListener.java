/*
 * Click handler for a screen owned by OverviewActivity: it opens an external link, then finishes
 * the host, choosing the link by the index fixed at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class BackupMigrationListener implements View.OnClickListener {
    public final int actionIndex;
    public final OverviewActivity owner;

    public BackupMigrationListener(OverviewActivity overviewActivity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.owner = overviewActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionIndex;
        OverviewActivity overviewActivity = this.owner;
        int defaultValue = OverviewActivity.DEFAULT_CODE;

        // Any nonzero index opens the web redirect page; only index 0 opens the app store listing
        // and records a tracking event.
        if (i != 0) {
            Intrinsics.checkNotNullParameter(overviewActivity, "this$0");
            overviewActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.bank.example/redirects/online-banking-umzug-mobil.html")));
            overviewActivity.finishHost();
        } else {
            Intrinsics.checkNotNullParameter(overviewActivity, "this$0");
            overviewActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.banking")));
            overviewActivity.finishHost();

            // The event is sent after finishHost has returned, so it is recorded only on the store
            // path.
            EventTracker.getInstance().trackEvent("migration-screen-open-new-app", "type=goodbye");
        }
    }
}
