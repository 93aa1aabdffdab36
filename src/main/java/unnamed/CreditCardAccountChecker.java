/*
 * Reports whether another stored account shares this account's credit-card account number, unless
 * a per-account preference flag is set.
 */
package unnamed;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;

import java.util.List;

public class CreditCardAccountChecker {

    public static boolean hasCreditCardDuplicate(Konto konto) {
        String creditCardAccountNumber = konto.getKreditkartenKontoNr();
        // Accounts without a credit-card account number never count as duplicates.
        if (creditCardAccountNumber == null) {
            return false;
        }
        Context context = App.instance.getApplicationContext();
        // The flag key is the fixed prefix plus the account number, so account 4711 gives the
        // prefix followed by 4711; a missing flag reads as false.
        boolean duplicateFixed = context.getSharedPreferences("TransactionsUpdaterPreferences", Context.MODE_PRIVATE)
                .getBoolean(new StringBuilder().append("duplicateCreditCardTransactionBugFixedFor")
                        .append(konto.getKontoNr()).toString(), false);
        if (duplicateFixed) {
            return false;
        }
        AccountRepository accountRepository = App.get(AccountRepository.class);
        List<Konto> accounts = accountRepository.getAccounts();
        for (Konto otherAccount : accounts) {
            // Skips the account itself by matching account numbers, so every stored account needs
            // a non-null account number here.
            if (!otherAccount.getKontoNr().equals(konto.getKontoNr())) {
                // Calling equals on the known non-null number means accounts with no card number
                // simply do not match.
                if (creditCardAccountNumber.equals(otherAccount.getKreditkartenKontoNr())) {
                    return true;
                }
            }
        }
        return false;
    }
}
