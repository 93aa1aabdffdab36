/*
 * Assigns categories to bank transactions in three passes over an SQLite temp table.
 * runCategorization fills that table with the selected transactions joined to their bank contacts.
 * First the user's stored rules, loaded by loadRules and checked in Java by matches, claim rows
 * and remove them from the table. Then, if the auto-categorization preference is on, SQL rules
 * from a bundled JSON rule set claim more rows and create any missing system categories. Last, the
 * remaining rows get the default category. Matched ids are passed through updateAsync to a
 * CategorizationUpdater on the configured executor, so with an asynchronous executor the writes
 * can finish after runCategorization returns.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.concurrent.Immutable;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Set the public filter fields, updater and executor before calling runCategorization. The temp
 * table name is fixed per instance at construction, and each run creates and then drops that
 * table.
 */
public class CategorizationEngine {

    /**
     * Table-qualified column names used against the real tables. The temp table keeps each column
     * under an alias with the dot replaced by an underscore, so UMSATZ.X becomes UMSATZ_X. That is
     * why most temp-table queries call replace(".", "_") on these constants.
     */
    public static final String UMSATZ_ID_COLUMN = "UMSATZ." + UmsatzDao.Properties.Id.columnName;
    public static final String UMSATZ_BETRAG_COLUMN = "UMSATZ." + UmsatzDao.Properties.Betrag.columnName;
    public static final String UMSATZ_BUCHUNGSDETAILS_COLUMN = "UMSATZ." + UmsatzDao.Properties.Buchungsdetails.columnName;
    public static final String UMSATZ_KATEGORIE_ID_COLUMN = "UMSATZ." + UmsatzDao.Properties.KategorieId.columnName;
    public static final String UMSATZ_BANKKONTAKT_ID_COLUMN = "UMSATZ." + UmsatzDao.Properties.BankkontaktId.columnName;
    public static final String UMSATZ_CATEGORIZATION_MODE_COLUMN = "UMSATZ." + UmsatzDao.Properties.CategorizationMode.columnName;
    public static final String UMSATZ_ORIGINALBUCHUNG_ID_COLUMN = "UMSATZ." + UmsatzDao.Properties.OriginalbuchungId.columnName;
    public static final String BANKKONTAKT_NAME_COLUMN = "BANKKONTAKT." + BankkontaktDao.Properties.Name.columnName;
    public static final String BANKKONTAKT_BLZ_COLUMN = "BANKKONTAKT." + BankkontaktDao.Properties.Blz.columnName;
    public static final String BANKKONTAKT_KONTONUMMER_COLUMN = "BANKKONTAKT." + BankkontaktDao.Properties.Kontonummer.columnName;
    public static final String BANKKONTAKT_IBAN_COLUMN = "BANKKONTAKT." + BankkontaktDao.Properties.Iban.columnName;
    public static final String UMSATZ_KONTO_ID_COLUMN = "UMSATZ." + UmsatzDao.Properties.KontoId.columnName;
    public static final String UMSATZ_TITEL_COLUMN = "UMSATZ." + UmsatzDao.Properties.UmsatzTitel.columnName;
    public static final String UMSATZ_BUCHUNGSTAG_COLUMN = "UMSATZ." + UmsatzDao.Properties.Buchungstag.columnName;
    public static final String UMSATZ_TEILBUCHUNG_REST_COLUMN = "UMSATZ." + UmsatzDao.Properties.TeilbuchungRest.columnName;

    public static final String BANKKONTAKT_ID_COLUMN = "BANKKONTAKT." + BankkontaktDao.Properties.Id.columnName;

    /**
     * Rule and filter columns are read by loadRules under the same dot-to-underscore aliases, and
     * ColumnIndexes looks them up by those alias names.
     */
    public static final String RULE_ID_COLUMN = "RECURRING_TX_RULE." + RecurringTxRuleDao.Properties.Id.columnName;
    public static final String RULE_CATEGORY_ID_COLUMN = "RECURRING_TX_RULE." + RecurringTxRuleDao.Properties.CategoryId.columnName;
    public static final String RULE_FILTER_ID_COLUMN = "RECURRING_TX_RULE." + RecurringTxRuleDao.Properties.FilterId.columnName;
    public static final String RULE_PERIOD_COLUMN = "RECURRING_TX_RULE." + RecurringTxRuleDao.Properties.Period.columnName;
    public static final String RULE_SORT_ORDER_COLUMN = "RECURRING_TX_RULE." + RecurringTxRuleDao.Properties.SortOrder.columnName;

    /**
     * Filter columns come through a LEFT OUTER JOIN, so they are NULL for a rule whose filter row
     * is absent.
     */
    public static final String FILTER_ID_COLUMN = "FILTER." + FilterDao.Properties.Id.columnName;
    public static final String FILTER_AMOUNT_MIN_COLUMN = "FILTER." + FilterDao.Properties.AmountMin.columnName;
    public static final String FILTER_AMOUNT_MAX_COLUMN = "FILTER." + FilterDao.Properties.AmountMax.columnName;
    public static final String FILTER_SEARCH_TOKENS_COLUMN = "FILTER." + FilterDao.Properties.SearchTokens.columnName;
    public static final String FILTER_SEARCH_TOKEN_TYPE_COLUMN = "FILTER." + FilterDao.Properties.SearchTokenType.columnName;
    public static final String FILTER_ACCOUNT_ID_COLUMN = "FILTER." + FilterDao.Properties.AccountId.columnName;
    public static final String FILTER_BANK_CONTACT_IBAN_COLUMN = "FILTER." + FilterDao.Properties.BankContactIban.columnName;

    /**
     * Hands each update to App.runOnMainThread instead of running it on the calling thread.
     */
    public static final Executor CALLBACK_EXECUTOR = (CallbackExecutor) App::runOnMainThread;

    /** Runs each update at once on the calling thread, for callers that read the results when runCategorization returns. */
    public static final Executor DEFAULT_EXECUTOR = Runnable::run;

    /**
     * Group 1 is the shortest text before the first quote, group 2 the first quoted phrase without
     * its quotes, and group 3 everything after its closing quote. matches() must cover the whole
     * string, so the pattern only succeeds while at least one quoted pair is left.
     */
    public static final Pattern QUOTED_PHRASE_PATTERN = Pattern.compile("(.*?)'([^']*?)'(.*)");

    /**
     * Numbers the temp tables so that each engine instance gets its own table name, for example
     * categorizationTempTable1 for the first instance, since addAndGet returns the incremented
     * value.
     */
    public static final AtomicInteger TEMP_TABLE_COUNTER = new AtomicInteger(0);

    // transaction filters and preview mode parameters
    public Long dateFrom;
    /**
     * When set, only transactions whose account id equals this value are copied into the temp
     * table; the id is bound as a string argument.
     */
    public Long accountFilterId;
    /**
     * A rule evaluated in place of the stored rule with the same id, or ahead of all rules when it
     * has no id. runCategorization requires a custom updater when this is set.
     */
    public RuleCriteria previewRule;
    /**
     * Only honoured together with previewRule; it ends the run after the user-rule pass, so no
     * system rules or default category are applied.
     */
    public boolean skipAutoCategorization;

