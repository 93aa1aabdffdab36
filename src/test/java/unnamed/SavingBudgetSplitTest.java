package unnamed;

import static unnamed.StandInHome.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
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
 * and listed; a target is closed from its editor's decision dialog or from the overview's menu, and
 * deleted from the list's action mode or from its editor; the overview's menu opens the editor, and
 * its invite button asks for the invitation terms.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingBudgetSplitTest {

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
        HomeActivity home = StandInHome.openFromSideMenu(SavingTargetListFragment.class);
        for (int i = 0; i < 100; i++) {
            StandInHome.settle();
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
        StandInHome.settle();
        list.onActionItemClicked(list.actionMode, new RoboMenuItem(itemId));
        StandInHome.settle();
    }

    /** Taps the button with the given code in the shown dialog. */
    static void tapDialog(SavingTargetListFragment list, int code) throws InterruptedException {
        find(list.requireActivity().getSupportFragmentManager(), GeneralPurposeDialog2.class).rootView.findViewById(code).performClick();
        StandInHome.settle();
    }

    @Test
    public void closeFromTheEditorMarksTheTargetClosed() throws Exception {
        SavingTarget target = openTarget();
        SavingTargetListFragment list = openList(target);
        actOnRow(list, target, R.id.menu_edit);
        SavingTargetEditFragment editor = find(list.requireActivity().getSupportFragmentManager(), SavingTargetEditFragment.class);
        editor.saveButton.performClick();
        StandInHome.settle();
        tapDialog(list, R.id.calculateProgression);
        SavingTargetDao dao = App.get(SavingTargetDao.class);
        for (int i = 0; i < 100 && list.viewModel3.findTarget(target.getId()).isOpen(); i++) {
            StandInHome.settle();
        }
        assertEquals(1, (int) dao.load(target.getId()).getStatus());
        assertNotNull(dao.load(target.getId()).getCloseDate());
        assertFalse(list.viewModel3.findTarget(target.getId()).isOpen());
    }

    /** Confirms the list's delete dialog and waits until the target is gone from store and list. */
    static void confirmDeleted(SavingTargetListFragment list, SavingTarget target) throws InterruptedException {
        tapDialog(list, R.id.dialog_delete);
        SavingTargetDao dao = App.get(SavingTargetDao.class);
        for (int i = 0; i < 100 && dao.load(target.getId()) != null; i++) {
            StandInHome.settle();
        }
        assertNull(dao.load(target.getId()));
        assertNull(list.viewModel3.findTarget(target.getId()));
    }

    @Test
    public void deleteFromTheActionModeRemovesTheTarget() throws Exception {
        SavingTarget target = openTarget();
        SavingTargetListFragment list = openList(target);
        actOnRow(list, target, R.id.menu_delete);
        confirmDeleted(list, target);
    }

    @Test
    public void deleteFromTheEditorRemovesTheTarget() throws Exception {
        SavingTarget target = openTarget();
        SavingTargetListFragment list = openList(target);
        actOnRow(list, target, R.id.menu_edit);
        find(list.requireActivity().getSupportFragmentManager(), SavingTargetEditFragment.class)
                .requireView().findViewById(R.id.cancel).performClick();
        StandInHome.settle();
        confirmDeleted(list, target);
    }

    /** Taps the target's row and waits until its overview has loaded. */
    static SavingTargetOverviewFragment openOverview(SavingTargetListFragment list, SavingTarget target) throws InterruptedException {
        int position = list.viewModel3.indexOfTarget(target.getId()) + list.listView.getHeaderViewsCount();
        list.onItemClick(list.listView, null, position, position);
        StandInHome.settle();
        SavingTargetOverviewFragment overview = find(list.requireActivity().getSupportFragmentManager(), SavingTargetOverviewFragment.class);
        for (int i = 0; i < 100 && overview.model.active.getValue() == null; i++) {
            StandInHome.settle();
        }
        return overview;
    }

    /** Opens the target's overview from the list and picks the given item of the toolbar's menu. */
    private static SavingTargetListFragment pickFromOverviewMenu(SavingTarget target, int item) throws Exception {
        SavingTargetListFragment list = openList(target);
        openOverview(list, target);
        Toolbar bar = list.requireActivity().findViewById(R.id.action_bar);
        assertTrue(bar.getMenu().performIdentifierAction(item, 0));
        return list;
    }

    @Test
    public void finishFromTheOverviewsMenuClosesTheTarget() throws Exception {
        SavingTarget target = openTarget();
        pickFromOverviewMenu(target, R.id.action_finish);
        SavingTargetDao dao = App.get(SavingTargetDao.class);
        StandInHome.until(() -> dao.load(target.getId()).getStatus() == 1, 40000);
        assertEquals(1, (int) dao.load(target.getId()).getStatus());
    }

    @Test
    public void editFromTheOverviewsMenuOpensTheEditor() throws Exception {
        SavingTarget target = openTarget();
        SavingTargetListFragment list = pickFromOverviewMenu(target, R.id.action_edit);
        StandInHome.settle();
        SavingTargetEditFragment editor = find(list.requireActivity().getSupportFragmentManager(), SavingTargetEditFragment.class);
        assertEquals("Urlaub", editor.nameEdit.getText().toString());
    }

    @Test
    public void inviteFromTheOverviewAsksForTheInvitationTerms() throws Exception {
        SavingTarget target = openTarget();
        Konto giro = new Konto();
        giro.setKontoNr("123400");
        giro.setSupportsSavingTargets(true);
        giro.setIsWritable(true);
        App.get(DaoSession.class).getKontoDao().insert(giro);
        SavingTargetListFragment list = openList(target);
        SavingTargetOverviewFragment overview = openOverview(list, target);
        overview.requireView().findViewById(R.id.saving_target_overview_invite_button).performClick();
        StandInHome.settle();
        boolean terms = false;
        for (androidx.fragment.app.Fragment shown : list.requireActivity().getSupportFragmentManager().getFragments()) {
            terms |= shown instanceof GeneralPurposeDialog2
                    && shown.requireArguments().getSerializable(GeneralPurposeDialog2.CONTENT_CLASS_KEY) == InviteCosaverFragment.class;
        }
        assertTrue(terms);
    }

    @Test
    public void splitMovesTheTypedAmountIntoTheTarget() throws Exception {
        SavingTarget target = openTarget();
        SavingTargetListFragment list = openList(target);

        list.requireView().findViewById(R.id.savings_assign_budget).performClick();
        StandInHome.settle();
        SavingTargetBudgetFragment split = find(list.requireActivity().getSupportFragmentManager(), SavingTargetBudgetFragment.class);
        split.rows[0].amountInput.setAmount(300.0);
        split.dialogHost.requireView().findViewById(R.id.dialog_option_continue).performClick();
        SavingTargetCalculator calculator = App.get(SavingTargetCalculator.class);
        for (int i = 0; i < 100 && calculator.getSavedAmount(target.getId()).doubleValue() == 0.0; i++) {
            StandInHome.settle();
        }
        assertEquals(300.0, calculator.getSavedAmount(target.getId()).doubleValue(), 0.001);
    }

    @Test
    public void newTargetIsStoredAndListed() throws Exception {
        SavingTargetListFragment list = openList(null);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        StandInHome.settle();
        SavingTargetEditFragment editor = find(list.requireActivity().getSupportFragmentManager(), SavingTargetEditFragment.class);
        editor.nameEdit.setText("Fahrrad");
        editor.targetAmountEdit.setAmount(800.0);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.delete));

        SavingTarget stored = null;
        for (int i = 0; i < 100 && (stored == null || list.viewModel3.findTarget(stored.getId()) == null); i++) {
            StandInHome.settle();
            stored = App.get(SavingTargetDao.class).loadAll().stream().findFirst().orElse(null);
        }
        assertNotNull(stored);
        assertEquals("Fahrrad", stored.getName());
        assertEquals(800.0, stored.getTargetAmount(), 0.0);
        assertEquals(0, (int) stored.getStatus());
        assertNotNull(list.viewModel3.findTarget(stored.getId()));
    }
}
