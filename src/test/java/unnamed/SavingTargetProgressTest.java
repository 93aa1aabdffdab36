package unnamed;

import static unnamed.StandInHome.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import androidx.appcompat.widget.Toolbar;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.start.Start;

/**
 * The saving target list, opened from the side menu, shows what the target's bookings saved
 * (not another target's), and on the next visit adds the booking that came in since; a transfer
 * sent from the list's menu, booked by the stand-in bank, is tied to the target by the import.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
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
        return openList(targetId).viewModel3.findTarget(targetId);
    }

    private SavingTargetListFragment openList(long targetId) throws InterruptedException {
        HomeActivity home = StandInHome.openFromSideMenu(SavingTargetListFragment.class);
        SavingTargetList list = null;
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SavingTargetListFragment shown = find(home.getSupportFragmentManager(), SavingTargetListFragment.class);
            list = shown == null ? null : shown.viewModel3;
            if (list != null && list.findTarget(targetId) != null) {
                return shown;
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

    /** The due date's countdown counts whole months from the day it starts on, also from a month's last days. */
    @Test
    public void countdownCountsMonthsFromTheLastDaysOfAMonth() {
        DateUtils2.DateDifference left = DateUtils2.difference(DateUtils2.parse("31.01.2027"),
                DateUtils2.parse("31.03.2027"), DateUtils2.calendarZone);
        assertEquals(2, left.months);
        assertEquals(0, left.days);
    }

    /** Whole days stay whole across the change to summer time. */
    @Test
    public void countdownKeepsWholeDaysAcrossSummerTime() {
        DateUtils2.DateDifference left = DateUtils2.difference(DateUtils2.parse("20.03.2027"),
                DateUtils2.parse("02.04.2027"), DateUtils2.calendarZone);
        assertEquals(13, left.days);
    }

    @Test
    public void withoutSavingAccountTheNoticesButtonLeavesTheScreenTouchable() throws Exception {
        Start start = StandInHome.openHome();
        // the load finds no saving account: the screen takes no touches until the notice, 2 s later, is answered
        start.run("menu:android:home; tap:" + App.context.getString(R.string.side_menu_saving_targets)
                + "; tap:" + App.context.getString(R.string.FINISH));
        assertEquals(0, start.top().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /** Selects the target's row in the list and picks the given choice of the action bar's transfer menu. */
    private SavingTargetListFragment chooseTransfer(long targetId, int choice) throws InterruptedException {
        SavingTargetListFragment list = openList(targetId);
        int position = list.viewModel3.indexOfTarget(targetId) + list.listView.getHeaderViewsCount();
        list.onItemClick(list.listView, null, position, position);
        StandInHome.settle(300);
        Toolbar bar = list.requireActivity().findViewById(R.id.action_bar);
        bar.getMenu().performIdentifierAction(R.id.menu_transfer, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(choice, 0);
        return list;
    }

    @Test
    public void regularTransferFromTheListAsksForAStandingOrder() throws Exception {
        session = App.get(DaoSession.class);
        Konto giro = new Konto();
        giro.setKontoNr("555001");
        giro.setSupportsSavingTargets(true);
        session.getKontoDao().insert(giro);
        session.getBestSignDao().insert(new BestSign(null, "Mein Telefon", null, giro.getId(), "bs-1", null));
        SavingTarget target = new SavingTarget();
        target.setName("Urlaub");
        target.setStatus(0);
        target.setTargetId("AB12CD");
        session.getSavingTargetDao().insert(target);

        SavingTargetListFragment list = chooseTransfer(target.getId(), R.id.menu_regular);
        Bundle form = shadowOf(list.requireActivity()).getNextStartedActivity().getBundleExtra("Arguments")
                .getBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY");
        assertTrue(((TransferTrigger) form.getParcelable("TRANSFER_TRIGGER_KEY")).shouldForceStandingOrderSetting);
    }

    @Test
    public void transferFromTheListIsTiedToTheTargetOnImport() throws Exception {
        UserId user = new UserId("2222222222", UserId.UserIdType.ACCOUNT_NR);
        // The import stores the accounts and the BestSign device the bank lists for the login.
        StandInHome.importAccounts(user, "22222");
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        session = App.get(DaoSession.class);
        // The giro account (the bank marks it writable and able to hold saving targets) is chosen as the saving account.
        Konto giro = App.get(AccountRepository.class).findByIban("DE66100100102222222222");
        giro.setIsActiveSavingAccount(true);
        session.getKontoDao().update(giro);
        SavingTarget target = new SavingTarget();
        target.setName("Urlaub");
        target.setStatus(0);
        target.setTargetAmount(1000.0);
        target.setTargetId("AB12CD");
        session.getSavingTargetDao().insert(target);

        SavingTargetListFragment list = chooseTransfer(target.getId(), R.id.menu_one_time);
        StandInHome.settle(300);
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                shadowOf(list.requireActivity()).getNextStartedActivity()).setup().get();
        TransferFragment form = find(host.getSupportFragmentManager(), TransferFragment.class);
        form.recipientNameEdit.setText("Urlaubskasse");
        form.ibanEdit.setText("DE66100100102222222222");
        StandInHome.type(form.amountEdit, "25,00");
        StandInHome.settle(100);
        form.submitButton.performClick();
        StandInHome.until(() -> form.viewModel.transferId.getValue() != null, 30000);
        assertTrue("not sent: " + shadowOf(host).getNextStartedActivity(), form.viewModel.transferId.getValue() != null);
        AuthorizationController order = App.get(TransitionRunner.class).getTransition(form.viewModel.transferId.getValue());
        StandInHome.until(() -> order.getStatus() == AuthorizationStatus.END_OK, 30000);
        assertEquals(order.errorMessage, AuthorizationStatus.END_OK, order.getStatus());

        App.get(AccountSyncService.class).importUmsaetze(client.new TransactionsRequest(user, giro, null, false).execute(),
                giro, new Date(), false, 1);
        boolean tied = false;
        StringBuilder credits = new StringBuilder();
        for (Umsatz umsatz : session.getUmsatzDao().loadAll()) {
            if (umsatz.getBetrag() == 25.0) {
                tied |= target.getId().equals(umsatz.getSavingTargetId());
                credits.append(umsatz.getBuchungsdetails()).append('|');
            }
        }
        assertTrue("credits: " + credits + " purpose: " + form.purposeEdit.getText(), tied);
    }
}
