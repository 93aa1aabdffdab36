package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.start.Start;

/**
 * The stand-in's teaser of user 7000000001 shows in the home feed after the log-in; a received teaser is stored,
 * counted per teaser id, and marked shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TeaserStorageTest {

    @Test
    public void teaserOfTheBankShowsInTheHomeFeed() throws Exception {
        Start start = StandInHome.loggedIn(new UserId("7000000001", UserId.UserIdType.ACCOUNT_NR), "70001");
        start.until(() -> start.screenTexts().contains("Sparziel anlegen  #teaser_view_holder_view_2"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Sparziel anlegen  #teaser_view_holder_view_2"));
        assertEquals(Integer.valueOf(1), App.get(TeaserRepository.class).getFrequencyLimits().getKnownTeasers().get(0).getCount());
    }

    @Test
    public void teasersAreStoredCountedAndMarkedShown() {
        TeaserStorage storage = new TeaserStorage(App.get(SharedPrefsConstants.class), App.get(ObjectMapper.class));
        Teaser2 teaser = new Teaser2("T1", "Headline", "Text", "More", "https://example.invalid/close", "img", null);
        // An answer without the required fields stores nothing.
        storage.updateTeasers(new Teaser2("T2", null, "Text", "More", null, "img", null));
        assertFalse(storage.getLastTeaserResult().isPresent());

        storage.updateTeasers(teaser);
        storage.updateTeasers(teaser);

        assertEquals("T1", storage.getLastTeaserResult().get().getTeaserId());
        assertEquals(Integer.valueOf(2), storage.getLastTeaserResult().get().getCount());
        assertEquals(Integer.valueOf(2), storage.getFrequencyLimits().getKnownTeasers().get(0).getCount());
        storage.markTeaserShown();
        assertEquals("T1", storage.getPreviousId());

        storage.resetTeasers();
        assertFalse(storage.getLastTeaserResult().isPresent());
        assertTrue(storage.getFrequencyLimits().getKnownTeasers().isEmpty());
    }
}
