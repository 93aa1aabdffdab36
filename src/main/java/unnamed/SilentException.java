package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.BestSignDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable for the repositories: kind 0 loads the stored alerts of a SharedPrefsAlertRepository,
 * kind 1 lists the saved BestSign devices for a VoucherRepository.
 */
public final class SilentException implements Callable<Object> {
    public final Object owner;
    public final int kind;

    public SilentException(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        if (kind == 0) {
            String json = ((SharedPrefsAlertRepository) owner).prefs.getString("USER_ALERTS_MAP", null);
            // Nothing stored yet reads as an empty map.
            if (json == null || json.isEmpty()) {
                return new HashMap<String, UserAlert2>();
            }
            return App.get(ObjectMapper.class).readValue(json, new TypeReference<HashMap<String, UserAlert2>>() { });
        }
        List<OrderItem> result = new ArrayList<>();
        for (BestSign sign : App.get(BestSignDao.class).loadAll()) {
            result.add(new OrderItem(sign.getIdentifier(), sign.getName(), AuthType.BEST_SIGN, sign.getLastUsedDate()));
        }
        return result;
    }
}
