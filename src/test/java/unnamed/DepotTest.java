package unnamed;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.start.Start;

/**
 * A securities account (user 3333333333 of the stand-in): the import brings its positions and
 * trades, and a tap on its row in the account list opens them in two tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DepotTest {

    @Test
    public void tapOnTheDepotRowShowsItsPositionsAndTrades() throws Exception {
        StandInHome.importAccounts(new UserId("3333333333", UserId.UserIdType.ACCOUNT_NR), "33333");
        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_accounts);
        ListView list = start.top().findViewById(R.id.accounts_list);
        View row = list.getChildAt(StandInHome.row(start, "Depot"));
        // a finger on the row: the list's drag controller takes the tap
        long time = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time + 50, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        start.until(() -> start.screenTexts().toString().contains("Welt-ETF") && start.screenTexts().toString().contains("Bund 2030"), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.toString().contains("Welt-ETF"));
        assertTrue(texts.toString().contains("Bund 2030"));

        start.run("tap:" + start.top().getString(R.string.depot_list_transactions_title));
        start.until(() -> start.screenTexts().contains("KAUF  #text_description"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("KAUF  #text_description"));

        // a trade's details, then a position's
        start.run("tap:KAUF");
        start.until(() -> start.screenTexts().contains("KAUF  #typeDepotText"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("IE00B4L5Y983  #isinText"));
        start.run("back; tap:" + start.top().getString(R.string.depot_list_positions_title) + "; tap:Bund 2030");
        start.until(() -> start.screenTexts().contains("DE0001102515  #isinText"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Bund 2030  #nameText"));
    }
}
