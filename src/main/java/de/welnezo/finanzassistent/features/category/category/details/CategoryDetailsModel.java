/*
 * Holds the data behind a details view for one category over a chosen report period. It keeps a
 * list of per-period items, starting at the current period and going back in time. The constructor
 * fixes category id, kind and period as read-only. It then builds the items on a background thread
 * and passes them to the UI thread through CategoryDetailsUpdate. refresh debounces requests and
 * runs refreshTask in the background, which recalculates every item and then derives balance,
 * budget and a yearly-scaled average. Event-bus handlers filter entity changes down to this
 * category, clear cached transactions for the affected periods and schedule a refresh.
 * writeToParcel and CREATOR must keep the same field order.
 */
package de.welnezo.finanzassistent.features.category.category.details;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.GenericObjectValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.ListValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.TriggerOnChangeValue;
import de.welnezo.finanzassistent.model.bind.ValueValidator;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountRepository;
import unnamed.AmountFormatter;
import unnamed.BudgetLimitCalculator;
import unnamed.BudgetType;
import unnamed.CategoryDetailsUpdate;
import unnamed.CategoryHelper;
import unnamed.DateRange;
import unnamed.DateUtils2;
import unnamed.Dispatch;
import unnamed.EntityChange;
import unnamed.ObjectUtils2;
import unnamed.ReportPeriod;
import unnamed.RecurringTxHelper;
import unnamed.RowIdHolder;
import unnamed.DateFormatter;
import unnamed.TransactionActions;

public class CategoryDetailsModel implements Parcelable {

    /**
     * Restores a model by reading the three key values first, because the constructor needs them.
     * Everything else is read in the exact order writeToParcel writes it. The constructor called
     * here also starts its own background item build and registers with the event bus.
     */
    public static final Creator<CategoryDetailsModel> CREATOR = new Creator<CategoryDetailsModel>() {
        @Override
        public CategoryDetailsModel createFromParcel(Parcel in) {

            // Temporary holders, because no model exists yet whose fields could receive these
            // values.
            LongValue categoryId_ = new LongValue();
            EnumValue<BudgetType> categoryKind_ = new EnumValue<>(BudgetType.class);
            EnumValue<ReportPeriod> period_ = new EnumValue<>(ReportPeriod.class);
            categoryId_.readFromParcel(in);
            categoryKind_.readFromParcel(in);
            period_.readFromParcel(in);

            CategoryDetailsModel model = new CategoryDetailsModel(categoryId_.getValue(), categoryKind_.getValue(), period_.getValue());

            // From here the order must match writeToParcel after its first three writes, or every
            // later value is read into the wrong field.
            model.items.readFromParcel(in);
            model.selectedIndex.readFromParcel(in);
            model.categoryName.readFromParcel(in);
            model.periodLabel.readFromParcel(in);
            model.subtitle.readFromParcel(in);
            model.balance.readFromParcel(in);
            model.budget.readFromParcel(in);
            model.difference.readFromParcel(in);
            model.loading.readFromParcel(in);
            model.autoRefresh.readFromParcel(in);

            // re-attach the restored items to their owner
            for (PeriodItem item : model.items) {
                // Restored items carry no owner, yet recalculate, getTransactions and
                // getCachedTransactions all dereference it.
                item.owner = model;
            }

            // A model saved while a refresh was pending restarts it at once, skipping the 500 ms
            // delay, so loading does not stay true.
            if (model.loading.getValue()) {
                model.refresh(true);
            }

            return model;
        }

        @Override
        public CategoryDetailsModel[] newArray(int size) {
            return new CategoryDetailsModel[size];
        }
    };

    /**
     * One period of the report. The owner builds indexes from 0 downward, so index 0 is the
     * current period and -1, -2 and so on go back in time. Sums are set by recalculate, while the
     * transaction lists are loaded lazily and cached.
     */
    public static class PeriodItem extends ViewModelValue {

