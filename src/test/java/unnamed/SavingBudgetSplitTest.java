package unnamed;

import static unnamed.StandInHome.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;

/**
 * H3 and H2: in the saving target list (side menu), the split dialog moves the amount typed for a
 * target into that target's saved amount, and a target created in the list's editor is stored open
 * and listed; a target is closed from its editor's decision dialog, and deleted from the list's
 * action mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingBudgetSplitTest {

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A saving account holding 500 and the side menu's saving target list, once it lists the target. */
    static SavingTargetListFragment openList(SavingTarget target) throws InterruptedException {
        DaoSession session = App.get(DaoSession.class);
        Konto savings = new Konto();
        savings.setKontoNr("555000");
        savings.setSaldo(500.0);
        savings.setSupportsSavingTargets(true);
        savings.setIsActiveSavingAccount(true);
        session.getKontoDao().insert(savings);
        if (target != null) {
            session.getSavingTargetDao().insert(target);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        SideMenuFragment menu = (SideMenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        for (SideMenuFragment.Entry entry : menu.entries) {
            if (entry.master == SavingTargetListFragment.class) {
                menu.open(entry);
            }
        }
        for (int i = 0; i < 100; i++) {
            settle();
            SavingTargetListFragment list = find(home.getSupportFragmentManager(), SavingTargetListFragment.class);
            if (list != null && list.viewModel3 != null && (target == null || list.viewModel3.findTarget(target.getId()) != null)) {
                return list;
            }
        }
        throw new AssertionError("the saving target list did not open");
    }

    /** An open target "Urlaub" of 1000. */
    static SavingTarget openTarget() {
        SavingTarget target = new SavingTarget();
        target.setName("Urlaub");
        target.setStatus(0);
        target.setTargetAmount(1000.0);
        return target;
    }

    /** Long-presses the target's row (the action mode starts) and picks the action mode's item. */
    static void actOnRow(SavingTargetListFragment list, SavingTarget target, int itemId) throws InterruptedException {
        int position = list.viewModel3.indexOfTarget(target.getId()) + list.listView.getHeaderViewsCount();
        list.onItemLongClick(list.listView, null, position, position);
        settle();
        list.onActionItemClicked(list.actionMode, new RoboMenuItem(itemId));
        settle();
    }

    /** Taps the button with the given code in the shown dialog. */
    static void tapDialog(SavingTargetListFragment list, int code) throws InterruptedException {
        find(list.requireActivity().getSupportFragmentManager(), GeneralPurposeDialog2.class).rootView.findViewById(code).performClick();
        settle();
    }

    @Test
    public void closeFromTheEditorMarksTheTargetClosed() throws Exception {
        SavingTarget target = openTarget();
        SavingTargetListFragment list = openList(target);
        actOnRow(list, target, R.id.menu_edit);
        SavingTargetEditFragment editor = find(list.requireActivity().getSupportFragmentManager(), SavingTargetEditFragment.class);
        editor.saveButton.performClick();
        settle();
        tapDialog(list, R.id.calculateProgression);
        SavingTargetDao dao = App.get(SavingTargetDao.class);
        for (int i = 0; i < 100 && list.viewModel3.findTarget(target.getId()).isOpen(); i++) {
            settle();
        }
        assertEquals(1, (int) dao.load(target.getId()).getStatus());
        assertNotNull(dao.load(target.getId()).getCloseDate());
        assertFalse(list.viewModel3.findTarget(target.getId()).isOpen());
    }

    @Test
    public void deleteFromTheActionModeRemovesTheTarget() throws Exception {
        SavingTarget target = openTarget();
        SavingTargetListFragment list = openList(target);
        actOnRow(list, target, R.id.menu_delete);
        tapDialog(list, R.id.dialog_delete);
        SavingTargetDao dao = App.get(SavingTargetDao.class);
        for (int i = 0; i < 100 && dao.load(target.getId()) != null; i++) {
            settle();
        }
        assertNull(dao.load(target.getId()));
        assertNull(list.viewModel3.findTarget(target.getId()));
    }

    @Test
    public void splitMovesTheTypedAmountIntoTheTarget() throws Exception {
        SavingTarget target = openTarget();
        SavingTargetListFragment list = openList(target);

        list.requireView().findViewById(R.id.savings_assign_budget).performClick();
        settle();
        SavingTargetBudgetFragment split = find(list.requireActivity().getSupportFragmentManager(), SavingTargetBudgetFragment.class);
        split.rows[0].amountInput.setAmount(300.0);
        split.dialogHost.requireView().findViewById(R.id.dialog_option_continue).performClick();
        SavingTargetCalculator calculator = App.get(SavingTargetCalculator.class);
        for (int i = 0; i < 100 && calculator.getSavedAmount(target.getId()).doubleValue() == 0.0; i++) {
            settle();
        }
        assertEquals(300.0, calculator.getSavedAmount(target.getId()).doubleValue(), 0.001);
    }

    @Test
    public void newTargetIsStoredAndListed() throws Exception {
        SavingTargetListFragment list = openList(null);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        settle();
        SavingTargetEditFragment editor = find(list.requireActivity().getSupportFragmentManager(), SavingTargetEditFragment.class);
        editor.nameEdit.setText("Fahrrad");
        editor.targetAmountEdit.setAmount(800.0);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.delete));

        SavingTarget stored = null;
        for (int i = 0; i < 100 && (stored == null || list.viewModel3.findTarget(stored.getId()) == null); i++) {
            settle();
            stored = App.get(SavingTargetDao.class).loadAll().stream().findFirst().orElse(null);
        }
        assertNotNull(stored);
        assertEquals("Fahrrad", stored.getName());
        assertEquals(800.0, stored.getTargetAmount(), 0.0);
        assertEquals(0, (int) stored.getStatus());
        assertNotNull(list.viewModel3.findTarget(stored.getId()));
    }
}
