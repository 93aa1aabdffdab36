package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.services.DataImportService;

/**
 * Stores the edited recurring rule with its filter in the background, then reports it with a
 * RecurringTxRuleEditor.Placeholder (RecurringTxEditFragment.returnResult).
 */
public class SaveRecurringTxAction implements Runnable {
    public final RecurringTxRuleEditor editor;

    public SaveRecurringTxAction(RecurringTxRuleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        RecurringTxRule rule = editor.buildRule(false);
        Filter filter = rule.getFilter();
        if (filter.getId() == null) {
            App.get(FilterDao.class).insert(filter);
        } else {
            App.get(FilterDao.class).update(filter);
        }
        // Setting the filter again lets the rule take the filter's id.
        rule.setFilter(filter);
        editor.filterId = filter.getId();
        RecurringTxRuleDao dao = App.get(RecurringTxRuleDao.class);
        if (rule.getId() == null) {
            rule.setIsProvidedBySystem(Boolean.FALSE);
            rule.setSortOrder(App.get(RecurringTxHelper.class).nextSortOrder());
            dao.insert(rule);
            App.getEventBus().post(EntityChange.ofNew(rule));
        } else {
            dao.update(rule);
        }
        editor.ruleId = rule.getId();
        DataImportService.startCategorizeTransactions();
        App.getEventBus().post(new RecurringTxRuleEditor.Placeholder());
    }
}