    /**
     * Used only when transactionIds is null. It restricts the run to rows whose categorization
     * mode or category id is NULL or negative.
     */
    public boolean includeUncategorized = true;
    /**
     * Receives every batch of categorized ids. runCategorization falls back to UmsatzUpdater when
     * this is null and no preview rule is set.
     */
    public CategorizationUpdater updater = null;
    /**
     * Runs the updater calls created by updateAsync. runCategorization defaults it to the app's
     * TaskExecutor3 when it is null.
     */
    public Executor executor = null;
    /**
     * When non-null, the run covers exactly these transaction ids, and includeUncategorized is
     * ignored. The ids are joined into the SQL text, not bound as arguments.
     */
    public Set<Long> transactionIds = null;

    /**
     * Account ids the rules may target. matches reads it whenever a rule has an account id, so it
     * must be loaded before matching starts.
     */
    public List<Long> allowedAccountIds;

    /**
     * Name of the per-instance temp table that holds the rows still open for categorization.
     */
    public final String tempTableName;
    public final SQLiteDatabase database;

    /**
     * Category ids keyed by name for top-level categories, and by parent name plus a separator
     * character plus name for subcategories. findCategoryId builds the same keys.
     */
    public Map<String, Long> categoryIdByName = new HashMap<>();

    /**
     * The counter increments once per construction, so two engines never share a temp table name
     * within one process.
     */
    public CategorizationEngine() {
        tempTableName = new StringBuilder(80).append("categorizationTempTable")
                                             .append(TEMP_TABLE_COUNTER.addAndGet(1))
                                             .toString();
        database = App.get(SQLiteDatabase.class);
    }

    /**
     * @param sb a reference to the string builder containing the SQL query being constructed
     * @param missing a boolean indicating whether a WHERE has already been appended
     * @return true if the SQL fragment contains a WHERE (either before or by this call)
     */
    public final boolean appendWhere(StringBuilder sb, boolean missing) {
        // The first call, with false, appends WHERE. Because the method always returns true, every
        // later call appends nothing, and the caller's conditions are chained with AND instead.
        if (!missing) {
            sb.append(" WHERE ");
        }

        return true;
    }

