package de.welnezo.finanzassistent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher of the manifest opens, and on a first start its rules show the permission notice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstStartShowsThePermissionNotice() throws Exception {
        Start start = new Start();
        Activity splash = start.launch();
        assertEquals("de.welnezo.finanzassistent.features.login.SplashViewActivity", splash.getClass().getName());

        // The start state is delayed by two seconds before the splash routes.
        start.until(() -> ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("Internet_dlg") != null, 30000);

        assertSame(splash, start.top());
        assertNotNull(((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("Internet_dlg"));
        // Each line of screenTexts carries its view id after the text.
        assertTrue(start.screenTexts().contains(splash.getString(2131820677) + "  #generalBaseDialogTitleText"));
        assertTrue(start.shot("start").length() > 0);
    }

    /** A disabled button takes no tap: with a 4-digit PIN "Anmelden" stays disabled, and a tap on it sends nothing. */
    @Test
    public void disabledButtonTakesNoTap() throws Exception {
        Start start = new Start();
        start.launch();
        start.run("wait:3000; tap:Weiter; allow; wait:3000; tap:Los geht's; type:session_username=1234567890; type:session_password=1234");
        List<String> before = start.screenTexts();
        start.run("tap:Anmelden; wait:3000");
        assertEquals(before, start.screenTexts());
    }

    /** A dialog takes every touch: a step under it does not reach the screen below. */
    @Test
    public void stepUnderAnOpenDialogDoesNotReachTheScreen() throws Exception {
        Start start = new Start();
        FragmentActivity splash = (FragmentActivity) start.launch();
        start.until(() -> splash.getSupportFragmentManager().findFragmentByTag("Internet_dlg") != null, 30000);
        int[] calls = {0};
        TextView button = new TextView(splash);
        button.setText("Unten");
        button.setOnClickListener(view -> calls[0]++);
        ((ViewGroup) splash.findViewById(android.R.id.content)).addView(button);
        assertThrows(IllegalArgumentException.class, () -> start.run("tap:Unten"));
        assertEquals(0, calls[0]);
    }

    /** A tap runs the app's click handler once, as a device does: its exception ends the run at once. */
    @Test
    public void tapWhoseHandlerThrowsEndsTheRun() throws Exception {
        Start start = new Start();
        Activity splash = start.launch();
        int[] calls = {0};
        TextView button = new TextView(splash);
        button.setText("Kaputt");
        button.setOnClickListener(view -> {
            calls[0]++;
            throw new IllegalStateException("Kaputt");
        });
        ((ViewGroup) splash.findViewById(android.R.id.content)).addView(button);
        assertEquals("Kaputt", assertThrows(IllegalStateException.class, () -> start.run("tap:Kaputt")).getMessage());
        assertEquals(1, calls[0]);
    }
}
