/*
 * Loads accounts matching AccountRepository.noThirdPartyCondition() through KontoDao and, in
 * validate(), throws ValidationException2 when two of them share both account number and credit
 * card account number.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.ValidationException2;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AccountValidator {
    public List<Konto> provideAllAccounts() {
        return App.get(KontoDao.class).queryBuilder().where(AccountRepository.noThirdPartyCondition()).list();
    }

    public void validate() {

        final List<Konto> allAccounts = provideAllAccounts();
        Set<Object> seen = new HashSet<>();

        // seen.add returns false for a pair already in the set, so repeats drop out; three
        // accounts, two of which share both numbers, give all 3 and unique 2.
        final List<Konto> filteredAccounts = allAccounts.stream()
                .filter(account -> seen.add(new ValuePair<>(account.getKontoNr(), account.getKreditkartenKontoNr())))
                .collect(Collectors.toList());

        if (allAccounts.size() != filteredAccounts.size()) {
            throw new ValidationException2("Duplicated account! all: " + allAccounts.size() + " unique: " + filteredAccounts.size(), Konto.class);
        }
    }
}
