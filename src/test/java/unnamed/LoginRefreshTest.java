package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * The refresh at log-in: user 2222222222 has imported at a first log-in; a booking made at the stand-in
 * afterwards is stored by the second log-in from the launcher, without a pull.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginRefreshTest {

    static final UserId USER = new UserId("2222222222", UserId.UserIdType.ACCOUNT_NR);

    @Test
    public void secondLoginImportsTheBookingsMadeSince() throws Exception {
        Start start = StandInHome.loggedIn(USER, "22222");
        String details = "Strom Abschlag " + System.currentTimeMillis();
        StandInHome.bookAtTheServer(USER, "DE66100100102222222222", details, "48.00");

        start.launch();
        start.run("wait:3000; type:session_username=2222222222; type:session_password=22222; click:submit");
        start.until(() -> start.top() instanceof HomeActivity && App.get(UmsatzDao.class).queryBuilder()
                .where(UmsatzDao.Properties.Buchungsdetails.eq(details)).count() == 1, 60000);
        StandInHome.awaitImportEnd(start);
        assertEquals(HomeActivity.class, start.top().getClass());
        assertNotNull(App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq(details)).unique());
    }
}
