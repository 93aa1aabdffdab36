/*
 * Fragment using layout settings_backup_ui with the navigation drawer turned off. onCreate sets
 * the layout and obtains a GoodbyeViewModel. Restoring state wires the share_backup and
 * switch_page views to BackupMigrationListener, with kinds 0 and 1.
 */
package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.core.BaseFragment;

public final class OverviewActivity extends BaseFragment {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        // Both views use the same listener class, told apart only by the second argument.
        findViewInRoot(R.id.share_backup).setOnClickListener(new BackupMigrationListener(this, 0));
        findViewInRoot(R.id.switch_page).setOnClickListener(new BackupMigrationListener(this, 1));
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        layoutResId = R.layout.settings_backup_ui;
        // The view model is requested only so it is created and scoped to this fragment; the
        // returned instance is not kept.
        new androidx.lifecycle.ViewModelProvider(this).get(GoodbyeViewModel.class);
    }
}
