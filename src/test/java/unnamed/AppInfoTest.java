package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app info screen, opened as the login menu opens it, pages through its four tabs; a legal
 * page shows the imprint that the stand-in bank server sends (status/impressum).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class AppInfoTest {

    @Test
    public void legalTabShowsTheServersImprint() throws Exception {
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), ResultTabsFragment.class, null)).setup().get();
        ViewPager pager = host.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());

        // The first page is a legal page (the adapter's slot 1).
        WebView web = ((ImpressumFragment) ((ResultTabsFragment.TabPagerAdapter) pager.getAdapter()).fragments[1]).webView;
        ShadowWebView.LoadDataWithBaseURL loaded = null;
        for (int i = 0; i < 600 && loaded == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        }
        assertTrue(loaded.data.contains("Stand-in bank server"));
    }
}
