package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.welnezo.finanzassistent.model.Bankkontakt;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Payee suggestions: stored contacts of one payee are merged when the name matches (umlauts
 * written out count) and the IBAN is the same however it is spaced; another IBAN is another payee.
 */
@RunWith(RobolectricTestRunner.class)
public class PayeeMatchTest {

    private static Bankkontakt contact(String name, String iban) {
        final Bankkontakt contact = new Bankkontakt();
        contact.setName(name);
        contact.setIban(iban);
        return contact;
    }

    @Test
    public void sameNameAndIbanMergeOtherIbanDoesNot() {
        final Bankkontakt other = contact("Müller", "DE02120300000000202051");
        final Bankkontakt same = contact("Jan Mueller", "de89370400440532013000");
        final LinkedList<Bankkontakt> queue = new LinkedList<>();
        queue.add(other);
        queue.add(same);

        assertSame(same, BankContactMatcher.pollMatchingContact(contact("Müller", "DE89 3704 0044 0532 0130 00"), queue, false));
        assertNull(BankContactMatcher.pollMatchingContact(contact("Schmidt", "DE89370400440532013000"), queue, false));
    }
}
