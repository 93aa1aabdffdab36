package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's {@link ItemStore}: the bank's anticipated bookings of each account, kept by account
 * number as they were last saved.
 */
public class AnticipationStore implements ItemStore {

    private final Map<String, List<Anticipation>> byAccount = new HashMap<>();

    @Override
    public synchronized List<Anticipation> load(String key) {
        List<Anticipation> stored = byAccount.get(key);
        return stored == null ? new ArrayList<Anticipation>() : new ArrayList<>(stored);
    }

    @Override
    public synchronized void save(JSONAnticipationResponse response) {
        List<Anticipation> list = new ArrayList<>();
        for (JsonAnticipation a : response.getAnticipations()) {
            list.add(new Anticipation(a.getAnticipationId(), a.getAmount(), a.getCreationDate(), a.getCurrency(),
                    a.getType(), a.getDetails()));
        }
        byAccount.put(response.getAccountNumber(), list);
    }

    @Override
    public synchronized void delete(String key) {
        byAccount.remove(key);
    }
}
