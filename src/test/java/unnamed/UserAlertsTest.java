package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.start.Start;

/**
 * The stand-in's alert shows once over the home screen after the log-in; fetched alerts are merged with the stored
 * ones, filtered, saved and flagged as pending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class UserAlertsTest {

    @Test
    public void welcomeAlertShowsOverTheHomeScreenAfterTheLogIn() throws Exception {
        Start start = StandInHome.loggedIn(StandInHome.USER, "12345");
        start.until(() -> start.screenTexts().contains("Willkommen  #generalBaseDialogTitleText"), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains("Willkommen  #generalBaseDialogTitleText"));
        assertTrue(texts.contains("Schön, dass Sie den Finanzassistenten nutzen.  #text"));
        // once confirmed, the alert (frequency ONCE) is not shown again, nor at the next refreshes
        start.run("click:dialog_action_ok");
        for (int pull = 0; pull < 2; pull++) {
            StandInHome.pull(start);
            StandInHome.awaitImportEnd(start);
            assertFalse(start.screenTexts().contains("Willkommen  #generalBaseDialogTitleText"));
        }
    }

    private static UserAlert message(String type, UserAlert.Frequency frequency) {
        UserAlert alert = new UserAlert();
        alert.messageType = type;
        alert.frequency = frequency;
        alert.processingType = UserAlert.ProcessingType.GENERIC_POP_OVER;
        alert.content = new UserAlert.Content();
        alert.content.title = "Title " + type;
        alert.content.body = "Body " + type;
        return alert;
    }

    @Test
    public void updateMergesKeepsShownStateDropsEnabledOnceAlertsAndSaves() throws Exception {
        SharedPreferences prefs = App.get(SharedPreferences.class);
        SharedPrefsAlertRepository repository = new SharedPrefsAlertRepository(prefs);
        // An enabled ONCE alert that was shown before, and an enabled DAILY one shown just now.
        UserAlert2 shownOnce = new UserAlert2(message("once", UserAlert.Frequency.ONCE), 1);
        shownOnce.enabled = true;
        shownOnce.lastShown = App.get(DateHolder.class).getNow().getTime();
        UserAlert2 shownDaily = new UserAlert2(message("daily", UserAlert.Frequency.DAILY), 1);
        shownDaily.enabled = true;
        shownDaily.handled = true;
        shownDaily.lastShown = shownOnce.lastShown;
        repository.getAlert(shownOnce).subscribe(v -> { }, e -> { throw new AssertionError(e); });
        repository.getAlert(shownDaily).subscribe(v -> { }, e -> { throw new AssertionError(e); });

        MessageList response = new MessageList();
        response.messages = Arrays.asList(message("new", UserAlert.Frequency.WEEKLY),
                message("daily", UserAlert.Frequency.DAILY), message("once", UserAlert.Frequency.ONCE));
        List<HashMap<String, UserAlert2>> emitted = new ArrayList<>();
        repository.updateAlerts(new UserId("u1", UserId.UserIdType.POSTBANK_ID), new SingleValueSource<>(new Optional<>(response)))
                .subscribe(emitted::add, e -> { throw new AssertionError(e); });

        assertEquals(1, emitted.size());
        HashMap<String, UserAlert2> alerts = emitted.get(0);
        assertEquals(2, alerts.size());
        assertFalse(alerts.containsKey("once"));
        assertTrue(alerts.get("daily").isHandled());
        assertEquals(Integer.valueOf(3), alerts.get("new").getRank());
        assertTrue(prefs.getBoolean("ALERTS_PENDING", false));
        // What was saved reads back the same.
        List<HashMap<String, UserAlert2>> stored = new ArrayList<>();
        repository.getAlerts().subscribe(stored::add, e -> { throw new AssertionError(e); });
        assertEquals(alerts.keySet(), stored.get(0).keySet());
        assertTrue(new AlertPendingPredicate(System.currentTimeMillis()).test(stored.get(0).get("new")));
        assertFalse(new AlertPendingPredicate(System.currentTimeMillis()).test(stored.get(0).get("daily")));
    }
}