        public CategoryDetailsModel owner;
        public final IntegerValue index = new IntegerValue();
        public final GenericObjectValue<DateRange> period = new GenericObjectValue<>(DateRange.class);
        public final StringValue label = new StringValue();
        public final DoubleValue balance = new DoubleValue(); // spent for BALANCE, spent + limit for BUDGET
        public final DoubleValue spent = new DoubleValue(0.00);
        public final DoubleValue limit = new DoubleValue(0.00);
        public final BooleanValue hasTransactions = new BooleanValue(false);
        /**
         * Unlike the fields above, these two are not passed to registerSubValue in the
         * constructor.
         */
        public final transient BooleanValue transactionsLoaded = new BooleanValue(false);
        public final transient TriggerOnChangeValue changeTrigger = new TriggerOnChangeValue();

        /**
         * Null means not loaded yet; invalidateFrom resets both lists to null so the next call
         * queries again.
         */
        public transient List<Umsatz> cachedTransactions = null, transactions = null;

        /**
         * Only index 0 gets entries: generateForecastUmsaetze is run over the period extended
         * back, for the category and then for each entry of getSubCategories(id, false). Every
         * other index caches an empty list. When extendRangeBack returns null, an empty list is
         * returned but not cached, so the next call tries again.
         */
        public List<Umsatz> getCachedTransactions() {

            if (cachedTransactions == null) {
                if (index.getValue() == 0) {
                    DateRange extendedRange = CategoryHelper.extendRangeBack(period.getValue(), null);
                    if (extendedRange == null) return new ArrayList<>();
                    cachedTransactions = owner.transactionSearch.generateForecastUmsaetze(extendedRange, null, owner.categoryId.getValue());
                    for (Kategorie kategorie : owner.categoryRepository.getSubCategories(owner.categoryId.getValue(), false)) {
                        cachedTransactions.addAll(owner.transactionSearch.generateForecastUmsaetze(extendedRange, null, kategorie.getId()));
                    }
                } else {
                    cachedTransactions = new ArrayList<>();
                }
            }
            return cachedTransactions;
        }

        /**
         * Loads the period's rows and keeps them until invalidated. A row must have a non-zero
         * amount, a category among getCategoryAndChildIds, and an account from getAllAccountIds.
         * Its Buchungstag must lie between range start and end, both inclusive. Rows are sorted
         * newest first, then by Ordnungsnummer descending.
         */
        public List<Umsatz> getTransactions() {

            if (transactions == null) {
                QueryBuilder<Umsatz> qb = App.get(UmsatzDao.class).queryBuilder();
                qb.where(owner.transactionRepository.nonZeroAmountCondition());

                qb.where(UmsatzDao.Properties.KategorieId.in(owner.categoryRepository.getCategoryAndChildIds(owner.categoryId.getValue())));
                qb.where(UmsatzDao.Properties.KontoId.in(App.get(AccountRepository.class).getAllAccountIds()));
                DateRange range = period.getValue();
                qb.where(UmsatzDao.Properties.Buchungstag.ge(range.start.getTime()), UmsatzDao.Properties.Buchungstag.le(range.end.getTime()));
                qb.orderDesc(UmsatzDao.Properties.Buchungstag);
                qb.orderDesc(UmsatzDao.Properties.Ordnungsnummer);
                transactions = qb.list();

                // Fills the cached list too, so both lists are ready before transactionsLoaded
                // turns true for its listeners.
                getCachedTransactions();
                transactionsLoaded.setValue2(true);
            }
            return transactions;
        }

        /**
         * Only fires changeTrigger so views bound to this item re-read it; the owner calls this
         * for the selected item and its neighbours.
         */
        public Runnable refreshTask = new Runnable() {
            @Override
            public synchronized void run() {
                changeTrigger.notifyValueChanged();
            }
        };

