package de.welnezo.finanzassistent.start;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.fenbevex.bestsignswtoken.StringDecoder;

import unnamed.ActionButtonsActivity;

/**
 * Leave for the new app (A10): once the migration has run, the start opens the "thank you" screen
 * in place of the login, and its button for the new app closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveForNewAppTest {

    @Test
    public void migratedUserIsSentToTheNewApp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("PostBankSystemPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("BS_PERMISSIONS_SHOWN", true).putBoolean("isUserAlreadyMigrated", true).commit();
        // The token library asked for its permissions on an earlier start: its flag, under the names its code reads.
        RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder.valueOf("", -12), Context.MODE_PRIVATE)
                .edit().putBoolean(StringDecoder.valueOf("", 102), true).commit();
        Start start = new Start();
        start.launch();
        start.until(() -> start.top() instanceof FragmentActivity && ((FragmentActivity) start.top()).getSupportFragmentManager()
                .getFragments().stream().anyMatch(fragment -> fragment instanceof ActionButtonsActivity), 30000);

        FragmentActivity host = (FragmentActivity) start.top();
        boolean thankYou = false;
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            thankYou |= fragment instanceof ActionButtonsActivity;
        }
        assertTrue(thankYou);

        start.findById("button_cancel_migration").performClick();
        start.settle();
        assertTrue(host.isFinishing() || host.isDestroyed());
    }
}
