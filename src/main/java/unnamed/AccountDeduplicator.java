package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import de.welnezo.finanzassistent.model.Konto;

/**
 * One account per account number: rows of the same account reached through several logins
 * count once.
 */
public final class AccountDeduplicator {

    private AccountDeduplicator() {
    }

    public static Collection<Konto> deduplicate(Collection<Konto> accounts) {
        Map<String, Konto> byNumber = new LinkedHashMap<>();
        for (Konto konto : accounts) {
            if (!byNumber.containsKey(konto.getKontoNr())) {
                byNumber.put(konto.getKontoNr(), konto);
            }
        }
        return byNumber.values();
    }
}