        /**
         * spent is the category sum over the period. limit is recomputed only for index 0, as the
         * sum of getBetrag over the cached entries; other items keep their previous limit, 0.00
         * when new. Example for BUDGET: spent -120 and entries totalling -80 give balance -200.
         * Any kind other than BALANCE or BUDGET leaves balance unchanged.
         */
        public void recalculate() {
            Long categoryId = owner.categoryId.getValue();
            DateRange range = period.getValue();

            double spent_ = owner.categoryRepository.sumAmount(categoryId, range);
            spent.setValue2(spent_);

            if (index.getValue() == 0) {
                double limit_ = 0.0;
                List<Umsatz> transactions_ = getCachedTransactions();
                for (Umsatz transaction : transactions_) {
                    limit_ += transaction.getBetrag();
                }
                limit.setValue2(limit_);
            }

            switch (owner.categoryKind.getValue()) {
                case BALANCE:
                    balance.setValue2(spent.getValue());
                    break;
                case BUDGET:
                    balance.setValue2(spent.getValue() + limit.getValue());
                    break;
            }
            // Tells the owner that item values changed, once per recalculated item.
            owner.itemsChanged.notifyValueChanged();
        }

        /**
         * Leaves owner null, which CREATOR fills in after restoring. The read-only guards mean
         * index, period and label can only be set through setValueWithoutValidation, as the other
         * constructor does.
         */
        public PeriodItem() {
            registerSubValue(index);
            registerSubValue(period);
            registerSubValue(balance);
            registerSubValue(spent);
            registerSubValue(limit);
            registerSubValue(label);
            registerSubValue(hasTransactions);

            index.addValueValidator(new ValueValidator.ReadOnlyGuard<>());
            period.addValueValidator(new ValueValidator.ReadOnlyGuard<>());
            label.addValueValidator(new ValueValidator.ReadOnlyGuard<>());
        }

        /**
         * Gets the date range for index_ from the owner's period and builds a short label. It then
         * calls recalculate at once, so construction already queries the database; the owner does
         * this on a background thread.
         */
        public PeriodItem(CategoryDetailsModel owner_, int index_) {
            this();
            this.owner = owner_;
            this.index.setValueWithoutValidation(index_);
            DateRange range = owner.categoryRepository.getDateRange(owner.period.getValue(), null, index_);
            this.period.setValueWithoutValidation(range);

            switch (owner.period.getValue()) {
                case YEAR:
                    label.setValueWithoutValidation(DateUtils2.format(range.start.getTime(), "yyyy"));
                    break;
                case HALF_YEAR:
                case PROFILE:
                    label.setValueWithoutValidation(DateUtils2.formatMonth(range.start) + "-" + DateUtils2.formatMonth(range.end));
                    break;
                case QUARTAL:
                    // Calendar.MONTH is zero-based: a start in August gives 7 / 3 + 1 = 3, so the
                    // label is "Q3".
                    label.setValueWithoutValidation("Q" + (range.start.get(Calendar.MONTH) / 3 + 1));
                    break;
                case MONTH:
                    label.setValueWithoutValidation(DateUtils2.formatMonth(range.start));
                    break;
            }

            recalculate();
        }
    }

    /**
     * These three are set once in the constructor and then guarded read-only.
     */
    public final LongValue categoryId = new LongValue();
    public final EnumValue<BudgetType> categoryKind = new EnumValue<>(BudgetType.class);
    public final EnumValue<ReportPeriod> period = new EnumValue<>(ReportPeriod.class);

    /**
     * Starts empty; the constructor's background build delivers the items through
     * CategoryDetailsUpdate.
     */
    public final ParcelableModelListValue<PeriodItem> items = new ParcelableModelListValue<>(PeriodItem.class);
    /**
     * -1 means nothing is selected; the validator added in the constructor checks new values
     * against items.
     */
    public final IntegerValue selectedIndex = new IntegerValue(-1);

    public final StringValue categoryName = new StringValue();
    public final StringValue periodLabel = new StringValue();
    public final StringValue subtitle = new StringValue();
    public final DoubleValue balance = new DoubleValue(0.0);
    public final DoubleValue budget = new DoubleValue(0.0);
    /**
     * Starts null, and stays null when refreshTask cannot form an average from at least two
     * periods.
     */
    public final DoubleValue difference = new DoubleValue(null);
    public final BooleanValue loading = new BooleanValue(false);
    public final BooleanValue autoRefresh = new BooleanValue(true);
    public final transient TriggerOnChangeValue itemsChanged = new TriggerOnChangeValue();
    public final transient TriggerOnChangeValue selectionChanged = new TriggerOnChangeValue();

