package unnamed;

import java.util.HashMap;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;

/**
 * The import state of each account of a user, by account number: what the last import left on
 * the account's status (an error gives code "-1" with its message, anything else code "0").
 */
public class HazardDataProvider {

    public BaseLiveData<HashMap<String, ImportResult>> fetchImportStates(UserId userId, String sessionToken) {
        HashMap<String, ImportResult> states = new HashMap<>();
        for (Konto konto : App.get(AccountRepository.class).findKontos(userId)) {
            ImportResult result = new ImportResult();
            String error = konto.getStatusError();
            result.status.code = error == null ? "0" : "-1";
            result.status.message = error;
            states.put(konto.getKontoNr(), result);
        }
        return new SingleValueSource<>(states);
    }
}
