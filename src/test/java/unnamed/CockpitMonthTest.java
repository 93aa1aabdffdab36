package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Event;
import de.welnezo.finanzassistent.model.EventDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * The cockpit from the launcher, for user 8000000001 (bookings from four months back to last month): its arrows
 * choose the month before and after, as far back as the first booking and no further than this month; an event
 * made in its events tab keeps the name typed before its icon was picked, and its editor says why it refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CockpitMonthTest {

    private static final UserId USER = new UserId("8000000001", UserId.UserIdType.ACCOUNT_NR);

    @After
    public void importEnds() throws Exception {
        StandInHome.awaitNoImport();
    }

    /** The cockpit's title for the month the given number of months from this one. */
    private static String title(int months) {
        Calendar month = Calendar.getInstance(DateUtils2.calendarZone);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, months);
        return DateUtils2.format(month.getTime(), "MMMM yyyy") + "  #category_cockpit_title";
    }

    /** Whether the shown cockpit page's arrow with the given id can be seen. */
    private static boolean shows(Start start, String arrow) {
        try {
            return start.findById(arrow) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void monthBeforeAndAfterAreChosenWithTheArrows() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(USER, "80001"), R.string.side_menu_cockpit);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(title(0)));

        // category_cockpit_next steps back a month, category_cockpit_back forward again
        start.run("click:category_cockpit_next");
        start.until(() -> start.screenTexts().containsAll(List.of(title(-1), "-650,00 €  #amount_view")), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains(title(-1)) && texts.contains("-650,00 €  #amount_view"));
        start.run("click:category_cockpit_back; wait:1000");
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(title(0)));
    }

    /** The arrows follow isPeriodSelectable: no month after this one, none before the first booking's. */
    @Test
    public void arrowsStopAtThisMonthAndAtTheFirstBookingsMonth() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(USER, "80001"), R.string.side_menu_cockpit);
        assertTrue(shows(start, "category_cockpit_next"));
        assertEquals(false, shows(start, "category_cockpit_back"));
        int months = 0;
        while (shows(start, "category_cockpit_next") && months > -12) {
            start.run("click:category_cockpit_next; wait:500");
            months--;
        }
        // the first booking, the rent of four months ago
        assertEquals(-4, months);
        assertTrue(start.screenTexts().contains(title(-4)));
        assertTrue(shows(start, "category_cockpit_back"));
    }

    @Test
    public void eventKeepsTheNameTypedBeforeItsIconIsPicked() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(USER, "80001"), R.string.side_menu_cockpit);
        // the events tab, by the title that CockpitPagerFragment gives it
        start.run("tap:" + App.context.getString(2131821008) + "; menu:menu_add; type:eventedit_name_edittext=Urlaub;"
                + " click:eventedit_icon_imageview");
        // the icon picker shows the event's name, and hands it back
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Urlaub  #name_input"));
        start.run("menu:date_picker_view; click:eventedit_start_date_textview");
        // the date dialog opens on today, on the German device's clock
        SimpleDateFormat header = new SimpleDateFormat("EEE, d. MMM", Locale.GERMANY);
        header.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(header.format(new Date()) + "  #date_picker_header_date"));
        start.run("click:dialog_action_ok;"
                + " click:eventedit_end_date_textview; click:dialog_action_ok;"
                + " click:eventedit_binaryamount_amountfield; tap:3; tap:0; tap:0; tap:OK; menu:action_finish; wait:1000");
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Urlaub  #budget_row_name"));
        List<Event> events = App.get(EventDao.class).loadAll();
        assertEquals(1, events.size());
        assertEquals("Urlaub", events.get(0).getName());
    }

    /** "Fertig" with no name, dates or budget says what is missing, in warnings hidden until then, and stores nothing. */
    @Test
    public void eventEditorSaysWhyItRefuses() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(USER, "80001"), R.string.side_menu_cockpit);
        start.run("tap:" + App.context.getString(2131821008) + "; menu:menu_add; click:eventedit_icon_imageview; menu:date_picker_view");
        List<String> warnings = List.of("Bitte geben Sie einen Namen für das Ereignis ein.  #eventedit_name_error_textview",
                "Bitte wählen Sie Start und Ende; das Ende darf nicht vor dem Start liegen.  #eventedit_startend_warning_textview",
                "Bitte geben Sie ein Budget für das Ereignis ein.  #eventedit_budget_warning_textview");
        assertTrue(start.screenTexts().toString(), Collections.disjoint(start.screenTexts(), warnings));
        start.run("menu:action_finish");
        assertTrue(start.screenTexts().toString(), start.screenTexts().containsAll(warnings));
        assertEquals(0, App.get(EventDao.class).count());
    }
}