    /**
     * Services are looked up from App by field initializers. CREATOR goes through the constructor,
     * so a restored model gets them as well.
     */
    public transient CategoryHelper categoryRepository = App.get(CategoryHelper.class);
    public transient BudgetLimitCalculator budgetService = App.get(BudgetLimitCalculator.class);
    public transient TransactionActions transactionRepository = App.get(TransactionActions.class);
    public transient RecurringTxHelper transactionSearch = App.get(RecurringTxHelper.class);

    public void loadCategoryName() {
        if (categoryId.getValue() != null) {
            // Loads by absolute id, so a negative stored id still names its row. The name stays
            // unchanged when no row exists.
            Kategorie kategory = App.get(KategorieDao.class).load(Math.abs(categoryId.getValue()));
            if (kategory != null) {
                categoryName.setValue2(kategory.getName());
            }
        }
    }

    /**
     * Returns null instead of throwing when the selection is -1 or past the end of items.
     */
    public PeriodItem getSelectedItem() {
        int index = selectedIndex.getValue();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Posted on App.handler, then hands off to a background thread, because refreshTask queries
     * the database.
     */
    public Runnable scheduledRefresh = new Runnable() {
        @Override
        public void run() {
            App.runInBackground(refreshTask);
        }
    };

    /**
     * Sets loading at once so the view can show progress. Without ignoreDelay, any pending run is
     * removed before posting, so a burst of calls leads to one refresh. Example: three calls 100
     * ms apart run once, 500 ms after the last.
     */
    public void refresh(boolean ignoreDelay) {

        loading.setValue2(true);

        if (ignoreDelay) {
            scheduledRefresh.run();
        } else {
            App.handler.removeCallbacks(scheduledRefresh);
            App.handler.postDelayed(scheduledRefresh, 500);
        }
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            ListValue<PeriodItem> itemsList = items;
            // Iterates over a snapshot array, so later changes to items do not affect this pass.
            PeriodItem[] itemsCopy = itemsList.toArray(new PeriodItem[itemsList.size()]);

            loading.setValue2(true);

            for (PeriodItem item : itemsCopy) {
                item.recalculate();
            }

            // Only checks that the category exists; the budget values below use their own lookups.
            Kategorie category = categoryRepository.loadCategoryWithBudget(categoryId.getValue());
            // An unknown category ends the refresh here and clears loading.
            if (category == null) {
                loading.setValue2(false);
                return;
            }

            // balance is filled only from a limit that has a value and no getCalculatedOn date,
            // converted to the report period by getMonthlyValue. Otherwise it is null.
            BudgetLimit limit = budgetService.findLimit(category.getId(), 0);
            if (limit != null && limit.getValue() != null && limit.getCalculatedOn() == null) {
                balance.setValue2(budgetService.getMonthlyValue(limit, period.getValue()));
            } else {
                balance.setValue2(null);
            }

            // budget is filled only when balance ended up null and calculateLimit found a limit,
            // so at most one of the two holds a value.
            limit = budgetService.calculateLimit(categoryId.getValue(), true);
            if (balance.getValue() != null || limit == null) {
                budget.setValue2(null);
            } else {
                budget.setValue2(budgetService.getMonthlyValue(limit, period.getValue()));
            }

            {
                Double differenceValue = null;
                // PROFILE periods begin on the stored day of month; all others begin on day 1.
                int monthStart = period.getValue() == ReportPeriod.PROFILE ? DateFormatter.getStoredDayOfMonth() : 1;
                List<DateRange> ranges = budgetService.getPeriods(monthStart);
                // Averages over the periods from getPeriods that have transactions. For a range
                // that matches an existing item, its spent value is used; otherwise the sum comes
                // from the database.
                if (ranges.size() >= 2) {
                    Map<DateRange, PeriodItem> mappedItems = new HashMap<>();
                    for (PeriodItem item : itemsCopy) {
                        mappedItems.put(item.period.getValue(), item);
                    }
                    int cnt = 0;
                    double sum = 0.0, value;
                    for (DateRange range : ranges) {
                        PeriodItem item = mappedItems.get(range);
                        boolean skipDbLookup = false;
                        if (item != null) {
                            // periods that have an item use its transactions instead of querying the database
                            if (item.getTransactions().size() > 0) {
                                value = item.spent.getValue();
                                sum += value;
                                cnt++;
                            }
                            skipDbLookup = true;
                        }
                        if (!skipDbLookup) {
                            if (categoryRepository.countTransactions(categoryId.getValue(), range) > 0) {
                                value = categoryRepository.sumAmount(categoryId.getValue(), range);
                                sum += value;
                                cnt++;
                            }
                        }
                    }
                    // Needs at least two periods with data and a non-zero sum. The average is
                    // rounded to cents, then to whole units by absolute value, with its sign
                    // restored. It is then multiplied by periodsPerYear. Example: sums -100.40 and
                    // -50.20 give -75.30, then -75, then -900 if periodsPerYear returns 12.
                    if (cnt >= 2 && !AmountFormatter.isEqual(0.0, sum)) {
                        value = sum / cnt;

                        double roundedValue = AmountFormatter.roundToCents(value).doubleValue();

                        long longValue = Math.round(Math.abs(roundedValue));
                        // longValue comes from Math.abs and is never below zero, so the sign here
                        // follows roundedValue alone.
                        double signedLongValue = AmountFormatter.isLess(roundedValue, 0.0) && !AmountFormatter.isLess((double) longValue, 0.0) ? -longValue : longValue;

                        differenceValue = budgetService.periodsPerYear(period.getValue()) * signedLongValue;
                    }
                }
                difference.setValue2(differenceValue);
            }

            // Fires the change trigger of the selected item and its direct neighbours so their
            // bound views redraw. With no selection (-1) or an empty list, nothing is fired.
            ArrayList<PeriodItem> needUpdate = new ArrayList<>();
            int selectedIndex_ = selectedIndex.getValue();
            if (selectedIndex_ >= 0 && !items.isEmpty()) {
                needUpdate.add(items.get(selectedIndex_));
                if (selectedIndex_ - 1 >= 0) {
                    needUpdate.add(items.get(selectedIndex_ - 1));
                }
                if (selectedIndex_ + 1 < items.size()) {
                    needUpdate.add(items.get(selectedIndex_ + 1));
                }
            }

            for (PeriodItem item : needUpdate) {
                if (item != null) {
                    item.refreshTask.run();
                }
            }

            // Cleared when the task runs to the end, or earlier when the category is unknown.
            loading.setValue2(false);
        }
    };

