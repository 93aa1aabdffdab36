package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.start.Start;
import de.welnezo.finanzassistent.widgets.AmountEditText;

/**
 * From the launcher's cockpit, for user 1234567890 (its bank's welcome alert closed): a new category's own budget
 * and those of the subcategories added in its editor are stored with it, not calculated from the bookings
 * ("laufend"); a subcategory's editor, opened again from the category's, shows its budget and a changed one is
 * stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CategoryBudgetSaveTest {

    @After
    public void importEnds() throws Exception {
        StandInHome.awaitNoImport();
    }

    /** The subtitle of a cockpit budget row whose own limit is the given amount. */
    private static String running(double amount) {
        return App.context.getString(R.string.budget_running, AmountFormatter.formatEuro(amount)) + "  #subtitle_view";
    }

    @Test
    public void subcategoryBudgetsAreStoredWithTheCategory() throws Exception {
        Start start = StandInHome.loggedIn(StandInHome.USER, "12345");
        start.run("tap:OK; menu:android:home; tap:" + App.context.getString(R.string.side_menu_cockpit) + ";"
                + " menu:fragment_menu_category_add; click:TextViewIcon; type:name_input=Reisen; click:grid#15;"
                + " menu:date_picker_view; type:EditTextAmount=1250,75; click:ButtonAddSubcategory; type:EditTextName=Flug;"
                + " type:EditTextAmount=400,50; menu:date_picker_view; click:ButtonAddSubcategory; type:EditTextName=Hotel;"
                + " type:EditTextAmount=350; menu:date_picker_view; menu:date_picker_view");
        // as a user, once the editor has closed and the cockpit lists Reisen: while it still saves, "Budget" is its switch
        start.until(() -> start.screenTexts().contains("Reisen  #title_view"), 30000);
        // and once the pager shows the budget page: before, the Reisen row that a finger reaches is the balance page's
        String budget = App.context.getString(R.string.budget_running, AmountFormatter.formatEuro(1250.75));
        start.run("tap:Budget");
        start.until(() -> {
            try {
                return start.findByText(budget).getGlobalVisibleRect(new Rect());
            } catch (RuntimeException notYetListed) {
                return false;
            }
        }, 30000);
        start.run("click:category_view_caption@Reisen");
        start.until(() -> start.screenTexts().containsAll(List.of(running(1250.75), running(400.50), running(350))), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains(running(1250.75)) && texts.contains(running(400.50))
                && texts.contains(running(350)));

        // the category's editor again, and in it Flug's
        start.run("tap:Reisen; menu:menuItemEdit; wait:2000; longtap:Flug; menu:menu_edit_category; wait:1000");
        assertEquals(400.50, start.findById("EditTextAmount", AmountEditText.class).getAmount(), 0.0);
        start.run("type:EditTextAmount=300; menu:date_picker_view; menu:date_picker_view");
        start.until(() -> !start.screenTexts().contains("Budget  #SwitchBudget"), 30000);
        start.run("back");
        start.until(() -> start.screenTexts().containsAll(List.of(running(300), running(350))), 30000);
        texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains(running(300)) && texts.contains(running(350)));
    }
}
