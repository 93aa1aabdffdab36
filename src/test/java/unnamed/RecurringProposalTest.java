package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.recurring.proposals.RuleProposalService;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.Umsatz;

/**
 * G3 and G2: the empty recurring bookings screen, opened from the side menu, turns into the
 * proposal list once the proposal run has found a repeated payment; accepting the proposals makes
 * a rule that matches the next such booking.
 */
@RunWith(RobolectricTestRunner.class)
public class RecurringProposalTest {

    private Umsatz rent(DaoSession session, Konto konto, Bankkontakt landlord, int monthOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, monthOffset);
        day.set(Calendar.DAY_OF_MONTH, 1);
        Umsatz umsatz = new Umsatz();
        umsatz.setKontoId(konto.getId());
        umsatz.setBetrag(-750.0);
        umsatz.setBuchungstag(day.getTime());
        umsatz.setBankkontaktId(landlord.getId());
        umsatz.setBuchungsdetails("Miete");
        return umsatz;
    }

    private Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void acceptedProposalMakesARuleForTheNextBooking() throws Exception {
        DaoSession session = App.get(DaoSession.class);
        Konto konto = new Konto();
        konto.setKontoNr("1234567890");
        session.getKontoDao().insert(konto);
        Bankkontakt landlord = new Bankkontakt();
        landlord.setName("Vermieter");
        landlord.setIban("DE02120300000000202051");
        session.getBankkontaktDao().insert(landlord);
        for (int i = -3; i < 0; i++) {
            session.getUmsatzDao().insert(rent(session, konto, landlord, i));
        }

        HomeActivity home = StandInHome.openFromSideMenu(RecurringBookingsFragment.class);
        assertTrue(shown(home) instanceof RecurringBookingsFragment);

        // the proposal run, as the import starts it
        App.get(RecurringRuleHelper.class).startServiceForAllAccounts();
        Intent run;
        do {
            // the home screen may have started other services before it
            run = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!RuleProposalService.class.getName().equals(run.getComponent().getClassName()));
        Robolectric.buildIntentService(RuleProposalService.class, run).create().get().onHandleIntent(run);

        ProposalListFragment proposals = null;
        for (int i = 0; i < 1200 && proposals == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown(home) instanceof ProposalListFragment && ((ProposalListFragment) shown(home)).viewModel.items.size() == 1) {
                proposals = (ProposalListFragment) shown(home);
            }
            Thread.sleep(25);
        }
        assertTrue("the proposal list did not show the proposal", proposals != null);
        assertEquals(-750.0, proposals.viewModel.items.get(0).amount, 0.0);

        proposals.footerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<RecurringTxRule> rules = session.getRecurringTxRuleDao().loadAll();
        assertEquals(1, rules.size());
        assertEquals(0, session.getRecurringTxRuleProposalDao().count());
        Umsatz next = rent(session, konto, landlord, 0);
        session.getUmsatzDao().insert(next);
        Umsatz other = rent(session, konto, landlord, 0);
        other.setBankkontaktId(null);
        session.getUmsatzDao().insert(other);
        assertTrue(new CategorizationEngine().applyRule(Collections.singletonList(next), rules.get(0)));
        assertFalse(new CategorizationEngine().applyRule(Collections.singletonList(other), rules.get(0)));
    }
}