    /**
     * Each key value is set before its read-only guard is added, and categoryId is set before
     * loadCategoryName reads it. The selection listener turns the chosen item's range into the
     * long periodLabel using string resources and date formats, and throws for a period it does
     * not handle.
     */
    public CategoryDetailsModel(long categoryId_, BudgetType categoryKind_, ReportPeriod period_) {
        this.categoryId.setValue2(categoryId_);
        this.categoryId.addValueValidator(new ValueValidator.ReadOnlyGuard<>());
        loadCategoryName();
        this.categoryKind.setValue2(categoryKind_);
        this.categoryKind.addValueValidator(new ValueValidator.ReadOnlyGuard<>());
        this.period.setValue2(period_);
        this.period.addValueValidator(new ValueValidator.ReadOnlyGuard<>());
        this.selectedIndex.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> value) {

                // Indexes at or beyond the list size leave periodLabel as it is, but itemsChanged
                // still fires.
                if (value.getValue() < items.size()) {
                    PeriodItem selectedItem = items.get(value.getValue());
                    Application app = App.application;
                    DateRange range = selectedItem.period.getValue();
                    String label;
                    switch (CategoryDetailsModel.this.period.getValue()) {
                        case YEAR:
                            label = app.getString(2131820778) + DateUtils2.format(range.start.getTime(), " yyyy");
                            break;
                        case HALF_YEAR:
                            label = app.getString(2131820785) + DateUtils2.format(range.start.getTime(), " MMMM ") + app.getString(2131820787)
                                    + DateUtils2.format(range.end.getTime(), " MMMM yyyy");
                            break;
                        case QUARTAL:
                            label = (range.start.get(Calendar.MONTH) / 3 + 1) + ". " + app.getString(2131820786)
                                    + DateUtils2.format(range.start.getTime(), " yyyy");
                            break;
                        case MONTH:
                            label = DateUtils2.format(range.start.getTime(), "MMMM yyyy");
                            break;
                        case PROFILE:
                            label = DateUtils2.format(range.start.getTime(), "dd. MMMM ") + app.getString(2131820787)
                                    + DateUtils2.format(range.end.getTime(), " dd. MMMM");
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                    periodLabel.setValue2(label);
                }

                itemsChanged.notifyValueChanged();
            }
        });
        // Added after the listener; the validator checks values against the same items list.
        this.selectedIndex.addValueValidator(new ValueValidator.IntegerIsListIndex(items, ""));

        App.runInBackground(new Runnable() {
            @Override
            public void run() {

                CategoryDetailsModel owner = CategoryDetailsModel.this;
                // The loop runs from 0 down to limit_ inclusive: 13 items by default, 4 for YEAR
                // and 7 for HALF_YEAR.
                int limit_ = -12;
                if (CategoryDetailsModel.this.period.getValue() == ReportPeriod.YEAR)
                    limit_ = -3;
                if (CategoryDetailsModel.this.period.getValue() == ReportPeriod.HALF_YEAR)
                    limit_ = -6;

                ArrayList<PeriodItem> setup = new ArrayList<>(-limit_);
                for (int i = 0; i >= limit_; i--) {
                    setup.add(new PeriodItem(owner, i));
                }

                // Each item has already been recalculated on this background thread; only the
                // handover runs on the UI thread.
                App.runOnUiThread(new CategoryDetailsUpdate(CategoryDetailsModel.this, setup));
            }
        });

        App.getEventBus().register(this);
    }

    @Dispatch
    public void onCategoryEvent(RowIdHolder event) {
        // Compares absolute values, so a negative stored id matches its positive row id; the
        // refresh is debounced.
        if (event.rowId != null && ObjectUtils2.areEqual(Math.abs(event.rowId), Math.abs(categoryId.getValue()))) {
            refresh(false);
        }
    }

    @Dispatch
    public void onCategoryChanged(EntityChange.KategorieChange event) {

        // Reacts only to updates of this category, where both old and new values are present,
        // unless the event's extra is the limit-only tag. It reloads the name before refreshing.
        if (event.oldValue != null && (event.extra != "ONLY_LIMIT_CHANGED_TAG") && event.newValue != null && ObjectUtils2.areEqual(Math.abs(event.newValue.getId()), Math.abs(categoryId.getValue()))) {
            loadCategoryName();
            refresh(false);
        }
    }

    /**
     * Never matches null or -1. The stored id matches by absolute value, and child ids match only
     * when the stored id is positive. Example: stored -5 matches 5 only, while stored 5 also
     * matches every id in getCategoryAndChildIds(5).
     */
    public boolean matchesCategory(Long categoryId_) {
        Long value = categoryId.getValue();
        return value != null && categoryId_ != null && categoryId_ != -1 &&
                (ObjectUtils2.areEqual(Math.abs(value), categoryId_)
                        || value > 0 && categoryRepository.getCategoryAndChildIds(value).contains(categoryId_));
    }

    /**
     * A rule counts when its category id passes matchesCategory.
     */
    public boolean matchesRule(RecurringTxRule rule) {
        return rule != null && matchesCategory(rule.getCategoryId());
    }

    /**
     * A transaction counts when its category id passes matchesCategory.
     */
    public boolean matchesTransaction(Umsatz umsatz) {
        return umsatz != null && matchesCategory(umsatz.getKategorieId());
    }

    /**
     * With a null date every item is cleared. Otherwise only items whose range contains that day,
     * with the time cleared and both ends inclusive, are cleared. Clearing drops both lists and
     * resets transactionsLoaded; callers follow with refresh to recompute the sums.
     */
    public void invalidateFrom(Date date) {

        ListValue<PeriodItem> itemsList = items;
        for (PeriodItem item : itemsList.toArray(new PeriodItem[itemsList.size()])) {
            if (date != null) {
                DateRange range = item.period.getValue();
                Calendar day = DateUtils2.toCalendar(DateUtils2.normalize(date));
                DateUtils2.clearTime(day);
                long dayMillis = day.getTimeInMillis();
                if (!(range.start.getTimeInMillis() <= dayMillis && range.end.getTimeInMillis() >= dayMillis)) {
                    continue;
                }
            }
            item.cachedTransactions = null;
            item.transactions = null;
            item.transactionsLoaded.setValue2(false);
        }
    }

    @Dispatch
    public void onTransactionChanged(EntityChange.UmsatzChange event) {

        boolean changed;
        if (event.oldValue != null && event.newValue != null) {
            // An update counts only if either version belongs here and the category or the amount
            // differs. An insert or delete counts when its single present version matches.
            changed = (matchesTransaction(event.newValue) || matchesTransaction(event.oldValue))
                    && (!ObjectUtils2.areEqual(event.newValue.getKategorieId(), event.oldValue.getKategorieId()) ||
                    !ObjectUtils2.areEqual(event.newValue.getBetrag(), event.oldValue.getBetrag()));
        } else {
            changed = matchesTransaction((event.newValue != null) ? event.newValue : event.oldValue);
        }

        if (changed) {

            // Both booking days are cleared, so moving a transaction to another period invalidates
            // the old period and the new one.
            if (event.newValue != null) {
                invalidateFrom(event.newValue.getBuchungstag());
            }
            if (event.oldValue != null) {
                invalidateFrom(event.oldValue.getBuchungstag());
            }

            refresh(false);
        }
    }

    @Dispatch
    public void onRecurringRuleChanged(EntityChange.RecurringTxRuleChange event) {
        boolean changed;
        if (event.oldValue != null && event.newValue != null) {
            // An update counts if either version matches and any of the listed rule fields
            // differs. Inserts and deletes count when the present version matches.
            changed = (matchesRule(event.newValue) || matchesRule(event.oldValue)) &&
                    (!ObjectUtils2.areEqual(event.newValue.getCategoryId(), event.oldValue.getCategoryId()) ||
                            !ObjectUtils2.areEqual(event.newValue.getAmount(), event.oldValue.getAmount()) ||
                            !ObjectUtils2.areEqual(event.newValue.getName(), event.oldValue.getName()) ||
                            !ObjectUtils2.areEqual(event.newValue.getPeriod(), event.oldValue.getPeriod()) ||
                            !ObjectUtils2.areEqual(event.newValue.getDateOfFirstTransaction(), event.oldValue.getDateOfFirstTransaction()) ||
                            !ObjectUtils2.areEqual(event.newValue.getFilterId(), event.oldValue.getFilterId()));
        } else {
            changed = matchesRule((event.newValue != null) ? event.newValue : event.oldValue);
        }

        if (changed) {
            // A rule change is not tied to one booking day, so every item is cleared.
            invalidateFrom(null);
            refresh(false);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The three key values come first, because CREATOR needs them to call the constructor.
        // Service references and the change triggers are not written.
        categoryId.writeToParcel(out);
        categoryKind.writeToParcel(out);
        period.writeToParcel(out);

        items.writeToParcel(out);
        selectedIndex.writeToParcel(out);
        categoryName.writeToParcel(out);
        periodLabel.writeToParcel(out);
        subtitle.writeToParcel(out);
        balance.writeToParcel(out);
        budget.writeToParcel(out);
        difference.writeToParcel(out);
        loading.writeToParcel(out);
        autoRefresh.writeToParcel(out);
    }
}
