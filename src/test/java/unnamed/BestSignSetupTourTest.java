package unnamed;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.features.bestsign.BestSignSetupTourActivity;
import de.welnezo.finanzassistent.features.bestsign.LottieIntroFragment;
import de.welnezo.finanzassistent.start.Start;

/** Einstellungen, "BestSign einrichten" after the launcher's log-in: the set-up tour opens, its page playing its animation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BestSignSetupTourTest {

    @After
    public void importEnds() throws Exception {
        StandInHome.awaitNoImport();
    }

    @Test
    public void settingsRowOpensTheTourWithItsAnimation() throws Exception {
        Start start = StandInHome.menu(StandInHome.welcomed(), R.string.side_menu_settings);
        start.run("tap:" + start.top().getString(R.string.settings_row_bestsign_settings));
        start.until(() -> start.top() instanceof BestSignSetupTourActivity, 30000);
        LottieIntroFragment page = StandInHome.find(((FragmentActivity) start.top()).getSupportFragmentManager(), LottieIntroFragment.class);
        start.until(() -> page.animationView.getComposition() != null, 30000);
        assertNotNull(page.animationView.getComposition());
    }
}
