package de.welnezo.finanzassistent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import de.welnezo.finanzassistent.features.map.CashMachineActivity;

import de.welnezo.finanzassistent.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import unnamed.GeneralPurposeDialog2;
import unnamed.LocationSearchFragment;
import unnamed.SideMenuFragment;

/**
 * The screen framework: a screen hosted by SingleFragmentHostActivity gets its arguments, takes
 * the back key and returns its result to the opener; a dialog built by a caller shows its texts
 * and returns the button pressed; the side menu opens each feature's screen; back on the home page
 * asks before leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenFrameworkTest {

    /** A screen that echoes its argument as its result and records the results it receives. */
    public static class EchoScreen extends BaseFragment {
        public boolean consumeBack;
        public int lastRequest;
        public int lastResult;

        @Override
        public boolean onBackPressed() {
            return consumeBack;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            lastRequest = requestCode;
            lastResult = resultCode;
        }
    }

    private SingleFragmentHostActivity host(Bundle args) {
        final Intent intent = SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), EchoScreen.class, args);
        return Robolectric.buildActivity(SingleFragmentHostActivity.class, intent).setup().get();
    }

    @Test
    public void hostedScreenGetsItsArgumentsAndReturnsItsResult() {
        final Bundle args = new Bundle();
        args.putString("greeting", "hallo");
        final SingleFragmentHostActivity host = host(args);
        final EchoScreen screen = (EchoScreen) host.currentFragment;
        assertEquals("hallo", screen.requireArguments().getString("greeting"));

        screen.finishWithResult(Activity.RESULT_OK, new Intent().putExtra("answer", screen.requireArguments().getString("greeting")));
        screen.finishHost();

        final ShadowActivity shadow = shadowOf(host);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("hallo", shadow.getResultIntent().getStringExtra("answer"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void backIsTakenByTheScreenBeforeTheHost() {
        final SingleFragmentHostActivity host = host(null);
        final EchoScreen screen = (EchoScreen) host.currentFragment;

        screen.consumeBack = true;
        host.onBackPressed();
        assertFalse(host.isFinishing());

        screen.consumeBack = false;
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void dialogShowsItsTextsAndReturnsThePressedButton() {
        final SingleFragmentHostActivity host = host(null);
        final EchoScreen screen = (EchoScreen) host.currentFragment;

        final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.titleRes = R.string.side_menu_settings;
        builder.messageRes = R.string.side_menu_transfer;
        builder.addButtonWithCode(R.id.dialog_button_cancel, R.string.side_menu_accounts);
        builder.addButtonWithCode(R.id.dialog_button_ok, R.string.side_menu_cockpit);
        builder.requestCode = 77;
        builder.showWithTag(host.getSupportFragmentManager(), "question");
        shadowOf(Looper.getMainLooper()).idle();

        final GeneralPurposeDialog2 dialog = GeneralPurposeDialog2.findDialog(host.getSupportFragmentManager(), "question");
        assertEquals(host.getString(R.string.side_menu_settings), dialog.titleView.getText().toString());
        assertEquals(host.getString(R.string.side_menu_transfer), ((TextView) dialog.findCustomViewById(R.id.text)).getText().toString());
        final TextView ok = dialog.rootView.findViewById(R.id.dialog_button_ok);
        assertEquals(host.getString(R.string.side_menu_cockpit), ok.getText().toString());

        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(77, screen.lastRequest);
        assertEquals(R.id.dialog_button_ok, screen.lastResult);
    }

    /** Lets a screen show for the given time, as a user would: its loads finish and its animations run. */
    private static void showFor(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void sideMenuOpensEachFeature() throws InterruptedException {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final SideMenuFragment menu = (SideMenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        final ListView list = menu.requireView().findViewById(R.id.side_menu_list);
        // The home button opens the menu; picking an entry closes it.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(home.menuHelper.slidingMenu.isMenuShowing());
        for (int i = 0; i < menu.entries.size(); i++) {
            final SideMenuFragment.Entry entry = menu.entries.get(i);
            if (entry.screen == null) {
                continue; // the log-out, which SessionFromStartTest takes
            }
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            showFor(1000);
            assertFalse(home.menuHelper.slidingMenu.isMenuShowing());
            if (entry.master == LocationSearchFragment.class) {
                // The cash machine search opens in its own activity.
                final Intent started = shadowOf(home).getNextStartedActivity();
                assertEquals(CashMachineActivity.class.getName(), started.getComponent().getClassName());
                final CashMachineActivity machines = Robolectric.buildActivity(CashMachineActivity.class, started).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(LocationSearchFragment.class, ((MasterDetailFragment) machines.currentFragment).masterFragment.getClass());
                continue;
            }
            final Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            assertEquals(entry.screen, shown.getClass());
            if (entry.master != null) {
                assertEquals(entry.master, shown.requireArguments().getSerializable("MasterDetailFragment.MASTER_CLASS_KEY"));
            }
        }
    }

    @Test
    public void backOnTheHomePageAsksBeforeLeaving() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        GeneralPurposeDialog2 dialog = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GeneralPurposeDialog2) {
                dialog = (GeneralPurposeDialog2) fragment;
            }
        }
        assertEquals(home.getString(R.string.exit_app_title), dialog.titleView.getText().toString());
        // The exit button takes the dialog's default text for its id.
        assertEquals(home.getString(R.string.dialog_text_yes),
                ((TextView) dialog.rootView.findViewById(R.id.dialog_button_exit)).getText().toString());
        dialog.rootView.findViewById(R.id.dialog_button_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