    /**
     * Tells whether the given rule would be the first matching rule for the given transactions,
     * using the stored rules ordered as in loadRules. A rule without a filter never matches.
     * Unlike categorizeTransactions, this also evaluates stored rules whose category id is -1.
     */
    public boolean applyRule(Collection<Umsatz> umsaetze, RecurringTxRule rule) {
        if (rule.getFilter() == null) {
            return false;
        }

        // Loaded lazily here because matches reads the list for any rule that has an account id.
        if (allowedAccountIds == null) {
            allowedAccountIds = App.get(AccountRepository.class).getAllAccountIds();
        }

        final RuleCriteria newRule = new RuleCriteria(rule);
        final List<RuleCriteria> rules = loadRules();
        final TransactionRow row = new TransactionRow();
        // A new rule goes in front of all stored rules; a stored one is replaced at its own
        // position, so it keeps its precedence.
        addOrReplace(rules, newRule);

        for (Umsatz umsatz : umsaetze) {
            // One row object is reused for every transaction; fromUmsatz overwrites all of its
            // fields each time.
            row.fromUmsatz(umsatz);

            for (RuleCriteria ruleCriteria : rules) {
                if (matches(row, ruleCriteria)) {
                    // The first transaction for which any rule up to the new one matches decides
                    // the result, and later transactions are not examined. With rules [R5, new,
                    // R2], a first transaction matching R5 yields false at once, while one
                    // matching only R2 is skipped.
                    return ruleCriteria == newRule;
                }

                if (ruleCriteria == newRule) {
                    // no earlier rule than the new one matched
                    // continue with the next transaction
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Gives the default category, as a system-rule categorization, to every row still left in the
     * temp table. It runs after both rule passes, which have removed the rows they claimed.
     */
    public void categorizeWithSystemCategory() {
        final Kategorie category = App.get(CategoryHelper.class).getDefaultCategory();
        // Rows that already carry the default category as a system-rule result are dropped first,
        // so no update is issued for them.
        database.execSQL(new StringBuilder().append("DELETE FROM ")
                                            .append(tempTableName)
                                            .append(" WHERE ")
                                            .append(UMSATZ_KATEGORIE_ID_COLUMN.replace(".", "_"))
                                            .append(" = ")
                                            .append(category.getId())
                                            .append(" AND ")
                                            .append(UMSATZ_CATEGORIZATION_MODE_COLUMN.replace(".", "_"))
                                            .append(" = ")
                                            .append(CategorySource.SYSTEM_RULE.code)
                                            .toString());

        // Each flush sends the collected ids to the updater with the default category and -1 for
        // both the rule id and the recurring transaction id.
        BatchBuffer<Long> batch = new BatchBuffer<Long>(1024) {
            @Override
            public void onFlush() {
                updateAsync(items, CategorySource.SYSTEM_RULE, category.getId(), -1L, -1L);
            }
        };

        // Everything still in the temp table at this point was matched by no rule.
        Cursor cursor = database.rawQuery(new StringBuilder().append("SELECT ")
                                                             .append(UMSATZ_ID_COLUMN.replace(".", "_"))
                                                             .append(" FROM ")
                                                             .append(tempTableName)
                                                             .toString(), SqlCipherHelper.EMPTY_ARRAY);
        try {
            if (cursor.moveToFirst()) {
                do {
                    batch.add(cursor.getLong(0));
                }
                while (cursor.moveToNext());
            }

            batch.flush();
        }
        finally {
            cursor.close();
        }

        batch.flush();
    }

    /**
     * Puts a rule into the precedence list used by categorizeTransactions and applyRule, where
     * earlier entries win.
     */
    public void addOrReplace(List<RuleCriteria> rules, RuleCriteria rule) {
        final Long ruleId = rule.ruleId;

        // A rule without a positive id is not stored yet, so it is placed first and takes
        // precedence over every stored rule. An empty list gets the rule whatever its id.
        if (ruleId == null || ruleId <= 0l || rules.isEmpty()) {
            rules.add(0, rule);
        }
        else {
            // A stored rule replaces the entry with the same id; if no entry has that id, the list
            // is left unchanged.
            for (int i = 0; i < rules.size(); i++) {
                if (ObjectUtils2.equal(rules.get(i).ruleId, rule.ruleId)) {
                    rules.set(i, rule);
                    break;
                }
            }
        }
    }

    /**
     *
     * @param ruleSet the parsed ruleset from the the JSON system rules file
     */
    public void importRuleSet(RuleSet ruleSet) {
        // Creates the categories listed in the rule set that do not exist yet, then runs each SQL
        // rule against the temp table and removes the rows it claimed.
        KategorieDao kategorieDao = App.get(KategorieDao.class);
        CategoryHelper helper = App.get(CategoryHelper.class);

        // categories defined in the file
        for (CategoryEntry category : ruleSet.categories) {
            // The parent is looked up as a top-level category, so the file describes at most two
            // levels. The parent must already be in categoryIdByName, either from
            // runCategorization or from an earlier entry of this file.
            if (category.parentName != null) {
                // sub category
                if (findCategoryId(category.parentName, category.name) == null) {
                    // category does not exist, yet
                    Kategorie kategorie = helper.createCategory(findCategoryId(null, category.parentName),
                            category.name,
                            category.icon);
                    // New categories from the rule set are marked as system categories.
                    kategorie.setSystemCategory(true);

                    // Storing the inserted id under the same key that findCategoryId builds makes
                    // the new category visible to the rules below and to later entries in the
                    // file.
                    categoryIdByName.put(category.parentName + "\u8288" + category.name, kategorieDao.insert(kategorie));
                }
            }
            else {
                // top level category
                if (findCategoryId(null, category.name) == null) {
                    // category does not exist, yet
                    Kategorie kategorie = helper.createCategory(null, category.name, category.icon);
                    kategorie.setSystemCategory(true);

                    // Top-level categories are keyed by their bare name.
                    categoryIdByName.put(category.name, kategorieDao.insert(kategorie));
                }
            }
        }

        // apply rules
        List<Long> chunk = new ArrayList<>();

        // Rules run in the order of the list as parsed. Each rule deletes the rows it matched, so
        // a row claimed by an earlier rule is never seen by a later one.
        for (SqlRule sqlRule : ruleSet.rules) {
            // A rule whose category cannot be resolved is skipped entirely.
            Long kategorieId = findCategoryId(sqlRule.parentCat, sqlRule.cat);

            if (kategorieId != null) {
                String rawExpr = sqlRule.sqlExpr;
                List<String> args = new ArrayList<>();

                // Quoted literals are turned into bound arguments from left to right. For A = 'x'
                // AND B = 'y', the first pass gives A = ? AND B = 'y' with args [x], and the
                // second gives A = ? AND B = ? with args [x, y].
                Matcher matcher = QUOTED_PHRASE_PATTERN.matcher(rawExpr);

                while (matcher.matches()) {
                    rawExpr = new StringBuilder(33).append(matcher.group(1))
                                                   .append('?')
                                                   .append(matcher.group(3))
                                                   .toString();

                    args.add(matcher.group(2));

                    matcher = QUOTED_PHRASE_PATTERN.matcher(rawExpr);
                }

                // The rule expressions name columns as TABLE.COLUMN, while the temp table only has
                // the underscore aliases.
                String expr = rawExpr
                        .replaceAll("UMSATZ\\.", "UMSATZ_")
                        .replaceAll("BANKKONTAKT\\.", "BANKKONTAKT_");

                StringBuilder exprBuilder = new StringBuilder(96).append("SELECT UMSATZ_")
                        .append(UmsatzDao.Properties.Id.columnName)
                        .append(" FROM ")
                        .append(tempTableName)
                        .append(" WHERE ")
                        .append(expr);

                // The same expression and arguments select and later delete, so exactly the
                // matched rows leave the temp table.
                String removalQuery = new StringBuilder(48).append("DELETE FROM ")
                                                           .append(tempTableName)
                                                           .append(" WHERE ")
                                                           .append(expr)
                                                           .toString();

                // The placeholders and the args list are in the same left-to-right order, so the
                // array binds correctly to both statements.
                String[] argsArray = args.toArray(new String[args.size()]);

                Cursor cursor = database.rawQuery(exprBuilder.toString(), argsArray);

                int rows = 0;

                try {
                    // Matched ids are gathered with this engine, the resolved category id and the
                    // rule, in groups of up to 1024.
                    BatchBuffer<Long> batch = new SqlRuleBatch(this, 1024, kategorieId, sqlRule, null);

                    if (cursor.moveToFirst()) {
                        do {
                            batch.add(cursor.getLong(0));
                            rows++;
                        }
                        while (cursor.moveToNext());
                    }

                    // The explicit flush covers any ids still held in the buffer after the cursor
                    // is exhausted.
                    batch.flush();
                }
                finally {
                    cursor.close();

                    // The delete runs only after the cursor is closed, and only when at least one
                    // row matched.
                    if (rows > 0) {
                        database.execSQL(removalQuery, argsArray);
                    }
                }
            }
        }
    }

    /**
     * Applies the stored user rules to every row in the temp table. Each matched row is batched
     * for its rule and deleted from the temp table. A row earlier categorized by a user rule that
     * no longer matches any rule is reset to uncategorized inside the temp table.
     */
    public void categorizeTransactions() {
        long startTime = System.currentTimeMillis();
        // Reloaded on every run, because matches checks rule account ids against this list.
        allowedAccountIds = App.get(AccountRepository.class).getAllAccountIds();

        List<RuleCriteria> rules = loadRules();

        ArrayList<RuleCriteria> activeRules = new ArrayList<>(rules.size());

        for (RuleCriteria rule : rules) {
            // Rules with category id -1 assign no category and are left out of matching.
            if (rule.categoryId != -1) {
                // skip rules whose category id is -1
                activeRules.add(rule);
            }
        }

        // A preview rule without an id goes first; one with an id replaces the stored rule at its
        // position.
        if (previewRule != null) {
            // insert rule or replace existing rule
            addOrReplace(activeRules, previewRule);
        }

        // The column order here must stay in step with TransactionRow.fromCursor, which reads
        // positions 0 to 9 in exactly this order.
        StringBuilder builder =
                new StringBuilder().append("SELECT ")
                                   .append(UMSATZ_ID_COLUMN.replace(".", "_"))
                                   .append(',')
                                   .append(UMSATZ_BETRAG_COLUMN.replace(".", "_"))
                                   .append(',')
                                   .append(UMSATZ_BUCHUNGSDETAILS_COLUMN.replace(".", "_"))
                                   .append(',')
                                   .append(UMSATZ_KONTO_ID_COLUMN.replace(".", "_"))
                                   .append(',')
                                   .append(UMSATZ_TITEL_COLUMN.replace(".", "_"))
                                   .append(',')
                                   .append(UMSATZ_CATEGORIZATION_MODE_COLUMN.replace(".", "_"))
                                   .append(',')
                                   .append(UMSATZ_ORIGINALBUCHUNG_ID_COLUMN.replace(".", "_"))
                                   .append(',')
                                   .append(UMSATZ_TEILBUCHUNG_REST_COLUMN.replace(".", "_"))
                                   .append(',')
                                   .append(BANKKONTAKT_NAME_COLUMN.replace(".", "_"))
                                   .append(',')
                                   .append(BANKKONTAKT_IBAN_COLUMN.replace(".", "_"))
                                   .append(" FROM ")
                                   .append(tempTableName);

        net.sqlcipher.Cursor cursor = database.rawQuery(builder.toString(), SqlCipherHelper.EMPTY_ARRAY);

        try {
            if (cursor.moveToFirst()) {
                // Only created when there is at least one row, so an empty temp table issues no
                // updates.
                UpdateBatches batches = new UpdateBatches();
                TransactionRow row = new TransactionRow();

                do {
                    row.fromCursor(cursor);
                    // Each row is matched against the rules in precedence order, and the first
                    // match wins.
                    collectRowMatch(batches, activeRules, row);
                }
                while (cursor.moveToNext());

                // flush remaining batches
                for (BatchBuffer<Long> batcher : batches.batchesByRuleId.values()) {
                    // Remaining rule batches are flushed before the uncategorize and delete
                    // batches run.
                    batcher.flush();
                }

                batches.batchesByRuleId.clear();
                // Resets rows in the temp table only, so the later system-rule and default passes
                // can still pick them up.
                batches.uncategorizeBatch.flush();
                batches.deleteBatch.flush();
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Drops this instance's temp table and then passes its name to
     * SqlCipherHelper.clearStatementCache.
     */
    public void dropTempTable() {
        database.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ")
                                            .append(tempTableName)
                                            .toString());
        SqlCipherHelper.clearStatementCache(tempTableName);
    }

    /**
     * A null parent looks up a top-level category; otherwise the key is the parent name, the
     * separator character and the name.
     */
    public Long findCategoryId(String parentName, String name) {
        if (parentName == null) {
            return categoryIdByName.get(name);
        }

        return categoryIdByName.get(parentName + "\u8288" + name);
    }

    /**
     * Reads all stored rules with their optional filter columns, ordered by sort order descending.
     * Index 0 is the rule with the highest sort order, and it wins in collectRowMatch and
     * applyRule.
     */
    public List<RuleCriteria> loadRules() {
        ArrayList<String> columns = new ArrayList<>();
        columns.add(RULE_ID_COLUMN);
        columns.add(RULE_CATEGORY_ID_COLUMN);
        columns.add(RULE_FILTER_ID_COLUMN);
        columns.add(RULE_PERIOD_COLUMN);
        columns.add(FILTER_AMOUNT_MIN_COLUMN);
        columns.add(FILTER_AMOUNT_MAX_COLUMN);
        columns.add(FILTER_SEARCH_TOKENS_COLUMN);
        columns.add(FILTER_SEARCH_TOKEN_TYPE_COLUMN);
        columns.add(FILTER_ACCOUNT_ID_COLUMN);
        columns.add(FILTER_BANK_CONTACT_IBAN_COLUMN);

        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        {
            for (int i = 0; i < columns.size(); i++) {
                String column = columns.get(i);
                // Each column is aliased with dots replaced by underscores; ColumnIndexes looks
                // the columns up under these aliases.
                query.append(column).append(" as ").append(column.replace(".", "_"));

                if (i < columns.size() - 1) {
                    query.append(", ");
                }
            }
        }
        query.append(" FROM ")
             .append("RECURRING_TX_RULE")
             .append(" LEFT OUTER JOIN ")
             .append("FILTER")
             .append(" ON ")
             .append(RULE_FILTER_ID_COLUMN)
             .append(" = ")
             .append(FILTER_ID_COLUMN)
             .append(" ORDER BY ")
             .append(RULE_SORT_ORDER_COLUMN)
             .append(" DESC");

        net.sqlcipher.Cursor cursor = database.rawQuery(query.toString(), SqlCipherHelper.EMPTY_ARRAY);

        final List<RuleCriteria> result;

        try {
            // The capacity is at least 4 even when there are no rules.
            result = new ArrayList<>(Math.max(4, cursor.getCount()));

            if (cursor.moveToFirst()) {
                ColumnIndexes indexes = new ColumnIndexes(cursor);

                do {
                    result.add(new RuleCriteria(cursor, indexes));
                }
                while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
        }

        return result;
    }

    /**
     * Parses the bundled raw JSON resource into a RuleSet with the app's ObjectMapper and always
     * closes the stream. Parse and read failures surface as IOException or its subclasses.
     */
    public RuleSet readRuleSet() throws IOException {
        // raw JSON resource with the system categorization rules
        InputStream inputStream = new BufferedInputStream(App.context.getResources().openRawResource(2131755008));

        try {
            return App.get(ObjectMapper.class).readValue(inputStream, RuleSet.class);
        }
        finally {
            inputStream.close();
        }
    }

    /**
     * Runs a full categorization pass. It fills the lookup map, copies the selected transactions
     * into the temp table, applies the user rules, then, unless the run stops early for a preview,
     * applies the bundled system rules and the default category. The temp table is dropped in all
     * cases once it has been created.
     */
    public void runCategorization() {
        if (executor == null) {
            executor = App.get(TaskExecutor3.class);
        }

        if (updater == null) {
            if (previewRule != null) {
                // Preview mode must not reach the database updater; the caller has to supply its
                // own updater.
                throw new RuntimeException("Preview mode used, but no custom CategorizedTransactionsUpdater found!");
            }

            updater = new UmsatzUpdater();
        }

        // Rebuilt on every run so that categories renamed or added since the last run are found.
        categoryIdByName.clear();

        KategorieDao kategorieDao = App.get(KategorieDao.class);
        List<Kategorie> kategorien = kategorieDao.loadAll();
        Map<Long, String> categoryNameById = new HashMap<>();

        for (Kategorie kategorie : kategorien) {
            // A missing or negative parent id marks a top-level category. These are stored first
            // so that the second loop can look up parent names.
            if (ObjectUtils2.longOrDefault(kategorie.getOberKategorieId(), -1L) < 0l) {
                // store top level categories first
                categoryIdByName.put(kategorie.getName(), kategorie.getId());
                categoryNameById.put(kategorie.getId(), kategorie.getName());
            }
        }

        for (Kategorie kategorie : kategorien) {
            if (ObjectUtils2.longOrDefault(kategorie.getOberKategorieId(), -1L) >= 0l) {
                // The parent name comes from categoryNameById. A parent that is neither top-level
                // nor already seen in this loop yields the key null plus separator plus name.
                categoryIdByName.put(categoryNameById.get(kategorie.getOberKategorieId()) + "\u8288" + kategorie.getName(),
                        kategorie.getId());
                categoryNameById.put(kategorie.getId(), kategorie.getName());
            }
        }

        // Columns copied into the temp table. They include every column the user-rule pass, the
        // system-rule expressions and the default pass read under their aliases.
        ArrayList<String> columns = new ArrayList<>();
        columns.add(UMSATZ_ID_COLUMN);
        columns.add(UMSATZ_BETRAG_COLUMN);
        columns.add(UMSATZ_BUCHUNGSDETAILS_COLUMN);
        columns.add(UMSATZ_KONTO_ID_COLUMN);
        columns.add(UMSATZ_TITEL_COLUMN);
        columns.add(UMSATZ_KATEGORIE_ID_COLUMN);
        columns.add(UMSATZ_CATEGORIZATION_MODE_COLUMN);
        columns.add(UMSATZ_ORIGINALBUCHUNG_ID_COLUMN);
        columns.add(UMSATZ_TEILBUCHUNG_REST_COLUMN);
        columns.add(BANKKONTAKT_BLZ_COLUMN);
        columns.add(BANKKONTAKT_KONTONUMMER_COLUMN);
        columns.add(BANKKONTAKT_NAME_COLUMN);
        columns.add(BANKKONTAKT_IBAN_COLUMN);

        StringBuilder query = new StringBuilder(2048);
        query.append("SELECT ");
        {
            for (int i = 0; i < columns.size(); i++) {
                String column = columns.get(i);
                query.append(column).append(" as ").append(column.replace(".", "_"));

                if (i < columns.size() - 1) {
                    query.append(", ");
                }
            }
        }

        // The LEFT OUTER JOIN keeps transactions without a bank contact; their bank columns are
        // NULL.
        query.append(" FROM ")
             .append("UMSATZ")
             .append(" LEFT OUTER JOIN ")
             .append("BANKKONTAKT")
             .append(" ON ")
             .append(UMSATZ_BANKKONTAKT_ID_COLUMN)
             .append(" = ")
             .append(BANKKONTAKT_ID_COLUMN);

        // False means no WHERE has been written yet; see appendWhere.
        boolean missingWhere = false;

        List<String> args = new ArrayList<>();

        if (dateFrom != null) {
            missingWhere = appendWhere(query, missingWhere);
            // Each optional condition ends in AND, so a following condition or the trailing 1
            // always completes the expression.
            query.append(UMSATZ_BUCHUNGSTAG_COLUMN).append(" >= ? AND ");
            args.add(dateFrom.toString());
        }

        if (accountFilterId != null) {
            missingWhere = appendWhere(query, missingWhere);
            query.append(UMSATZ_KONTO_ID_COLUMN).append(" = ? AND ");
            args.add(accountFilterId.toString());
        }

        if (transactionIds != null) {
            missingWhere = appendWhere(query, missingWhere);
            // Ids are joined as plain numbers; with dateFrom set this reads, for example, WHERE
            // UMSATZ.<buchungstag> >= ? AND UMSATZ.<id> IN (4,7).
            query.append(UMSATZ_ID_COLUMN + " IN (" + TextUtils.join(",", transactionIds) + ") ");
        }
        else if (includeUncategorized) {
            // Selects rows with no valid mode or no valid category; IFNULL maps NULL to -1 so that
            // NULL counts as missing.
            missingWhere = appendWhere(query, missingWhere);

            query.append("(")
                 .append("IFNULL(")
                 .append(UMSATZ_CATEGORIZATION_MODE_COLUMN)
                 .append(", -1) < 0")
                 .append(" OR ")
                 .append("IFNULL(")
                 .append(UMSATZ_KATEGORIE_ID_COLUMN)
                 .append(", -1) < 0")
                 .append(") ");
        } else if (missingWhere) {
            // A full run takes every row of the date and account conditions, which end in AND.
            query.append("1 ");
        }

        // CREATE TEMP TABLE AS SELECT keeps the aliased column names, which all later queries on
        // the table rely on.
        StringBuilder tempTableQuery = new StringBuilder().append("create temp table ")
                                                          .append(tempTableName)
                                                          .append(" as ")
                                                          .append(query.toString());

        // Created outside the try block; if this statement fails, no drop is attempted.
        database.execSQL(tempTableQuery.toString(), args.toArray(new String[args.size()]));

        try {
            // User rules run first; the rows they claim are deleted before the system rules see
            // the table.
            categorizeTransactions();

            // The preview stops after the user rules, but the finally block still drops the table.
            if (previewRule != null && skipAutoCategorization) {
                return;
            }

            try {
                // The preference defaults to true, so the system rules apply when it was never
                // set.
                if (App.get(SharedPreferences.class).getBoolean("PREFS_AUTO_CATEGORIZATION_ENABLED_KEY", true)) {
                    RuleSet ruleSet = readRuleSet();
                    importRuleSet(ruleSet);
                }

                // Runs even when the preference is off, so any row still in the table gets the
                // default category.
                categorizeWithSystemCategory();
            }
            catch (IOException e) {
                // The checked exception from reading the rule set is rethrown unchecked, after the
                // finally block drops the table.
                throw new RuntimeException("Auto categorization failed: " + e.getMessage(), e);
            }
        }
        finally {
            // clean up temp table
            dropTempTable();
        }
    }

    /**
     * Finds the first rule that may and does match the row, and queues the row both for that
     * rule's update and for deletion from the temp table. When no rule matches, a row whose mode
     * is user rule is queued to be reset, since the rule that set it no longer applies.
     */
    public void collectRowMatch(UpdateBatches batches, List<RuleCriteria> rules, TransactionRow row) {
        for (RuleCriteria rule : rules) {
            // A manually categorized row can only be claimed by a recurring rule; every other row
            // can be claimed by any rule.
            if (rule.isRecurring || row.categorizationMode != CategorySource.MANUAL.code) {
                if (matches(row, rule)) {
                    Long umsatzId = row.umsatzId;
                    Long kategorieId = rule.categoryId;
                    Long ruleId = rule.ruleId;

                    // There is one batch per rule id. A preview rule without an id uses the null
                    // key, which HashMap accepts.
                    BatchBuffer<Long> batch = batches.batchesByRuleId.get(ruleId);

                    if (batch == null) {
                        batch = new RuleBatch(batches, 1024, kategorieId, ruleId);
                        batches.batchesByRuleId.put(ruleId, batch);
                    }

                    batch.add(umsatzId);
                    batches.deleteBatch.add(umsatzId); // Umsatz should no longer be available in temp table
                    // Returning here makes the earliest matching rule the only one applied to the
                    // row.
                    return;
                }
            }
        }

        if (row.categorizationMode == CategorySource.USER_RULE.code) {
            // categorized via user rule, but no more matching rule exists
            batches.uncategorizeBatch.add(row.umsatzId);
        }
    }

    /**
     * True only when every token occurs in this one string, so tokens spread across different
     * fields do not count. An empty token array gives true, even for a null string.
     */
    public boolean containsAllTokens(String string, String[] tokens) {
        for (String token : tokens) {
            if (!containsPhrase(string, token)) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when at least one token occurs in the string; an empty token array gives false.
     */
    public boolean containsAnyToken(String string, String[] tokens) {
        for (String token : tokens) {
            if (containsPhrase(string, token)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A plain substring test; a null haystack never matches. Callers pass lowercase text on both
     * sides, which makes the test case-insensitive.
     */
    public boolean containsPhrase(String haystack, String needle) {
        return (haystack != null && haystack.indexOf(needle, 0) > -1);
    }

    public void updateAsync(Collection<Long> umsatzIds, CategorySource categorizationMode, Long kategorieId, Long recurringTxRuleId, Long recurringTxId) {
        // The ids are copied before submitting, so the task works on the ids present at call time
        // even if the caller's collection changes before the executor runs it.
        final List<Long> copy = new ArrayList<>(umsatzIds);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                updater.updateCategories(copy, categorizationMode, kategorieId, recurringTxRuleId, recurringTxId);
            }
        });
    }

    /**
     * Checks one row against one rule's filters. Any filter the rule leaves null is ignored, so a
     * rule with no account, amounts, IBAN or search tokens matches every row that passes the
     * split-booking check.
     */
    public boolean matches(TransactionRow transaction, RuleCriteria rule) {
        // An account-bound rule matches only when its account is among allowedAccountIds and
        // equals the row's account.
        if (rule.accountId != null && (!allowedAccountIds.contains(rule.accountId) || !rule.accountId.equals(transaction.kontoId))) {
            // the rule applies to an account which is not in the user's profile or to a different account
            return false;
        }

        // A row whose original booking id is set and differs from its own id is part of a split
        // booking. Recurring rules never match such a part, and non-recurring rules match it only
        // when it is the remainder.
        if (ObjectUtils2.longOrDefault(transaction.originalbuchungId, -1L) != -1L && !ObjectUtils2.equal(transaction.originalbuchungId, transaction.umsatzId)) {
            if (rule.isRecurring || !transaction.teilbuchungRest) {
                // part of a split booking but not its original entry; only the remainder may match non-recurring rules
                return false;
            }
        }

        // Both bounds are inclusive, and a row without an amount fails any bound. With min -50 and
        // max -10, an amount of -30 passes, while -5 fails because -10 compared to -5 is less than
        // zero.
        if (rule.amountMin != null && (transaction.betrag == null || rule.amountMin.compareTo(transaction.betrag) > 0)) {
            return false;
        }

        if (rule.amountMax != null && (transaction.betrag == null || rule.amountMax.compareTo(transaction.betrag) < 0)) {
            return false;
        }

        // Both IBANs are lowercased beforehand, so this is an exact but case-insensitive
        // comparison.
        if (rule.bankIban != null && !rule.bankIban.equals(transaction.bankIban)) {
            return false;
        }

        if (rule.searchTokenType != null && rule.searchTokenParts != null) {
            switch (rule.searchTokenType) {
                case REASON_CONTAINS_PHRASE:
                    // This mode searches only the booking details for the single phrase.
                    if (!containsPhrase(transaction.buchungsdetails, rule.searchTokenParts[0])) {
                        return false;
                    }
                    break;
                case TRANSACTION_CONTAINS_PHRASE:
                    // The phrase may occur in the booking details, the title or the bank contact
                    // name.
                    if (!containsPhrase(transaction.buchungsdetails, rule.searchTokenParts[0]) &&
                            !containsPhrase(transaction.umsatzTitel, rule.searchTokenParts[0]) &&
                            !containsPhrase(transaction.bankName, rule.searchTokenParts[0])) {
                        return false;
                    }
                    break;
                case TRANSACTION_CONTAINS_ALL_TOKENS:
                    // All tokens must occur together in one of the three fields. For tokens rent
                    // march, a title holding rent and details holding march do not match.
                    if (!containsAllTokens(transaction.buchungsdetails, rule.searchTokenParts) &&
                            !containsAllTokens(transaction.umsatzTitel, rule.searchTokenParts) &&
                            !containsAllTokens(transaction.bankName, rule.searchTokenParts)) {
                        return false;
                    }
                    break;
                case TRANSACTION_CONTAINS_ANY_TOKEN:
                    // Any token found in any of the three fields is enough.
                    if (!containsAnyToken(transaction.buchungsdetails, rule.searchTokenParts) &&
                            !containsAnyToken(transaction.umsatzTitel, rule.searchTokenParts) &&
                            !containsAnyToken(transaction.bankName, rule.searchTokenParts)) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Column positions of the rule query, resolved once per cursor by alias name, so that each
     * RuleCriteria reads its row without repeating the lookups.
     */
    @Immutable
    public static class ColumnIndexes {

        public final int ruleIdIndex;
        public final int categoryIdIndex;
        public final int periodIndex;
        public final int amountMinIndex;
        public final int amountMaxIndex;
        public final int searchTokensIndex;
        public final int searchTokenTypeIndex;
        public final int accountIdIndex;
        public final int bankIbanIndex;

        public ColumnIndexes(net.sqlcipher.Cursor cursor) {
            ruleIdIndex = cursor.getColumnIndex(RULE_ID_COLUMN.replace(".", "_"));
            categoryIdIndex = cursor.getColumnIndex(RULE_CATEGORY_ID_COLUMN.replace(".", "_"));
            final int filterIdIndex = cursor.getColumnIndex(RULE_FILTER_ID_COLUMN.replace(".", "_"));
            periodIndex = cursor.getColumnIndex(RULE_PERIOD_COLUMN.replace(".", "_"));
            amountMinIndex = cursor.getColumnIndex(FILTER_AMOUNT_MIN_COLUMN.replace(".", "_"));
            amountMaxIndex = cursor.getColumnIndex(FILTER_AMOUNT_MAX_COLUMN.replace(".", "_"));
            searchTokensIndex = cursor.getColumnIndex(FILTER_SEARCH_TOKENS_COLUMN.replace(".", "_"));
            searchTokenTypeIndex = cursor.getColumnIndex(FILTER_SEARCH_TOKEN_TYPE_COLUMN.replace(".", "_"));
            accountIdIndex = cursor.getColumnIndex(FILTER_ACCOUNT_ID_COLUMN.replace(".", "_"));
            bankIbanIndex = cursor.getColumnIndex(FILTER_BANK_CONTACT_IBAN_COLUMN.replace(".", "_"));
        }
    }

    /**
     * One category definition from the JSON rule set. A null parentName marks a top-level
     * category; otherwise the entry is a subcategory of the named top-level category.
     */
    public static class CategoryEntry {

        @JsonProperty("name")
        public String name;

        @JsonProperty("parentName")
        public String parentName;

        @JsonProperty("icon")
        public Integer icon;

        public CategoryEntry() {
            // default constructor for Jackson
        }

        public CategoryEntry(String name, String parentName, int icon) {
            this.name = name;
            this.parentName = parentName;
            this.icon = icon;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }

            CategoryEntry other = (CategoryEntry) obj;

            if (icon == null) {
                if (other.icon != null) {
                    return false;
                }
            }
            else if (!icon.equals(other.icon)) {
                return false;
            }
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            }
            else if (!name.equals(other.name)) {
                return false;
            }
            if (parentName == null) {
                if (other.parentName != null) {
                    return false;
                }
            }
            else if (!parentName.equals(other.parentName)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((icon == null) ? 0 : icon.hashCode());
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            result = prime * result + ((parentName == null) ? 0 : parentName.hashCode());

            return result;
        }
    }

    /**
     * Receives one batch of transaction ids together with the categorization source, the category
     * and the rule ids to record for all of them.
     */
    public static interface CategorizationUpdater {
        void updateCategories(Collection<Long> umsatzIds, CategorySource categorizationMode, Long kategorieId, Long recurringTxRuleId, Long recurringTxId);
    }

    /**
     * A rule flattened for matching. Text fields are lowercased to match the lowercased
     * transaction fields, and null fields mean that filter is not applied.
     */
    public static class RuleCriteria {
        public Long ruleId;
        public Long categoryId;
        public Double amountMin;
        public Double amountMax;
        public String[] searchTokenParts;
        public boolean isRecurring;
        public SearchMode searchTokenType;
        public String bankIban;
        public Long accountId;

        /**
         * Normalizes the search tokens, account and IBAN. It must run after those fields are set,
         * which is why both constructors call it last.
         */
        public void setSearchTokens(String tokens) {
            // Empty or null tokens give null parts, which turns the text search off in matches.
            final String fixedSearchTokenExpr = TextUtils.isEmpty(tokens) ? null : tokens.toLowerCase();

            if (fixedSearchTokenExpr != null) {
                if (searchTokenType == SearchMode.TRANSACTION_CONTAINS_ALL_TOKENS ||
                        searchTokenType == SearchMode.TRANSACTION_CONTAINS_ANY_TOKEN) {
                    // Surrounding blanks are trimmed first, so a leading blank does not produce
                    // an empty first part; blanks alone give no parts.
                    searchTokenParts = fixedSearchTokenExpr.trim().isEmpty() ? new String[0] : fixedSearchTokenExpr.trim().split("\\s+");
                }
                else {
                    // Phrase modes keep the whole lowercased text as one part, blanks included.
                    searchTokenParts = fixedSearchTokenExpr == null ? null : new String[] { fixedSearchTokenExpr };
                }
            }
            else {
                searchTokenParts = fixedSearchTokenExpr == null ? null : new String[] { fixedSearchTokenExpr };
            }

            // A zero or negative account id means the rule is not bound to an account.
            if (accountId != null && accountId <= 0) {
                accountId = null;
            }

            if (TextUtils.isEmpty(bankIban)) {
                bankIban = null;
            }
            else {
                // Lowercased so that matches can compare it directly with the lowercased
                // transaction IBAN.
                bankIban = bankIban.toLowerCase();
            }
        }

        /**
         * Reads one row of the loadRules query; the filter values come from the joined FILTER
         * columns.
         */
        public RuleCriteria(net.sqlcipher.Cursor cursor, ColumnIndexes indexes) {
            ruleId = cursor.getLong(indexes.ruleIdIndex);
            categoryId = cursor.getLong(indexes.categoryIdIndex);

            // if a recurrence period has been specified, this entry implicitly targets recurring transactions
            isRecurring = (cursor.getInt(indexes.periodIndex) != RecurrencePeriod.UNKNOWN.code);

            bankIban = cursor.getString(indexes.bankIbanIndex);
            // A zero or negative value read here is cleared by setSearchTokens, leaving the rule
            // unbound to any account.
            accountId = cursor.getLong(indexes.accountIdIndex);
            amountMin = cursor.isNull(indexes.amountMinIndex) ? null : cursor.getDouble(indexes.amountMinIndex);
            amountMax = cursor.isNull(indexes.amountMaxIndex) ? null : cursor.getDouble(indexes.amountMaxIndex);
            // The token type is set before setSearchTokens, which needs it to decide between
            // splitting and keeping a single phrase.
            searchTokenType = SearchMode.fromId(cursor.getInt(indexes.searchTokenTypeIndex));
            setSearchTokens(cursor.getString(indexes.searchTokensIndex));
        }

        /**
         * Builds criteria from an entity. The rule's filter must be non-null, since its fields are
         * read directly.
         */
        public RuleCriteria(RecurringTxRule rule) {
            ruleId = rule.getId();
            categoryId = rule.getCategoryId();
            // A null period counts as unknown, so such a rule is not recurring.
            isRecurring = ObjectUtils2.intOrDefault(rule.getPeriod(), RecurrencePeriod.UNKNOWN.code) != RecurrencePeriod.UNKNOWN.code;
            final Filter filter = rule.getFilter();
            bankIban = filter.getBankContactIban();
            accountId = filter.getAccountId();
            amountMin = filter.getAmountMin();
            amountMax = filter.getAmountMax();
            searchTokenType = filter.getSearchTokenType();
            setSearchTokens(filter.getSearchTokens());
        }
    }

    /**
     * Root object of the bundled JSON: category definitions, SQL rules and a version number.
     * Equality covers all three.
     */
    public static class RuleSet {

        @JsonProperty("categories")
        public List<CategoryEntry> categories;

        @JsonProperty("rules")
        public List<SqlRule> rules;

        @JsonProperty("versionNumber")
        public int versionNumber;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }

            RuleSet other = (RuleSet) obj;

            if (categories == null) {
                if (other.categories != null) {
                    return false;
                }
            }
            else if (!categories.equals(other.categories)) {
                return false;
            }

            if (rules == null) {
                if (other.rules != null) {
                    return false;
                }
            }
            else if (!rules.equals(other.rules)) {
                return false;
            }

            if (versionNumber != other.versionNumber) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((categories == null) ? 0 : categories.hashCode());
            result = prime * result + ((rules == null) ? 0 : rules.hashCode());
            result = prime * result + versionNumber;

            return result;
        }
    }

    /**
     * One SQL categorization rule from the JSON. Its expression is a SQL condition over
     * TABLE.COLUMN names, with literals in single quotes.
     */
    public static class SqlRule implements Comparable<Object> {
        @JsonProperty("id")
        public int id;

        @JsonProperty("cat")
        public String cat;

        @JsonProperty("parentCat")
        public String parentCat;

        @JsonProperty("prio")
        public int prio;

        @JsonProperty("sqlExpr")
        public String sqlExpr;

        @Override
        public int compareTo(Object another) {
            SqlRule other = (SqlRule) another;

            // Orders by priority ascending. Comparing with an object of any other type throws
            // ClassCastException from the cast above.
            return Integer.valueOf(prio).compareTo(Integer.valueOf(other.prio));
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }

            SqlRule other = (SqlRule) obj;

            if (id != other.id) {
                return false;
            }

            if (parentCat == null) {
                if (other.parentCat != null) {
                    return false;
                }
            }
            else if (!parentCat.equals(other.parentCat)) {
                return false;
            }

            if (prio != other.prio) {
                return false;
            }
            if (sqlExpr == null) {
                if (other.sqlExpr != null) {
                    return false;
                }
            }
            else if (!sqlExpr.equals(other.sqlExpr)) {
                return false;
            }
            if (cat == null) {
                if (other.cat != null) {
                    return false;
                }
            }
            else if (!cat.equals(other.cat)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + id;
            result = prime * result + ((parentCat == null) ? 0 : parentCat.hashCode());
            result = prime * result + prio;
            result = prime * result + ((sqlExpr == null) ? 0 : sqlExpr.hashCode());
            result = prime * result + ((cat == null) ? 0 : cat.hashCode());

            return result;
        }
    }

    /**
     * Mutable holder for the fields matches reads. It is reused across rows, and both loaders
     * overwrite every field.
     */
    public static class TransactionRow {
        public Long umsatzId;
        public Double betrag;
        public String buchungsdetails;
        public Long kontoId;
        public String umsatzTitel;
        public int categorizationMode;
        public Long originalbuchungId;
        public String bankName;
        public String bankIban;
        public boolean teilbuchungRest;

        /**
         * Reads by position, so it depends on the exact column order of the SELECT in
         * categorizeTransactions.
         */
        public TransactionRow fromCursor(net.sqlcipher.Cursor cursor) {
            umsatzId = cursor.isNull(0) ? null : cursor.getLong(0);
            betrag = cursor.isNull(1) ? null : cursor.getDouble(1);
            buchungsdetails = cursor.isNull(2) ? null : cursor.getString(2);
            kontoId = cursor.isNull(3) ? null : cursor.getLong(3);
            umsatzTitel = cursor.isNull(4) ? null : cursor.getString(4);
            // A NULL mode becomes -1, which equals neither the manual nor the user-rule code
            // checked in collectRowMatch.
            categorizationMode = cursor.isNull(5) ? -1 : cursor.getInt(5);
            originalbuchungId = cursor.isNull(6) ? null : cursor.getLong(6);
            // The remainder flag is true only for a non-NULL, non-zero value.
            teilbuchungRest = !cursor.isNull(7) && cursor.getShort(7) != 0;
            bankName = cursor.isNull(8) ? null : cursor.getString(8);
            bankIban = cursor.isNull(9) ? null : cursor.getString(9);

            // Text fields are lowercased to match rule values, which setSearchTokens lowercases in
            // the same way.
            if (buchungsdetails != null) {
                buchungsdetails = buchungsdetails.toLowerCase();
            }

            if (umsatzTitel != null) {
                umsatzTitel = umsatzTitel.toLowerCase();
            }

            if (bankName != null) {
                bankName = bankName.toLowerCase();
            }

            if (bankIban != null) {
                bankIban = bankIban.toLowerCase();
            }

            return this;
        }

        /**
         * Fills the row from an entity for applyRule, with the same defaults and lowercasing as
         * fromCursor.
         */
        public TransactionRow fromUmsatz(Umsatz umsatz) {
            umsatzId = umsatz.getId();
            betrag = umsatz.getBetrag();
            buchungsdetails = umsatz.getBuchungsdetails();
            kontoId = umsatz.getKontoId();
            umsatzTitel = umsatz.getUmsatzTitel();
            categorizationMode = ObjectUtils2.intOrDefault(umsatz.getCategorizationModeId(), -1);
            originalbuchungId = umsatz.getOriginalbuchungId();
            teilbuchungRest = ObjectUtils2.booleanOrDefault(umsatz.getTeilbuchungRest(), false);

            // Without a bank contact, the name and IBAN stay null, so IBAN and bank-name filters
            // cannot match.
            Bankkontakt bankkontakt = umsatz.getBankkontakt();

            bankName = (bankkontakt == null ? null : bankkontakt.getName());
            bankIban = (bankkontakt == null ? null : bankkontakt.getIban());

            if (buchungsdetails != null) {
                buchungsdetails = buchungsdetails.toLowerCase();
            }

            if (umsatzTitel != null) {
                umsatzTitel = umsatzTitel.toLowerCase();
            }

            if (bankName != null) {
                bankName = bankName.toLowerCase();
            }

            if (bankIban != null) {
                bankIban = bankIban.toLowerCase();
            }

            return this;
        }
    }

    /**
     * Default updater that writes the category results straight to the transaction entities.
     */
    public static class UmsatzUpdater implements CategorizationUpdater {
        public final UmsatzDao umsatzDao;

        public UmsatzUpdater() {
            umsatzDao = App.get(UmsatzDao.class);
        }

        @Override
        public void updateCategories(Collection<Long> umsatzIds, CategorySource categorizationMode, Long kategorieId, Long recurringTxRuleId, Long recurringTxId) {
            // Loads each id, changes only the entities that need it, and writes them all at the
            // end in one transaction.
            List<Umsatz> umsaetze = new ArrayList<>(umsatzIds.size());

            for (Long id : umsatzIds) {
                Umsatz umsatz = umsatzDao.load(id);

                // Ids whose transaction no longer exists are skipped.
                if (umsatz != null) {
                    // A manual categorization is never downgraded. Only a user rule may set its
                    // rule id and category, and the manual mode stays in place.
                    if (ObjectUtils2.equal(umsatz.getCategorizationMode(), CategorySource.MANUAL)) {
                        if (categorizationMode == CategorySource.USER_RULE) {
                            umsatz.setRecurringTxRuleId(recurringTxRuleId);

                            if (!ObjectUtils2.equal(umsatz.getKategorieId(), kategorieId)) {
                                umsatz.setKategorieId(kategorieId);
                            }

                            umsaetze.add(umsatz);
                        }

                        // do not unset categorization mode
                        continue;
                    }

                    // An entity is written only when its mode, category or rule id differs from
                    // the new values.
                    boolean changed = false;

                    if (!ObjectUtils2.equal(umsatz.getCategorizationMode(), categorizationMode)) {
                        changed = true;
                    }

                    if (!ObjectUtils2.equal(umsatz.getKategorieId(), kategorieId)) {
                        changed = true;
                    }

                    if (!ObjectUtils2.equal(umsatz.getRecurringTxRuleId(), recurringTxRuleId)) {
                        changed = true;
                    }

                    if (changed) {
                        assignCategory(umsatz, categorizationMode, kategorieId, recurringTxRuleId);
                        umsaetze.add(umsatz);
                    }
                }
            }

            // Runs even when the list is empty.
            umsatzDao.updateInTx(umsaetze);
        }

        /**
         * Sets the mode, category and rule id together, so the three values always come from the
         * same result.
         */
        public void assignCategory(Umsatz umsatz, CategorySource categorizationMode, Long kategorieId, Long recurringTxRuleId) {
            umsatz.setCategorizationMode(categorizationMode);
            umsatz.setKategorieId(kategorieId);
            umsatz.setRecurringTxRuleId(recurringTxRuleId);
        }
    }

    /**
     * Per-run batches of the user-rule pass. It is an inner class so that its buffers can reach
     * the engine's database and temp table name.
     */
    public class UpdateBatches {
        public final CategorizationEngine engine = CategorizationEngine.this;
        @SuppressLint("UseSparseArrays")
        public Map<Long, BatchBuffer<Long>> batchesByRuleId = new HashMap<>();
        /**
         * Resets rows to uncategorized with category -1 inside the temp table only, so that the
         * later passes can categorize them again. The ids are joined into the SQL as plain
         * numbers.
         */
        public BatchBuffer<Long> uncategorizeBatch = new BatchBuffer<Long>(500) {
            @Override
            public void onFlush() {
                database.execSQL(new StringBuilder().append("UPDATE temp.")
                                                    .append(tempTableName)
                                                    .append(" SET ")
                                                    .append(UMSATZ_CATEGORIZATION_MODE_COLUMN.replace(".", "_"))
                                                    .append(" = ")
                                                    .append(CategorySource.UNCATEGORIZED.code)
                                                    .append(" , ")
                                                    .append(UMSATZ_KATEGORIE_ID_COLUMN.replace(".", "_"))
                                                    .append(" = -1")
                                                    .append(" WHERE ")
                                                    .append(UMSATZ_ID_COLUMN.replace(".", "_"))
                                                    .append(" IN(")
                                                    .append(TextUtils.join(",", items))
                                                    .append(")")
                                                    .toString());
            }
        };
        /**
         * Removes claimed rows from the temp table, so that neither the system rules nor the
         * default category touch them again.
         */
        public BatchBuffer<Long> deleteBatch = new BatchBuffer<Long>(500){
            @Override
            public void onFlush() {
                database.execSQL(new StringBuilder().append("DELETE FROM temp.")
                                                    .append(tempTableName)
                                                    .append(" WHERE ")
                                                    .append(UMSATZ_ID_COLUMN.replace(".", "_"))
                                                    .append(" IN(")
                                                    .append(TextUtils.join(",", items))
                                                    .append(")")
                                                    .toString());
            }
        };
    }
}
