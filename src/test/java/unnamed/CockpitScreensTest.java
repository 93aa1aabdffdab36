package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.category.category.details.BudgetColumnsView;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * The cockpit from the side menu after the import of user 1234567890: a row's tap opens the category's details with
 * its month columns, and in a category's editor a long press on a subcategory of the user's selects it (a tap on it
 * ends the selection).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CockpitScreensTest {

    @After
    public void importEnds() throws Exception {
        StandInHome.awaitNoImport();
    }

    /** The cockpit (opened on the given home screen) with the details of "Wohnen", the stand-in user's rent, opened by a tap on its row. */
    private static Start wohnenDetails(Start home) throws Exception {
        Start start = StandInHome.menu(home, R.string.side_menu_cockpit);
        start.run("tap:Wohnen");
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(-579.60) + "  #amount"), 30000);
        return start;
    }

    @Test
    public void rowTapShowsTheCategoryDetailsWithItsColumns() throws Exception {
        Start start = wohnenDetails(StandInHome.home());
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(AmountFormatter.formatEuro(-579.60) + "  #amount"));
        BudgetColumnsView columns = start.top().findViewById(R.id.budgetColumns);
        assertTrue(columns.isShown() && columns.adapter.getCount() > 0);
        // each column: its bar, and below it the month's label
        TextView label = (TextView) ((ViewGroup) ((ViewGroup) columns.columnContainer.getChildAt(1)).getChildAt(1)).getChildAt(0);
        assertTrue(label.isShown() && label.length() > 0);
    }

    /**
     * A new category is named in its icon picker, whose bar's one item of its own ("Fertig") hands the name and the icon
     * chosen there (not the preselected one) to the editor, which saves the category with them.
     */
    @Test
    public void newCategoryIsNamedAndGivenAnIconInItsIconPicker() throws Exception {
        Start start = StandInHome.menu(StandInHome.home(), R.string.side_menu_cockpit);
        start.run("menu:fragment_menu_category_add; click:TextViewIcon; type:name_input=Urlaub");
        android.view.Menu bar = ((androidx.appcompat.widget.Toolbar) start.top().findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < bar.size(); i++) {
            // the cockpit's own item stays beside the picker's
            if (bar.getItem(i).isVisible() && bar.getItem(i).getItemId() != R.id.fragment_menu_category_add) {
                items.append(bar.getItem(i).getTitle()).append(';');
            }
        }
        assertEquals("Fertig;", items.toString());
        // the grid's 15th icon, Urlaub's
        start.run("click:grid#15; menu:date_picker_view");
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Urlaub  #TextViewIcon"));
        start.run("type:EditTextAmount=100; menu:date_picker_view");
        start.until(() -> App.get(CategoryHelper.class).findCategoryByName("Urlaub") != null, 30000);
        assertEquals(CategoryIcon.ICON_15_URLAUB.code, (int) App.get(CategoryHelper.class).findCategoryByName("Urlaub").getIcon());
    }

    @Test
    public void longPressSelectsASubcategoryInTheEditor() throws Exception {
        StandInHome.importAccounts();
        // a subcategory of the user's own (the bank's are fixed and take no selection)
        Kategorie own = new Kategorie();
        own.setName("Nebenkosten");
        own.setSystemCategory(false);
        own.setOberKategorieId(App.get(CategoryHelper.class).findCategoryByName("Wohnen").getId());
        App.get(KategorieDao.class).insert(own);
        Start home = StandInHome.openHome();
        home.run("click:dialog_action_ok");
        Start start = wohnenDetails(home);
        start.run("menu:menuItemEdit");
        FragmentManager screens = ((HomeActivity) start.top()).getSupportFragmentManager();
        start.until(() -> StandInHome.find(screens, CategoryEditFragment.class) != null, 30000);
        CategoryEditFragment editor = StandInHome.find(screens, CategoryEditFragment.class);
        start.run("longtap:Nebenkosten");
        assertEquals("Nebenkosten", editor.model.getSelectedEntry().name.getValue());
        assertTrue(editor.actionMode != null);
        start.run("tap:Nebenkosten");
        assertNull(editor.actionMode);
    }
}
