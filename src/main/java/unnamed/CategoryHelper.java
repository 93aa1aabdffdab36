/*
 * Holds category logic for the finance data: it turns a report period and offset into a date
 * range, totals and counts a category's transactions with raw SQL, creates, finds, validates and
 * deletes categories, and grades budget use as a colored status. A negative category id stands for
 * a parent's extra category, meaning the parent's own transactions without its children;
 * buildAggregateQuery, getCategoryAndChildIds, loadCategoryWithBudget, getSubCategories and
 * deleteCategory all follow that sign. Data access goes through App.get singletons such as the
 * DAOs, the SQLCipher database and SqlCipherHelper. deleteCategory rewrites transactions and
 * recurring rules, deletes, repairs the parent's budget limits and posts the collected
 * EntityChange events last.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.query.QueryBuilder;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Event;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

@SuppressLint("UseSparseArrays")
public class CategoryHelper {

    /**
     * Read once when the class initialises, so App.context must already be set; getDefaultCategory
     * looks categories up by this name.
     */
    public static final String defaultCategoryName = App.context.getString(R.string.default_category);

    /**
     * Used by sumByDirection; the other methods fetch their own SqlCipherHelper through App.get.
     */
    public SqlCipherHelper dbHelper = App.get(SqlCipherHelper.class);

    /**
     * Eight values in four x/y pairs, all the xSmall dimension in pixels; paddingStart keeps only
     * the first four of these and paddingEnd only the last four.
     */
    public static final float[] paddingAll = new float[]{
            App.context.getResources().getDimension(R.dimen.space_xSmall), App.context.getResources().getDimension(R.dimen.space_xSmall),
            App.context.getResources().getDimension(R.dimen.space_xSmall), App.context.getResources().getDimension(R.dimen.space_xSmall),
            App.context.getResources().getDimension(R.dimen.space_xSmall), App.context.getResources().getDimension(R.dimen.space_xSmall),
            App.context.getResources().getDimension(R.dimen.space_xSmall), App.context.getResources().getDimension(R.dimen.space_xSmall)
    };
    public static final float[] paddingNone = new float[]{
            0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f
    };
    public static final float[] paddingStart = new float[]{
            App.context.getResources().getDimension(R.dimen.space_xSmall), App.context.getResources().getDimension(R.dimen.space_xSmall),
            App.context.getResources().getDimension(R.dimen.space_xSmall), App.context.getResources().getDimension(R.dimen.space_xSmall),
            0.0f, 0.0f, 0.0f, 0.0f
    };

    public static final float[] paddingEnd = new float[]{
            0.0f, 0.0f, 0.0f, 0.0f,
            App.context.getResources().getDimension(R.dimen.space_xSmall), App.context.getResources().getDimension(R.dimen.space_xSmall),
            App.context.getResources().getDimension(R.dimen.space_xSmall), App.context.getResources().getDimension(R.dimen.space_xSmall)
    };

    /**
     * Puts events running right now ahead of the rest; inside each group the later start comes
     * first. Example: running events that started on the 5th and the 1st order as 5th, 1st,
     * followed by events not running, again latest start first.
     */
    public Comparator<Event> eventComparator = new Comparator<Event>() {

        @Override
        public int compare(Event lhs, Event rhs) {

            //comparing "currentness" of both events
            Date currentDate = new Date();
            // The current moment is taken anew on each compare and checked against start and end
            // in the calendar zone.
            boolean lhsInDate = DateUtils2.isBetween(currentDate, lhs.getStart(), lhs.getEnd(), DateUtils2.calendarZone);
            boolean rhsInDate = DateUtils2.isBetween(currentDate, rhs.getStart(), rhs.getEnd(), DateUtils2.calendarZone);

            // Negating compareTo turns it into descending start order.
            if (lhsInDate && rhsInDate)
                return -lhs.getStart().compareTo(rhs.getStart());
            else if (lhsInDate) return -1;
            else if (rhsInDate) return  1;

            //neither is in between Start and End
            return -lhs.getStart().compareTo(rhs.getStart());
        }
    };

    /**
     * Budget grade with a numeric rank from RED (0) to GREEN (3) and a display color; three colors
     * are read from resources when the enum initialises, YELLOW is a fixed RGB.
     */
    public enum BudgetStatus {
        RED(0, App.context.getResources().getColor(R.color.budget_exceeded)),
        GREY(1, App.context.getResources().getColor(R.color.movement_unassigned)),
        YELLOW(2, Color.rgb(251, 182, 2)),
        GREEN(3, App.context.getResources().getColor(R.color.budget_remaining));

        public int value;
        public int color;

        BudgetStatus(int value, int color) {
            this.value = value;
            this.color = color;
        }

        /**
         * Returns GREY when no limit exists. Otherwise it looks at the share of the limit left
         * after adding currentTotal, where spending is negative. Example: limit 100 and total -90
         * leave 10, share 0.1, so YELLOW; total -50 gives 0.5 and GREEN; total -120 gives share
         * -0.2 and remainder -20, so RED.
         */
        public static BudgetStatus statusFor(Double limit, double currentTotal) {
            if (limit == null)
                return BudgetStatus.GREY;
            // A zero limit would divide by zero, so the share becomes 0, -1 or 1 from the sign of
            // the total alone; zero limit with zero total therefore ends as RED, with a positive
            // total as GREEN.
            double percentage = limit == 0.0
                    ? currentTotal == 0.0 ? 0.0 : currentTotal < 0.0 ? -1.0 : 1.0
                    : (limit + currentTotal) / limit;
            // Shares above 0.2 are GREEN and above 0 YELLOW; a non-positive share still counts as
            // GREEN when limit plus total is positive, which can only happen with a negative
            // limit.
            return percentage > 0.2 ? GREEN
                : percentage > 0 ? YELLOW
                : (limit + currentTotal) > 0 ? GREEN
                : RED;
        }
    }

    ;

    /**
     * Returns null unless the current moment lies inside the range; then it returns a range
     * starting six days before the original start with the same end. Example: a range from the
     * 15th to the 30th that contains today becomes the 9th to the 30th.
     */
    public static DateRange extendRangeBack(DateRange range, Calendar calendar) {
        Calendar now = Calendar.getInstance();
        DateUtils2.setZone(now, DateUtils2.calendarZone);
        Calendar start = range.start;
        Calendar end = range.end;
        DateUtils2.setZone(start, DateUtils2.calendarZone);
        DateUtils2.setZone(end, DateUtils2.calendarZone);
        if (DateUtils2.isWithin(now, start, end, DateUtils2.calendarZone)) {
            // A new Calendar receives the start's millis so moving it back leaves range.start
            // itself unchanged.
            Calendar weekBefore = Calendar.getInstance(DateUtils2.calendarZone);
            long start_time = start.getTimeInMillis();
            weekBefore.setTimeInMillis(start_time);
            weekBefore.add(Calendar.DAY_OF_MONTH, -6);
            return new DateRange(weekBefore, end);
        }
        return null;
    }

    /**
     * Categories count as roots when their parent id is null or negative.
     */
    public static WhereCondition rootCategoryCondition() {
        return App.get(KategorieDao.class).queryBuilder()
            .or(KategorieDao.Properties.OberKategorieId.isNull(), KategorieDao.Properties.OberKategorieId.lt(0));
    }

    /**
     * Builds a SELECT applying the given SQL function to the UMSATZ amount column and appends each
     * bound value to whereArguments in the order its placeholder appears: account subquery values,
     * category id(s), start and end millis, then -1 and 0. The list is only appended to, so it
     * must start empty or the values no longer line up with the placeholders.
     */
    public final String buildAggregateQuery(long categoryId, DateRange dateRange, String function, List<Object> whereArguments) {
        if (dateRange == null) {
            // A null range means the month of DateHolder's last date, through getDateRange with
            // offset 0.
            dateRange = App.get(CategoryHelper.class).getDateRange(ReportPeriod.MONTH, null, 0);
        }
        Pair<String, String[]> accountSubquery = AccountRepository.accountSubquery();
        // Limits rows to transactions whose account id is in the subselect of KONTO rows with the
        // active flag 1 plus the account condition from accountSubquery.first.
        String result = String.format(
            StringAppender.appendColumnClause(StringBuilderFactory.newBuilder("SELECT %1$s(%2$s) FROM %3$s WHERE (%4$s IN (SELECT %5$s FROM %6$s WHERE %7$s = 1 AND "),
                accountSubquery.first, ")) AND "),
            function, UmsatzDao.Properties.Betrag.columnName,
            "UMSATZ",
            UmsatzDao.Properties.KontoId.columnName,
            KontoDao.Properties.Id.columnName, "KONTO", KontoDao.Properties.IsAktiv.columnName
        );
        // Added first because the account condition's placeholders come first in the SQL.
        Collections.addAll(whereArguments, accountSubquery.second);

        // Negative id matches only transactions booked directly on the parent, e.g. -7 matches
        // KategorieId 7; otherwise the category and its direct children match, not deeper levels.
        if (categoryId < 0) {
            result = StringAppender.appendColumnClause(StringBuilderFactory.newBuilder(result),
                UmsatzDao.Properties.KategorieId.columnName, " = ?");
            whereArguments.add(StringBuilderFactory.newBuilder("").append(-categoryId).toString());
        } else {
            result = StringBuilderFactory.newBuilder(result)
                .append(String.format("( %1$s = ? OR %1$s " +
                                       "IN (SELECT %2$s FROM %3$s WHERE %4$s = ?))",
                    UmsatzDao.Properties.KategorieId.columnName,
                    KategorieDao.Properties.Id.columnName,
                    "KATEGORIE",
                    KategorieDao.Properties.OberKategorieId.columnName))
                .toString();
            // The same id twice, one for each placeholder of the OR.
            whereArguments.add("" + categoryId);
            whereArguments.add("" + categoryId);
        }
        // Both bounds are inclusive and compared as epoch millis.
        result = StringBuilderFactory.newBuilder(result)
            .append(String.format(" AND %1$s >= ? " +
                        "AND %1$s <= ? ",
                UmsatzDao.Properties.Buchungstag.columnName))
            .toString();
        whereArguments.add(StringBuilderFactory.newBuilder("").append(dateRange.start.getTimeInMillis()).toString());
        whereArguments.add("" + dateRange.end.getTimeInMillis());

        // Keeps rows with no original booking (null or -1) or whose original booking is another
        // row, so rows pointing at themselves drop out; zero amounts are skipped as well.
        result += " AND ((" +
                UmsatzDao.Properties.Id.columnName + " <> " + UmsatzDao.Properties.OriginalbuchungId.columnName + " OR " +
                UmsatzDao.Properties.OriginalbuchungId.columnName + " IS NULL OR " +
                UmsatzDao.Properties.OriginalbuchungId.columnName + " = ?) AND " +
                UmsatzDao.Properties.Betrag.columnName + " <> ?)";
        whereArguments.add("-1");
        whereArguments.add("0");
        return result;
    }

    /**
     * Runs the SUM query and rounds to cents with AmountFormatter; if the cursor has no row the
     * result stays 0.0.
     */
    public double sumAmount(long categoryId, DateRange range) {
        ArrayList<Object> whereArguments = new ArrayList<>();
        String queryTemplate = buildAggregateQuery(categoryId, range, "SUM", whereArguments);
        Cursor cursor = App.get(SQLiteDatabase.class).rawQuery(queryTemplate, SqlCipherHelper.toStringArgs(whereArguments));
        double result = 0.0;
        // The cursor is closed in finally so it is released even when reading throws.
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getDouble(0);
            }
        } finally {
            cursor.close();
        }
        return AmountFormatter.roundToCents(result).doubleValue();
    }

    /*
     * Number of transactions having the given category in the given dateRange.
     *  See #sumAmount(long, DateRange)
     */
    public int countTransactions(long categoryId, DateRange dateRange) {
        ArrayList<Object> whereArguments = new ArrayList<>();
        String queryTemplate = buildAggregateQuery(categoryId, dateRange, "COUNT", whereArguments);
        Cursor cursor = App.get(SQLiteDatabase.class).rawQuery(queryTemplate, SqlCipherHelper.toStringArgs(whereArguments));
        try {
            if (cursor.moveToFirst()) {
                // COUNT arrives as a long and is narrowed to int.
                return (int) cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * Adds forecast recurring transactions to the stored count, for the category and each direct
     * child, but only when the range contains today. Example: 12 stored rows plus one forecast
     * each for the category and two children give 15.
     */
    public int countAllTransactions(long categoryId, DateRange range) {
        int count = countTransactions(categoryId, range);
        Kategorie category = loadCategoryWithBudget(categoryId);
        List<Kategorie> subCategories = getSubCategories(categoryId, false);
        // The category itself joins the list so its own rules are forecast as well.
        subCategories.add(category);

        for (Kategorie cat : subCategories) {
            // The same range for every category; null when today lies outside it, and then no
            // forecast is added.
            DateRange recurDateRange = extendRangeBack(range, null);
            if (recurDateRange != null) {
                List<Umsatz> forecast = App.get(RecurringTxHelper.class)
                    .generateForecastUmsaetze(recurDateRange, null, cat.getId());
                count += forecast.size();
            }
        }
        return count;
    }

    /**
     * Totals amounts above zero for income or below zero otherwise, within the inclusive date
     * range and without an account filter, rounded to cents.
     */
    public double sumByDirection(DateRange dateRange,boolean isIncome) {
        QueryBuilder<Umsatz> queryBuilder = App.get(UmsatzDao.class).queryBuilder();
        WhereCondition amountCondition = isIncome ? UmsatzDao.Properties.Betrag.gt(0.0d) : UmsatzDao.Properties.Betrag.lt(0.0d);

        WhereCondition dateRangeCondition =
            queryBuilder.and(
                UmsatzDao.Properties.Buchungstag.ge(dateRange.start.getTime()),
                UmsatzDao.Properties.Buchungstag.le(dateRange.end.getTime())
        );


        TransactionActions actions = App.get(TransactionActions.class);
        WhereCondition amountNotZero = actions.nonZeroAmountCondition();

        Double result = dbHelper.aggregateDouble(
            "UMSATZ", 1, UmsatzDao.Properties.Betrag,
            queryBuilder.and(amountCondition, amountNotZero, dateRangeCondition)
        );
        return AmountFormatter.roundToCents(result.doubleValue()).doubleValue();
    }

    /**
     * Builds an unsaved category: an explicit icon wins, otherwise the parent's icon is taken when
     * the parent row exists. Nothing is written to the database here.
     */
    public Kategorie createCategory(Long potentialParentId, String name, Integer icon) {
        KategorieDao categoryDao = App.get(KategorieDao.class);
        Kategorie category = new Kategorie();
        category.setName(name);

        if (icon != null) {
            category.setIcon(icon);
        }

        if (potentialParentId != null) {
            category.setOberKategorieId(potentialParentId);
            Kategorie parent = categoryDao.load(potentialParentId);
            if (parent != null && icon == null) {
                category.setIcon(parent.getIcon());
            }
        }
        // Starts with an empty limit of type 0: no value and no calculation date.
        BudgetLimit budgetLimit = new BudgetLimit();
        budgetLimit.setCalculatedOn(null);
        budgetLimit.setValue(null);
        budgetLimit.setType(0);
        category.setBudgetLimit(budgetLimit);
        return category;
    }

    /**
     * Reads the period code saved by saveRangePreference, falling back to MONTH's code when none
     * is stored.
     */
    public ReportPeriod loadRangePreference() {
        return ReportPeriod.fromCode(
            App.get(SharedPreferences.class).getInt("pbRangePreference", ReportPeriod.MONTH.code)
        );
    }

    /**
     * A negative id yields only the category with the absolute id, e.g. -5 gives {5}; a
     * non-negative id yields itself plus its direct children.
     */
    public Set<Long> getCategoryAndChildIds(long categoryId) {
        long positiveId = Math.abs(categoryId);
        QueryBuilder<Kategorie> queryBuilder = App.get(KategorieDao.class).queryBuilder();
        WhereCondition whereCondition = categoryId < 0 ?
            KategorieDao.Properties.Id.eq(positiveId)
            : queryBuilder.or(KategorieDao.Properties.Id.eq(positiveId), KategorieDao.Properties.OberKategorieId.eq(positiveId));
        return App.get(SqlCipherHelper.class).queryLongSet(
            "KATEGORIE", KategorieDao.Properties.Id, whereCondition
        );
    }

    /**
     * Loads every category and returns the first whose name matches ignoring case; null for a null
     * name or no match.
     */
    public Kategorie findCategoryByName(String name) {
        if (name == null) return null;
        for (Kategorie cat : App.get(KategorieDao.class).loadAll()) {
            if (cat.getName().equalsIgnoreCase(name)) {
                return cat;
            }
        }
        return null;
    }

    /**
     * Builds the range for a period around selectedDate, moved by offset whole periods. PROFILE
     * delegates to DateFormatter with the stored day of month; the other periods start both ends
     * on the selected day at midnight and then widen them.
     */
    public DateRange getDateRange(ReportPeriod rangePeriod, Calendar selectedDate, int offset) {
        DateRange range;
        switch (rangePeriod) {
            case PROFILE:
                range = DateFormatter.createPeriod(DateFormatter.getStoredDayOfMonth(), selectedDate, offset);
                break;
            default:
                // Without a selected date the last date held by DateHolder is used.
                if (selectedDate == null) {
                    Date last = App.get(DateHolder.class).getLast();
                    selectedDate = DateUtils2.toCalendar(last);
                }
                DateUtils2.applyZone(selectedDate, DateUtils2.calendarZone);
                // Both ends start as copies of the selected moment with time of day cleared.
                Calendar startDate = Calendar.getInstance(selectedDate.getTimeZone(), Locale.GERMANY);
                startDate.setTimeInMillis(selectedDate.getTimeInMillis());
                DateUtils2.clearTimeOfDay(startDate);
                Calendar endDate = Calendar.getInstance(selectedDate.getTimeZone(), Locale.GERMANY);
                endDate.setTimeInMillis(selectedDate.getTimeInMillis());
                DateUtils2.clearTimeOfDay(endDate);

                switch (rangePeriod) {
                    case YEAR:
                        startDate.add(Calendar.YEAR, offset);
                        endDate.add(Calendar.YEAR, offset);

                        // YEAR: shift by offset years, then stretch from the first to the last day
                        // of that year.
                        startDate.set(Calendar.DAY_OF_YEAR, 1);
                        endDate.set(Calendar.DAY_OF_YEAR, endDate.getActualMaximum(Calendar.DAY_OF_YEAR));
                        break;

                    case HALF_YEAR:
                        // selectedHalfYear is the 1-based last month of the half. Example: August
                        // (MONTH 7) gives 6*(1+1)=12, so start is month index 6 (July) and end
                        // index 11 (December); offset -1 then moves both back six months to
                        // January through June.
                        int selectedHalfYear = 6 * ((selectedDate.get(Calendar.MONTH) / 6) + 1);
                        startDate.set(Calendar.MONTH, selectedHalfYear - 5 - 1);
                        startDate.set(Calendar.DATE, 1);

                        // The day is set to 1 before the month changes and to the month's actual
                        // last day only at the end, so a day like the 31st never runs into the
                        // next month.
                        endDate.set(Calendar.DATE, 1);
                        endDate.set(Calendar.MONTH, selectedHalfYear - 6 + 6 - 1);
                        startDate.add(Calendar.MONTH, offset * 6);
                        endDate.add(Calendar.MONTH, offset * 6);

                        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                        break;

                    case QUARTAL:
                        // Same scheme in threes: May (MONTH 4) gives 3*(1+1)=6, start index 3
                        // (April), end index 5 (June).
                        int selectedQuartal = 3 * ((selectedDate.get(Calendar.MONTH) / 3) + 1);
                        startDate.set(Calendar.MONTH, selectedQuartal - 2 - 1);
                        startDate.set(Calendar.DATE, 1);

                        endDate.set(Calendar.DATE, 1);
                        endDate.set(Calendar.MONTH, selectedQuartal - 3 + 3 - 1);
                        startDate.add(Calendar.MONTH, offset * 3);
                        endDate.add(Calendar.MONTH, offset * 3);

                        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                        break;
                    case MONTH:
                        // MONTH: start moves to day 1, both ends shift by offset months, and the
                        // end takes that month's last day.
                        startDate.set(Calendar.DAY_OF_MONTH, 1);

                        startDate.add(Calendar.MONTH, offset);
                        endDate.add(Calendar.MONTH, offset);

                        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                        break;
                }
                range = DateRange.create(startDate, endDate);
        }
        return range;
    }

    /*
     * Searches for the default category: if exists, returns it, otherwise creates it
     */
    public Kategorie getDefaultCategory() {
        final String name = defaultCategoryName;
        // The lookup ignores case, so an existing category whose name differs only in case is
        // returned instead of creating another.
        Kategorie kategorie = findCategoryByName(name);
        if (kategorie == null) {
            kategorie = new Kategorie(null,
                CategoryIcon.DEFAULT.code,
                name,
                Integer.MAX_VALUE,
                -1L
            );
            // The system flag makes validateCategoryName refuse later renames.
            kategorie.setSystemCategory(true);
            App.get(KategorieDao.class).insertOrReplace(kategorie);
        }
        return kategorie;
    }

    /*
     * Loads a copy of the category with its budget limit; a negative id stands for its extra category.
     * If categoryId is greater than 0 - returns positive valued category
     * If categoryId is less than 0 - returns negative valued category
     */
    public Kategorie loadCategoryWithBudget(long categoryId) {
        // Reads the stored row by absolute id; for a negative id the result carries the negative
        // id and the limit is looked up by the signed id, so an extra category gets its own limit.
        // Example: -4 loads row 4, sets id -4 and asks findLimit(-4, 0). Returns null when no row
        // exists.
        long positiveId = Math.abs(categoryId);
        KategorieDao categoryDao = App.get(KategorieDao.class);
        Kategorie category = categoryDao.load(positiveId);

        if (category == null)
            return null;

        Kategorie result = new Kategorie(category);
        if (categoryId < 0) {
            result.setId(categoryId);
        }
        BudgetLimit limit = App.get(BudgetLimitCalculator.class)
                .findLimit(categoryId, 0);

        result.setBudgetLimit(limit);
        return result;
    }

    /**
     * Returns the aggregated booking day over transactions on the known accounts, narrowed to one
     * account when accountId is given, as a Calendar in the calendar zone; null when the aggregate
     * is null or not positive.
     */
    public Calendar findFirstBookingDate(Long categoryId, Long accountId, Calendar startDate, Calendar endDate) {
        ArrayList<WhereCondition> whereConditions = new ArrayList<>(5);
        QueryBuilder<Umsatz> umsatzQueryBuilder = App.get(UmsatzDao.class).queryBuilder();
        List<Long> accountIds = App.get(AccountRepository.class).getAllAccountIds();
        whereConditions.add(UmsatzDao.Properties.KontoId.in(accountIds));
        if (accountId != null) {
            whereConditions.add(UmsatzDao.Properties.KontoId.eq(accountId));
        }
        SqlCipherHelper dbHelper = App.get(SqlCipherHelper.class);
        Long firstBorderDate = dbHelper.aggregateLong(
                "UMSATZ", 3,
                UmsatzDao.Properties.Buchungstag,
                SqlCipherHelper.combineAnd(whereConditions, umsatzQueryBuilder));
        if (firstBorderDate != null && firstBorderDate > 0) {
            Calendar firstBorderCalendar = Calendar.getInstance(DateUtils2.calendarZone);
            firstBorderCalendar.setTimeInMillis(firstBorderDate);
            return firstBorderCalendar;
        }
        return null;
    }

    /**
     * Returns the direct children of categoryId. With withParent and at least one child, an extra
     * entry built from the parent is appended, with id negated, its own limit looked up by that
     * negative id and parent id set to categoryId so it sits among the children. Example: category
     * 3 with children 8 and 9 gives [8, 9, -3].
     */
    public List<Kategorie> getSubCategories(long categoryId, boolean withParent) {
        List<Kategorie> subList = new ArrayList<>();

        QueryBuilder<Kategorie> queryBuilder = App.get(KategorieDao.class).queryBuilder()
                .where(KategorieDao.Properties.OberKategorieId.eq(categoryId));
        subList.addAll(queryBuilder.list());

        if (!subList.isEmpty() && withParent) {
            Kategorie parent = App.get(KategorieDao.class).load(categoryId);
            // refresh reloads the parent from the database before it serves as the template.
            parent.refresh();
            Kategorie extraCategory = new Kategorie(parent);
            extraCategory.setId(-categoryId);

            BudgetLimit budgetLimit = App.get(BudgetLimitCalculator.class)
                    .findLimit(extraCategory.getId(), 0);
            extraCategory.setBudgetLimit(budgetLimit == null ? null : budgetLimit);

            extraCategory.setOberKategorieId(categoryId);
            subList.add(extraCategory);
        }
        return subList;
    }

    /**
     * True when at least one recurring rule points at the category or one of its direct children;
     * the id is bound twice for the two placeholders.
     */
    public boolean hasRecurringRules(long categoryId) {
        String countRecurringRulesQueryTemplate = String.format("SELECT COUNT(%1$s) " +
                        "FROM %2$s " +
                        "WHERE %3$s in (SELECT %4$s FROM %5$s WHERE %6$s = ? OR %7$s= ?)",
                RecurringTxRuleDao.Properties.Id.columnName,
                "RECURRING_TX_RULE",
                RecurringTxRuleDao.Properties.CategoryId.columnName, KategorieDao.Properties.Id.columnName,
                "KATEGORIE",
                KategorieDao.Properties.OberKategorieId.columnName, KategorieDao.Properties.Id.columnName
        );
        ArrayList<Object> whereArguments = new ArrayList<>();
        whereArguments.add("" + categoryId);
        whereArguments.add("" + categoryId);
        SQLiteDatabase db = App.get(SQLiteDatabase.class);
        Cursor countRecurringRulesCursor = db.rawQuery(countRecurringRulesQueryTemplate,
                SqlCipherHelper.toStringArgs(whereArguments));
        boolean result = false;
        try {
            if (countRecurringRulesCursor.moveToFirst()) {
                long count = countRecurringRulesCursor.getLong(0);
                if (count > 0) {
                    result = true;
                }
            }
        } finally {
            countRecurringRulesCursor.close();
        }
        return result;
    }

    /**
     * Deletes the category with its direct children. Transactions and recurring rules of these
     * categories move to category -1, the parent's limits are repaired if it lost its last child,
     * limits of the deleted categories and of the extra category are removed, and change events
     * are posted last.
     */
    public void deleteCategory(long categoryId) {
        final KategorieDao categoryDao = App.get(KategorieDao.class);
        final BudgetLimitDao budgetLimitDao = App.get(BudgetLimitDao.class);

        final Kategorie category = App.get(KategorieDao.class).load(categoryId);
        Long parentId = null;

        // Only a non-negative parent id counts as a real parent.
        if (category != null
                && category.getOberKategorieId() != null
                && category.getOberKategorieId() >= 0) {
            parentId = category.getOberKategorieId();
        }
        Kategorie parent = null;
        if (parentId != null) {
            parent = categoryDao.load(parentId);
        }

        final List<EntityChange> entityChanges = new ArrayList<>();

        // Direct children only; grandchildren are not collected.
        Set<Long> categoryIds = App.get(SqlCipherHelper.class).queryLongSet(
                "KATEGORIE", KategorieDao.Properties.Id,
                KategorieDao.Properties.OberKategorieId.eq(categoryId));

        // Add the category itself to its sub categories
        final Long entityParentId = categoryId;
        categoryIds.add(entityParentId);
        List<Kategorie> categories = categoryDao.queryBuilder()
                .where(KategorieDao.Properties.Id.in(categoryIds)).list();

        // Only the deleted category itself is recorded as an old entity; the removed children get
        // no change event.
        for (Kategorie kategorie : categories) {
            if (ObjectUtils2.equalIds(kategorie.getId(), Math.abs(categoryId))) {
                entityChanges.add(EntityChange.ofOld(kategorie));
                break;
            }
        }

        List<Umsatz> toDeleteUmsatze = App.get(UmsatzDao.class).queryBuilder()
                .where(UmsatzDao.Properties.KategorieId.in(categoryIds)).list();
        Map<Class, EntityChange.ChangeHandler> descriptors = EntityChange.handlersByClass;
        CategorySource uncategorized = CategorySource.UNCATEGORIZED;

        EntityChange.Builder<Umsatz> builder = new EntityChange.Builder<>();
        // setOld runs before the fields change and newValue is taken after, so each event holds
        // the before and after state.
        for (Umsatz umsatz : toDeleteUmsatze) {
            builder.setOld(umsatz);
            umsatz.setKategorieId(-1L);
            umsatz.setCategorizationMode(uncategorized);
            builder.newValue = builder.copyOf(umsatz);
            entityChanges.add(builder.build());
        }

        App.get(UmsatzDao.class).updateInTx(toDeleteUmsatze);
        App.get(KategorieDao.class).deleteByKeyInTx(categoryIds);
        List<RecurringTxRule> rules = App.get(RecurringTxRuleDao.class).queryBuilder()
                .where(RecurringTxRuleDao.Properties.CategoryId.in(categoryIds)).list();

        EntityChange.Builder<RecurringTxRule> recurBuilder = new EntityChange.Builder<>();
        for (RecurringTxRule rule : rules) {
            recurBuilder.setOld(rule);
            rule.setCategory(null);
            rule.setCategoryId(-1L);
            recurBuilder.newValue = recurBuilder.copyOf(rule);
            entityChanges.add(recurBuilder.build());
        }

        App.get(RecurringTxRuleDao.class).updateInTx(rules);


        // If the parent has no sub categories left,
        // its extra category limit is removed or taken over by the parent
        if (parentId != null && parentId != categoryId
                && countSubCategories(parentId) == 0) {

            final BudgetLimit mainLimit = App.get(BudgetLimitCalculator.class)
                    .findLimit(parentId, 0);

            final BudgetLimit extraLimit = App.get(BudgetLimitCalculator.class)
                    .findLimit(-parentId, 0);

            // The parent category has regular limit - just remove extra limit
            if (mainLimit != null && mainLimit.getCalculatedOn() == null) {
                if (extraLimit != null) { // nothing to delete otherwise
                    App.get(BudgetLimitDao.class).delete(extraLimit);
                }
            } else {
                // Otherwise a user-set extra limit moves onto the parent by pointing its external
                // id at the parent, replacing any main limit.
                parent.setBudgetLimit(null);
                // Need to switch parent context limit to user defined limit
                if (extraLimit != null && extraLimit.getCalculatedOn() == null) {
                    extraLimit.setExternalId(parentId);
                    if (mainLimit != null) {
                        budgetLimitDao.delete(mainLimit);
                    }
                    budgetLimitDao.update(extraLimit);
                    parent.setBudgetLimit(extraLimit);
                }
            }
        }

        // The negative id is added so the deleted category's own extra limit is removed along with
        // its and its children's limits.
        categoryIds.add(-categoryId);

        List<BudgetLimit> toDeleteLimits = budgetLimitDao.queryBuilder().where(
                BudgetLimitDao.Properties.Type.eq(0),
                BudgetLimitDao.Properties.ExternalId.in(categoryIds)
        ).list();

        if (!toDeleteLimits.isEmpty())
            budgetLimitDao.deleteInTx(toDeleteLimits);

        BudgetLimitCalculator budgetLimitCalculator = App.get(BudgetLimitCalculator.class);
        // If the parent now has no limit or only a calculated one, a fresh limit is calculated and
        // inserted; a null result leaves the parent without a limit.
        if (parentId != null && parent != null) {
            BudgetLimit parentLimit = budgetLimitCalculator.findLimit(parent.getId(), 0);
            if (parentLimit == null || parentLimit.getCalculatedOn() != null) {
                BudgetLimit newLimit = budgetLimitCalculator.calculateLimit(parentId, true);
                if (newLimit != null)
                    budgetLimitDao.insert(newLimit);
                parent.setBudgetLimit(newLimit);
            }
        }

        App context = App.instance;
        // Starts the categorization run in DataImportService once all writes are done.
        DataImportService.startCategorizeTransactions();

        EventBus eventBus = App.eventBus();
        // Events are posted only after every database write above.
        for (EntityChange change : entityChanges) {
            eventBus.post(change);
        }
    }

    /**
     * Writes the code under the key that loadRangePreference reads; commit writes synchronously.
     */
    public void saveRangePreference(ReportPeriod rangePeriod) {
        SharedPreferences prefs = App.get(SharedPreferences.class);
        prefs.edit().putInt("pbRangePreference", rangePeriod.code).commit();
    }

    /**
     * Aggregates over categories whose parent id equals the given id; deleteCategory uses it to
     * see whether a parent has children left.
     */
    public int countSubCategories(long positiveParentId) {
        String tableName = "KATEGORIE";
        Property column = KategorieDao.Properties.Id;
        Long result = App.get(SqlCipherHelper.class).aggregateLong(
                tableName, 5, column,
                KategorieDao.Properties.OberKategorieId.eq(positiveParentId));
        return (int) result.longValue();
    }

    /*
     * Checks if provided categoryName fits following:
     * 1) is not empty
     * 2) is unique
     * 3) does not rename a system category.
     * Returns error message resource if did not pass validation, null otherwise.
     */
    public Integer validateCategoryName(String categoryName, Long categoryId) {
        boolean newCategory = categoryId == null;
        int error;

        if (categoryName == null || TextUtils.isEmpty(categoryName.trim())) {
            error = R.string.no_category_name;
            return error;
        }

        // A case-insensitive name match is allowed only when it is the category being edited;
        // Math.abs lets an extra category's negative id match its parent. Example: renaming
        // category 4 from food to Food finds 4 itself and passes.
        Kategorie tempCategory = findCategoryByName(categoryName);
        if (tempCategory != null
                && (newCategory || !tempCategory.getId().equals(Math.abs(categoryId)))) {
            error = R.string.category_exist;
            return error;
        }

        if (!newCategory) {
            Kategorie persisted = App.get(KategorieDao.class).load(categoryId);
            if (persisted != null) {
                String oldName = persisted.getName();
                Boolean systemCategory = persisted.getSystemCategory();
                // The comparison is case-sensitive, so even a change of letter case counts as
                // renaming a system category.
                boolean isChangingNameForSystemCategory = !categoryName.equals(oldName);
                if (isChangingNameForSystemCategory && systemCategory != null && systemCategory) {
                    error = R.string.cannot_change_category_name;
                    return error;
                }
            }
        }
        return null;
    }
}
