package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposalDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * From the launcher: the first import of user 8000000001 brings monthly debits (rent and a gym fee); the
 * proposal run that the import's end starts fills the recurring bookings screen with the proposals; one proposal is
 * rejected, the other accepted, which leaves one rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RecurringProposalTest {

    @After
    public void importEnds() throws Exception {
        StandInHome.awaitNoImport();
    }

    private static Fragment shown(Start start) {
        return ((HomeActivity) start.top()).getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void proposalsOfTheFirstImportAreRejectedAndAccepted() throws Exception {
        Start start = StandInHome.submitLogin("8000000001", "80001");
        start.until(() -> start.top() instanceof HomeActivity, 60000);
        StandInHome.awaitImportEnd(start);
        // The proposal run that the first import's end starts has run when the home screen opens after it.
        StandInHome.menu(start, R.string.side_menu_recurring);
        start.until(() -> shown(start) instanceof ProposalListFragment && ((ProposalListFragment) shown(start)).viewModel.items.size() == 2, 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains("Wohnbau Nord  #title_text") && texts.contains("Fit Studio  #title_text"));

        start.run("click:reject_proposal; wait:1000; click:positive_button; wait:1000");
        List<RecurringTxRule> rules = App.get(RecurringTxRuleDao.class).loadAll();
        List<RecurringTxRuleProposal> left = App.get(RecurringTxRuleProposalDao.class).loadAll();
        assertEquals(1, rules.size());
        assertEquals(1, left.size());
        assertEquals(1, (int) left.get(0).getRejectionCount());
        assertNotEquals(left.get(0).getName(), rules.get(0).getName());
        assertEquals(RecurrencePeriod.MONTHLY.code, (int) rules.get(0).getPeriod());
    }
}
