package unnamed;

import static unnamed.StandInHome.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.Umsatz;

/**
 * H1: the saving target list, opened from the side menu, shows what the target's bookings saved
 * (not another target's), and on the next visit adds the booking that came in since.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingTargetProgressTest {

    private DaoSession session;
    private Konto savings;

    private void book(long targetId, double amount, long imported) {
        Umsatz umsatz = new Umsatz();
        umsatz.setKontoId(savings.getId());
        umsatz.setBetrag(amount);
        umsatz.setBuchungstag(new Date(imported));
        umsatz.setImportDatum(new Date(imported));
        umsatz.setSavingTargetId(targetId);
        session.getUmsatzDao().insert(umsatz);
    }

    private SavingTargetList.SavingTargetEntry open(long targetId) throws InterruptedException {
        HomeActivity home = StandInHome.openFromSideMenu(SavingTargetListFragment.class);
        SavingTargetList list = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SavingTargetListFragment shown = find(home.getSupportFragmentManager(), SavingTargetListFragment.class);
            list = shown == null ? null : shown.viewModel3;
            if (list != null && list.findTarget(targetId) != null) {
                return list.findTarget(targetId);
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the list did not show the target: " + (list == null ? "no list" : list.items.size() + " rows, " + list.dataSource.getValue()));
    }

    @Test
    public void progressFollowsTheTargetsBookings() throws Exception {
        session = App.get(DaoSession.class);
        savings = new Konto();
        savings.setKontoNr("555000");
        savings.setSupportsSavingTargets(true);
        savings.setIsActiveSavingAccount(true);
        session.getKontoDao().insert(savings);
        SavingTarget target = new SavingTarget();
        target.setName("Urlaub");
        target.setStatus(0);
        target.setTargetAmount(1000.0);
        session.getSavingTargetDao().insert(target);
        SavingTarget other = new SavingTarget();
        other.setName("Auto");
        other.setStatus(0);
        session.getSavingTargetDao().insert(other);

        long hour = 3600_000L;
        book(target.getId(), 150.0, System.currentTimeMillis() - 48 * hour);
        book(target.getId(), 50.0, System.currentTimeMillis() - 24 * hour);
        book(other.getId(), 400.0, System.currentTimeMillis() - 24 * hour);

        SavingTargetList.SavingTargetEntry first = open(target.getId());
        assertEquals(200.0, first.currentAmount, 0.001);
        assertEquals(200.0, first.projectedAmount, 0.001);

        book(target.getId(), 75.0, System.currentTimeMillis() + hour);
        SavingTargetList.SavingTargetEntry next = open(target.getId());
        assertEquals(275.0, next.projectedAmount, 0.001);
    }
}
