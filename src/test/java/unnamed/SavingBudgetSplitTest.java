package unnamed;

import static unnamed.StandInHome.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.start.Start;
import de.welnezo.finanzassistent.widgets.AmountEditText;

/**
 * From the launcher, a target is created in the side menu's saving targets, given part of the saving budget
 * in the split dialog and closed from its overview's menu; a target is also closed from its editor's decision dialog,
 * and deleted from the list's action mode or from its editor; the overview's menu opens the editor; the overview's
 * invite button shares the invitation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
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
    public void editFromTheOverviewsMenuOpensTheEditor() throws Exception {
        SavingTarget target = openTarget();
        SavingTargetListFragment list = pickFromOverviewMenu(target, R.id.action_edit);
        StandInHome.settle();
        SavingTargetEditFragment editor = find(list.requireActivity().getSupportFragmentManager(), SavingTargetEditFragment.class);
        assertEquals("Urlaub", editor.nameEdit.getText().toString());
    }

    /** Logs 2222222222 in from the launcher and opens a new target's editor in the side menu's saving targets, its name "Fahrrad" typed. */
    private static Start newTargetEditor() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(new UserId("2222222222", UserId.UserIdType.ACCOUNT_NR), "22222"),
                R.string.side_menu_saving_targets);
        // the list offers its add item once it knows the user's saving accounts
        Toolbar bar = start.top().findViewById(R.id.action_bar);
        start.until(() -> bar.getMenu().findItem(R.id.menu_add) != null && bar.getMenu().findItem(R.id.menu_add).isVisible(), 30000);
        start.run("menu:menu_add; wait:1000; type:editText_name=Fahrrad");
        return start;
    }

    /** Creates the target "Fahrrad" of 800 in the side menu's saving targets of 2222222222; its overview shows. */
    static Start createFromTheSideMenu() throws Exception {
        Start start = newTargetEditor();
        start.run("type:targetAmountEdit=800; menu:delete");
        start.until(() -> App.get(SavingTargetDao.class).count() == 1, 30000);
        start.run("wait:1000; back");
        return start;
    }

    /**
     * From the launcher: a new target's starting balance may be at most what is free, and the editor says so (what is
     * free varies with the orders of the other tests at the shared stand-in bank); the stored target shows it as saved,
     * and what is free falls by it.
     */
    @Test
    public void startingBalanceIsAtMostWhatIsFree() throws Exception {
        Start start = newTargetEditor();
        start.run("type:targetAmountEdit=9999; type:monthlyRate_edit=5000; menu:delete");
        String error = start.screenTexts().stream().filter(t -> t.endsWith("  #startingBalanceError")).findFirst().orElse("");
        assertTrue(error, error.matches("Bitte verteilen Sie höchstens [0-9.,]+ €\\.  #startingBalanceError"));
        double free = NumberFormat.getInstance(Locale.GERMANY).parse(error.substring(30)).doubleValue();
        assertEquals(0, App.get(SavingTargetDao.class).count());
        long saved = (long) (free - 1);
        start.run("type:monthlyRate_edit=" + saved + "; wait:1000; menu:delete");
        start.until(() -> App.get(SavingTargetDao.class).count() == 1, 30000);
        assertEquals(1, App.get(SavingTargetDao.class).count());
        // the new target's overview follows
        start.until(() -> find(((HomeActivity) start.top()).getSupportFragmentManager(), SavingTargetFragment.class) != null, 30000);
        String shown = String.format(Locale.GERMANY, "%,.2f €  #saving_target_secondary_amount", (double) saved);
        start.until(() -> start.screenTexts().contains(shown), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(shown));
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(String.format(Locale.GERMANY, "%,.2f €  #savings_assign_budget_amount", free - saved)));
    }

    /**
     * From the launcher: the overview's invite button asks for the terms, and once they are accepted the invitation
     * goes to the chosen app with the target's code and the inviting account's IBAN.
     */
    @Test
    public void invitationIsSharedWithTheTargetsCode() throws Exception {
        Start start = createFromTheSideMenu();
        start.run("click:saving_target_overview_invite_button");
        // online, the terms come without the no-internet note
        assertFalse(start.screenTexts().toString(), start.screenTexts().toString().contains("Keine Internetverbindung"));
        start.run("click:view_invite_cosaver_checkbox; click:dialog_button_continue");

        Intent chooser = start.leftFor.get(start.leftFor.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.chat", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        String token = App.get(SavingTargetDao.class).loadAll().get(0).getTargetId();
        assertTrue(text, text.contains(new ShareLink(ShareLink.ShareLinkType.OTHER_LINK, token).code));
        assertTrue(text, text.contains("DE66100100102222222222"));
        assertEquals("Einladung zum gemeinsamen Sparen: Fahrrad", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(text, text.startsWith("Spar mit mir für „Fahrrad“! Es fehlen noch 800,00 €."));
    }

    /**
     * From the launcher: user 8000000002 has two accounts that may hold saving targets; the choice shows its buttons
     * at once, and its OK closes the dialog once the choice (Sparkonto unticked) is stored.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's real width: a dialog stacks its buttons where one wraps
    public void savingAccountsChoiceClosesOnOk() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(new UserId("8000000002", UserId.UserIdType.ACCOUNT_NR), "80002"),
                R.string.side_menu_saving_targets);
        start.run("tap:Guthaben auf den Sparkonten; wait:1000");
        assertTrue(start.findById("dialog_action_ok").getGlobalVisibleRect(new Rect()));
        start.run("tap:Sparkonto; click:dialog_action_ok; wait:1000");
        assertFalse(start.screenTexts().toString(), start.screenTexts().contains("Girokonto  #title_view_2"));
        assertFalse(App.get(AccountRepository.class).findByIban("DE10100100108000000003").getIsActiveSavingAccount());
    }

    /**
     * From the launcher: user 2222222222 (a giro that may hold saving targets) makes two targets in the side
     * menu's saving targets, puts 300 and 200 of the saving budget into them (their rows one under the other, the
     * buttons below them on the screen) and closes the first from its overview.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's real width: a dialog stacks its buttons where one wraps
    public void targetIsCreatedSavedToAndClosedFromTheSideMenu() throws Exception {
        Start start = createFromTheSideMenu();
        SavingTargetDao dao = App.get(SavingTargetDao.class);
        SavingTarget target = dao.loadAll().get(0);
        assertEquals("Fahrrad", target.getName());
        assertEquals(800.0, target.getTargetAmount(), 0.0);
        start.run("wait:1000; back; menu:menu_add; wait:1000; type:editText_name=Urlaub; type:targetAmountEdit=500; menu:delete");
        start.until(() -> dao.count() == 2, 30000);
        SavingTarget second = dao.loadAll().get(1);
        assertEquals("Urlaub", second.getName());

        // the split from the list, online without the no-internet note: each target's amount on the keypad, the finger's tap on the amount putting the cursor behind it
        start.run("wait:1000; back; wait:1000; back; click:savings_assign_budget");
        assertFalse(start.screenTexts().toString(), start.screenTexts().toString().contains("Keine Internetverbindung"));
        List<AmountEditText> amounts = new ArrayList<>();
        for (View window : start.roots()) {
            amounts.addAll(Start.views(window, AmountEditText.class, View::isShown));
        }
        assertEquals(2, amounts.size());
        TextView available = (TextView) start.findById("saving_target_budget_amount_available");
        double budget = NumberFormat.getInstance(Locale.GERMANY).parse(available.getText().toString()).doubleValue();
        for (int i = 0; i < amounts.size(); i++) {
            AmountEditText amount = amounts.get(i);
            assertTrue("row " + i + " is on the screen", amount.getGlobalVisibleRect(new Rect()));
            start.run("tap:0,00; wait:500; tap:\u232b; tap:\u232b; tap:\u232b; tap:\u232b; tap:" + (3 - i) + "; tap:0; tap:0; tap:OK");
        }
        // the first row's amount left its field as the second took the focus: what is left to split shows
        assertEquals(budget - 300.0, NumberFormat.getInstance(Locale.GERMANY).parse(available.getText().toString()).doubleValue(), 0.001);
        assertTrue(start.findById("dialog_option_continue").getGlobalVisibleRect(new Rect()));
        start.run("tap:Verteilen; wait:1000");
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("300,00 €  #saving_target_secondary_amount"));
        assertEquals(300.0, App.get(SavingTargetCalculator.class).getSavedAmount(target.getId()).doubleValue(), 0.001);
        assertEquals(200.0, App.get(SavingTargetCalculator.class).getSavedAmount(second.getId()).doubleValue(), 0.001);

        start.run("tap:Fahrrad; menu:action_finish");
        start.until(() -> dao.load(target.getId()).getStatus() == 1, 30000);
        assertEquals(1, (int) dao.load(target.getId()).getStatus());
        assertNotNull(dao.load(target.getId()).getCloseDate());
    }
}
