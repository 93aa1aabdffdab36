package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B3: the messages of the home feed after an import: each imported account has its message, titled with the
 * account's name. (The voucher's message, the one the app adds with an action, is opened in VoucherTest; the start
 * message is added by nothing in the code.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class InAppMessageTest {

    @Test
    public void importLeavesAMessageNamingEachAccount() throws Exception {
        StandInHome.importAccounts();
        List<String> texts = StandInHome.openHome().screenTexts();
        assertTrue(texts.toString(), texts.contains("Sparkonto  #header"));
    }
}
