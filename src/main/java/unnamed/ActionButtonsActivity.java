/*
 * Sets up a screen with the navigation drawer turned off that shows a chooser layout with two
 * buttons, each sending its own index to a MigrationNavigationClickListener.
 */
package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.core.BaseFragment;

public final class ActionButtonsActivity extends BaseFragment {

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // Cancel passes DEFAULT_INDEX (0) and move passes DEFAULT_INDEX + 1 (1), so the shared
        // listener type tells the buttons apart by index alone.
        findViewInRoot(R.id.button_cancel_migration).setOnClickListener(new MigrationNavigationClickListener(this, DEFAULT_INDEX));
        findViewInRoot(R.id.button_move).setOnClickListener(new MigrationNavigationClickListener(this, DEFAULT_INDEX + 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.activity_migration_further_action_chooser;
        new androidx.lifecycle.ViewModelProvider(this).get(MigrationThankYouScreen.class);
    }

    public static final int DEFAULT_INDEX = 0;
}
