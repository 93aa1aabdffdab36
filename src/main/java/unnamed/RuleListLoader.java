package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every stored recurring rule into the model in the background. On the main thread it then
 * sets the items, ends the read-only state and posts a ModelReference to the model's screen.
 */
public class RuleListLoader implements Runnable {
    public final RecurringTxRuleModel model;

    public RuleListLoader(RecurringTxRuleModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        final List<RecurringTxRuleModel.RecurringRuleItem> items = new ArrayList<>();
        for (RecurringTxRule rule : App.get(RecurringTxRuleDao.class).loadAll()) {
            items.add(model.toItem(rule));
        }
        App.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                model.ruleItems.setValue2(items);
                model.readOnly.setValue2(false);
                App.getEventDispatcher().post(new RecurringTxRuleModel.ModelReference(model));
            }
        });
    }
}
