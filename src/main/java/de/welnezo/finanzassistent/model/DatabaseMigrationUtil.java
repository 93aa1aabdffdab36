package de.welnezo.finanzassistent.model;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import unnamed.CategoryUiHelpers;
import unnamed.CommonUtils;
import unnamed.DebugReport;
import unnamed.EventTracker;
import unnamed.SqlCipherHelper;
import unnamed.SqlStatementExecutor;
import unnamed.StringUtils3;

/**
 * Utility class for database migration operations.
 */
public class DatabaseMigrationUtil {

    /**
     * permissible column actions which can be applied using
     * {@link DatabaseMigrationUtil#changeColumns(SQLiteDatabase, String, Map)}.
     */
    public enum ColumnAction {
        ADD,//Adds a column.
        DROP,//Removes a column.
        RENAME //Renames a column.
    }

    /**
     * Changes columns for a specific table using the permissible actions as per {@link ColumnAction}. SQLite can only
     * add columns with ALTER TABLE, so the table is renamed, recreated with the new column set and its data copied back.
     *
     * @param database   the database in which the table resides
     * @param table      the target table name
     * @param operations the operations per column: the key is the column name as it currently exists in the table,
     *                   the value is the action; for RENAME its definition is the new column name, for ADD its
     *                   definition is the column type
     * @throws SQLException All normal chainable sqlite exceptions when executing statements
     * @see Action
     */
    public static void changeColumns(SQLiteDatabase database, String table,
                                     Map<String, Action> operations) throws SQLException {
        // columns keeps the old names and becomes the SELECT list for the copy. Column equality is
        // by name only, so every lookup and removal below matches on names.
        List<Column> columns = getTableColumns(database, table);
        final List<Column> finalColumns = new ArrayList<>(columns.size());
        final List<Column> newColumns = new ArrayList<>();

        // These are copies, so RENAME can change names in finalColumns without touching columns.
        // The copies carry no index.
        for (Column column : columns)
            finalColumns.add(new Column(column));

        // Entries are applied in the map's iteration order, and each one sees the names that
        // earlier entries left in finalColumns.
        for (Map.Entry<String, Action> entry : operations.entrySet()) {
            Action action = entry.getValue();
            switch (action.columnAction) {
                case RENAME:
                    // Renames the copy whose current name equals the key. A key that matches no
                    // column changes nothing.
                    for (Column column : finalColumns)
                        if (column.name.equals(entry.getKey()))
                            column.name = action.definition;
                    break;
                case ADD:
                    // For ADD the definition is the SQL type. Added columns are never NOT NULL or
                    // primary key, and index is their optional position in the new table.
                    Column column = new Column(action.definition, entry.getKey(),
                            action.index, false, false);
                    finalColumns.add(column);
                    // Tracked separately so they can be left out of the copy, because the old
                    // table holds no data for them.
                    newColumns.add(column);
                    break;
                case DROP:
                    column = new Column(entry.getKey());

                    // The column must leave both lists so that the INSERT and SELECT column lists
                    // keep the same length and stay paired position by position.
                    columns.remove(column); //these two are the important ones
                    finalColumns.remove(column);
                    break;
            }
        }

        // The old table is moved aside first so the new one can take the original name.
        database.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "_old;");

        List<String> definitions = new ArrayList<>();
        for (Column column : finalColumns) {
            // A column with an index is inserted at that position among the definitions collected
            // so far; the others are appended. For example, [a, b] plus c at index 1 gives [a, c,
            // b]. An index beyond the current size throws IndexOutOfBoundsException.
            Integer index = column.index();
            if (index == null)
                definitions.add(column.definition());
            else
                definitions.add(index, column.definition());
        }
        StringBuilder builder = StringUtils3.concatThree("CREATE TABLE IF NOT EXISTS '",
                table, "' (");
        builder.append(TextUtils.join(",", definitions)).append(");");
        database.execSQL(builder.toString());

        // removeAll uses name equality, so finalColumns is left with one entry per copied column,
        // in the same order as columns.
        finalColumns.removeAll(newColumns);

