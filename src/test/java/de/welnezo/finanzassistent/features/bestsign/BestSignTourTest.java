package de.welnezo.finanzassistent.features.bestsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.features.bestsign.inapp.BestSignViewNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.HostActivity;

/** The BestSign tour, opened by the registration screens' navigation, hands its end back to them. */
@RunWith(RobolectricTestRunner.class)
public class BestSignTourTest {

    @Test
    public void introTourOpenedByNavigationReportsOkToItsHost() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        new BestSignViewNavigation(host).showInAppBSTour(false);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BestSignIntroTourActivity.class.getName(), started.getComponent().getClassName());

        BestSignIntroTourActivity tour = Robolectric.buildActivity(BestSignIntroTourActivity.class, started).setup().get();
        tour.findViewById(R.id.tour_btn_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
        assertTrue(tour.isFinishing());
        assertNull(shadowOf(tour).getNextStartedActivity()); // no token settings: the host goes on
    }
}