        // Both lists are joined through Column.toString, i.e. as names, and paired by position.
        // After renaming A to B this reads INSERT INTO t(B) SELECT A FROM t_old. Added columns are
        // left NULL.
        database.execSQL("INSERT INTO " + table + "(" + TextUtils.join(",", finalColumns)
                + ") SELECT " + TextUtils.join(",", columns) + " FROM " + table + "_old;");

        // Reached only if every statement above succeeded.
        database.execSQL("DROP TABLE " + table + "_old;");
    }

    /**
     * This method checks that the database tables are consistent with the latest database schema, using the
     * latest create statements as the source of truth; inconsistencies are reported using {@link unnamed.EventTracker}.
     *
     * @param database the database where the table currently resides
     * @param tag      simple tag for easily identification of what's checking the consistency
     */
    public static void checkSchemaConsistency(SQLiteDatabase database, String tag,
                                              int oldVersion, int newVersion) {
        // Only these tables are checked; a table missing from this list is never reported.
        final String[] tables = {"BANKKONTAKT", "UMSATZ", "KATEGORIE", "BUDGET_LIMIT", "FAMESSAGE",
                "BEST_SIGN", "KONTO", "SAVING_TARGET", "SAVING_TARGET_TRANSACTION", "SAVING_TARGET_TRANSACTION_COPY",
                "KONTO_RELATION", "EVENT", "FILTER", "RECURRING_TX_RULE", "RECURRING_TX_RULE_PROPOSAL",
                "REFERENCE_ACCOUNT", "THIRD_PARTY_ACCOUNT", "THIRD_PARTY_DATA", "SYNC_EVENT",
                "THIRD_PARTY_ACCOUNT_SYNC_CACHE", "VOUCHER_PURCHASE", "MOBILE_CHARGING"};

        for (String table : tables) {
            // Always compares against the create statements of the fixed version 202230, whatever
            // newVersion is.
            String createStatement = DatabaseHelper.getCreateStatement(202230, table);
            // The result is ignored here, so inconsistencies only surface as tracked events.
            isCurrentSchemaConsistentWithLatestSchema(database, createStatement, table, tag, oldVersion,
                    newVersion);
        }
    }

    /**
     * This checks if the provided fields for a table consistent with the concerned table in the provided database
     *
     * @param statement the create Table statement
     * @param table     the table name for the concerned table
     * @param context   The context to record the context for any consistency error found
     * @param oldV      older database version
     * @param newV      newer database version
     * @return true if the schema are consistent else false
     * @see #checkSchemaConsistency(SQLiteDatabase, String, int, int)
     */
    public static boolean isCurrentSchemaConsistentWithLatestSchema(SQLiteDatabase database, String statement,
                                                                    String table, String context, int oldV, int newV) {
        String tempTable = SqlStatementExecutor.concat(table, "_temp");

        // Only the quoted form 'TABLE' is replaced. The pattern is a regular expression, which
        // plain table names match literally.
        if (!TextUtils.isEmpty(statement))
            statement = statement.replaceAll("'" + table + "'", tempTable);
        database.execSQL(statement);

        List<Column> expectedColumns = getTableColumns(database, tempTable);
        List<Column> currentColumns = getTableColumns(database, table);

        // The scratch table is dropped right after both reads and before any reporting.
        CommonUtils.execSql("DROP TABLE IF EXISTS '", tempTable, "';", database);

        // List equality uses Column.equals, i.e. names in order only. Matching names with
        // different types, NOT NULL or key flags count as consistent, while reordered columns do
        // not.
        boolean isConsistent = expectedColumns.equals(currentColumns);

        if (!isConsistent) {
            List<String> currentDefs = new ArrayList<>(currentColumns.size());
            for (Column column : currentColumns) {
                Integer index = column.index();
                if (index == null) {
                    currentDefs.add(column.definition());
                } else {
                    currentDefs.add(index, column.definition());
                }
            }

            List<String> expectedDefs = new ArrayList<>(expectedColumns.size());
            for (Column column : expectedColumns) {
                Integer index = column.index();
                if (index == null) {
                    expectedDefs.add(column.definition());
                } else {
                    expectedDefs.add(index, column.definition());
                }
            }

            StringBuilder builder = new StringBuilder();
            // Message shape: "<context> --> oldV: 5 newV: 6 TableName: EVENT IS: ... SHOULD: ...".
            builder.append(context)
                    .append(" --> oldV: ").append(oldV)
                    .append(" newV: ").append(newV)
                    .append(" TableName: " + table)
                    .append(" IS: ").append(TextUtils.join(",", currentDefs))
                    .append(" SHOULD: ").append(TextUtils.join(",", expectedDefs));

            String message = builder.toString();
            DebugReport debugReport = new DebugReport("DB Migration - Inconsistent schema found", StringUtils3.now(), message);
            EventTracker.getInstance().dispatchEvent(debugReport);
        }
        return isConsistent;
    }

    /**
     * This method migrates any table to latest schema and copies the data of the columns both schemas share.
     *
     * @param database        the database where the table is located in
     * @param table           the table to migrate
     * @param createStatement the create table statement for creating the concerned table
     */
    public static void migrateTableToLatestSchema(SQLiteDatabase database, String table, String createStatement) {

        // A new table has nothing to copy, so it is only created.
        if (!SqlCipherHelper.tableExists(database, table)) {
            database.execSQL(createStatement);
            return;
        }

        // The old table is moved aside first. createStatement must then create a table named
        // exactly table, because both the column read and the copy target that name.
        database.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "_old;");
        List<Column> oldColumns = getTableColumns(database, table + "_old");

        database.execSQL(createStatement);

        List<Column> newColumns = getTableColumns(database, table);

        List<String> inserts = new ArrayList<>();
        // Copies only columns whose names exist in both schemas, in the old table's order. Columns
        // found only in the old table are dropped with it, columns found only in the new one get
        // their defaults, and types are not compared.
        for (Column column : oldColumns)
            if (newColumns.contains(column))
                inserts.add(column.name);

        StringBuilder builder = StringUtils3.concatThree("INSERT INTO ", table, "(");
        builder.append(TextUtils.join(",", inserts)).append(") SELECT ")
                .append(TextUtils.join(",", inserts))
                .append(" FROM ").append(table).append("_old;");

        database.execSQL(builder.toString());

        database.execSQL("DROP TABLE " + table + "_old;");
    }

    /**
     * the helper structure which holds actions on columns
     */
    public static class Action {
        public ColumnAction columnAction;
        public String definition;
        /**
         * Target position used by ADD in changeColumns; null appends the column. The other actions
         * ignore it.
         */
        private Integer index;

        public Action(ColumnAction columnAction, String definition) {
            this.columnAction = columnAction;
            this.definition = definition;
        }

        /**
         * Returns this so calls chain, e.g. new Action(ColumnAction.ADD, "TEXT").index(2).
         */
        public Action index(int index) {
            this.index = index;
            return this;
        }
    }

    /**
     * The helper structure representing a table column
     */
    public static class Column {
        public String type;
        public String name;
        public boolean notnull;
        public boolean pk;
        /**
         * Null for every column read through getTableColumns; set only for columns added with an
         * index.
         */
        public Integer index;

        /**
         * Copies everything except index.
         */
        public Column(Column other) {
            this(other.type, other.name, other.notnull, other.pk);
        }

        public Column(String type, String name, boolean notnull,
                      boolean pk) {
            this(type, name, null, notnull, pk);
        }

        public Column(String type, String name, Integer index, boolean notnull,
                      boolean pk) {
            this.type = type;
            this.name = name;
            this.notnull = notnull;
            this.pk = pk;
            this.index = index;
        }

        /**
         * Name-only instance for equality lookups such as DROP; its type stays null.
         */
        public Column(String name) {
            this.name = name;
        }

        /**
         * Renders type, NOT NULL and PRIMARY KEY only; defaults and other constraints of the
         * source table are not reproduced. For example, an INTEGER primary key _id gives '_id'
         * INTEGER PRIMARY KEY AUTOINCREMENT.
         */
        public String definition() {
            String definition = new StringBuilder().
                    append("'").append(name).append("' ").append(type).toString();
            if (notnull)
                definition = SqlStatementExecutor.concat(definition, " NOT NULL");
            if (pk) {
                definition = SqlStatementExecutor.concat(definition, " PRIMARY KEY");
                if (type.equalsIgnoreCase("INTEGER")) {
                    definition = SqlStatementExecutor.concat(definition, " AUTOINCREMENT");
                }
            }
            return definition;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof Column))
                return false;
            // Identity is the name alone, compared case-sensitively. contains, remove, removeAll
            // and list equals above all depend on this.
            return name.equals(((Column) o).name);
        }

        @Override
        public int hashCode() {
            // Derived from the name only, consistent with equals.
            return name.hashCode() + 17 * 31;
        }

        public Integer index() {
            return index;
        }

        @Override
        public String toString() {
            // Returning the name lets TextUtils.join build SQL column lists straight from Column
            // lists.
            return name;
        }
    }

    /**
     * Returns true if a particular column exists in the specified table and false otherwise
     *
     * @param database   the database to check in
     * @param table      the target table
     * @param columnName the column which should belong to the table
     */
    public static boolean doesColumnExists(SQLiteDatabase database, String table, String columnName) {
        List<Column> columns = getTableColumns(database, table);
        for (Column column : columns) {
            // The comparison is case-sensitive even though SQLite column names are not, so the
            // name must be spelt as stored in the schema.
            if (column.name.equals(columnName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The KONTO table may have a column named ORDER, which is an SQL keyword.
     * <p>
     * This pulls all the Konto table columns, renames the ORDER column to SORT_ORDER and
     * recreates the table keeping the positions of the columns in the source table.
     *
     * @param database the source database for the operation.
     */
    public static void fixKontoOrderField(SQLiteDatabase database) {
        List<Column> columns = getTableColumns(database, "KONTO");
        for (Column column : columns) {
            // Only the first ORDER column, in any case, is renamed. Without one, the table is
            // rebuilt unchanged.
            if (column.name.equalsIgnoreCase("order")) {
                column.name = "SORT_ORDER";
                break;
            }
        }
        // The old table is moved aside so the rebuilt one can take the name KONTO.
        database.execSQL("ALTER TABLE KONTO RENAME TO KONTO_old;");
        List<String> finalColumns = new ArrayList<>();
        for (Column column : columns)
            finalColumns.add(column.definition());
        StringBuilder builder = CategoryUiHelpers.newBuilder("CREATE TABLE IF NOT EXISTS 'KONTO' (");
        builder.append(TextUtils.join(",", finalColumns)).append(");");
        database.execSQL(builder.toString());

        // SELECT * maps by position, so this list must name the same columns in the same order as
        // KONTO_old, with SORT_ORDER in place of ORDER.
        String sql = "INSERT INTO " + "KONTO" + "(" +
                TextUtils.join(",", columns) +
                ") SELECT * FROM KONTO_old;";
        database.execSQL(sql);
        database.execSQL("DROP TABLE KONTO_old;");
    }

    /**
     * Pulls full table column details for a table
     *
     * @param database the target database
     * @param table    the target table
     * @return A list of all the table details
     */
    public static List<Column> getTableColumns(SQLiteDatabase database, String table) {
        List<Column> columns = new ArrayList<>();
        // The table name is inserted unquoted. An unknown table yields no rows and therefore an
        // empty list.
        Cursor cursor = database.rawQuery("pragma table_info(" + table + ");", null);
        while (cursor.moveToNext()) {
            columns.add(new Column(
                    cursor.getString(cursor.getColumnIndex("type")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getInt(cursor.getColumnIndex("notnull")) == 1,
                    cursor.getInt(cursor.getColumnIndex("pk")) == 1
            ));
        }
        cursor.close();
        return columns;
    }
}
