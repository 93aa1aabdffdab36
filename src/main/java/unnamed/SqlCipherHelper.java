/*
 * Helpers for an SQLCipher database: rekeying, checking that a table exists, and joining
 * WhereCondition lists with AND or OR through a QueryBuilder. The instance methods build raw
 * SELECT statements on the database from App.get, aliasing the table as T. Each renders an
 * optional WhereCondition with that alias and collects its values into an argument list.
 * toStringArgs turns that list into strings in the same order as the placeholders. The nested
 * condition classes render subqueries, bitmask tests and column-to-column comparisons, and each
 * keeps its SQL text and appended values in step.
 */
package unnamed;

import android.database.Cursor;

import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.query.QueryBuilder;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDBAccessor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Hilfsmethoden, die sich die SqLiteDBAccessor-Klasse zu Nutze macht
 */
public class SqlCipherHelper {


    public static final String[] EMPTY_ARRAY = new String[0];

    /**
     * Ändert das Datenbank-Passwort
     * @param database   Datenbank, deren Passwort geändert werden soll
     * @param oldKey     Altes Passwort
     * @param newKey     Neues Passwort
     */
    @Deprecated
    public static void changePassword(SQLiteDatabase database, String oldKey, String newKey) {
        int flag = LogConfig.level;

        // initialize sqlcipher
        database.execSQL(String.format("PRAGMA key = '%s'", quoteLiteral(oldKey)));

        // change password
        database.execSQL(String.format("PRAGMA rekey = '%s'", quoteLiteral(newKey)));
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }




    // converts the parameters collected from WhereConditions into a String[]
    // which can be used as query arguments
    public static String[] toStringArgs(List<Object> args){
        // Nulls stay null in the result, so [5, null, "x"] becomes ["5", null, "x"], one entry per
        // placeholder.
        Object[] values = args.toArray();
        String[] stringArgs = new String[values.length];

        for (int i =0; i < stringArgs.length; i ++){
            if (values[i] != null){
                stringArgs[i] = values[i].toString();
            }
            else {
                stringArgs[i] = null;
            }

        }

        return stringArgs;
    }

    /**
     * Prüft, ob eine Tabelle existiert
     * @param database   Datenbank
     * @param tableName  Tabellen-Name
     * @return true wenn Tabelle existiert
     */
    public static boolean tableExists(SQLiteDatabase database, String tableName){
        // The table name is bound as an argument, and any returned row means the table exists; the
        // cursor is closed before returning.
        Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        boolean exists = false;
        if(cursor!=null) {
            if(cursor.getCount() > 0) {
                exists = true;
            }
            cursor.close();
        }
        return exists;
    }

    /**
     * Fügt eine Liste von WhereConditions mittels "AND" zusammen
     * @param conditions                      Liste von WhereConditions
     * @param queryBuilder                    QueryBuilder
     * @return WhereCondition als Kombination der einzelnen Conditoins
     */
    public static WhereCondition combineAnd(List<WhereCondition> conditions, QueryBuilder<?> queryBuilder) {
        // An empty list has nothing to combine and throws; a single condition is returned
        // unchanged; two use the plain pair form.
        switch (conditions.size()) {
            case 0:
                throw new InvalidParameterException();
            case 1:
                return conditions.get(0);
            case 2:
                return queryBuilder.and(conditions.get(0), conditions.get(1));
        }

        // Example: four conditions pass items 0 and 1 directly, and items 2 and 3 go into the
        // two-slot varargs array.
        WhereCondition[] extraConditions = new WhereCondition[conditions.size() - 2];
        for (int i = 2; i < conditions.size(); i++) {
            extraConditions[i - 2] = conditions.get(i);
        }
        return queryBuilder.and(conditions.get(0), conditions.get(1), extraConditions);
    }

    /**
     * Fügt eine Liste von WhereConditions mittels "OR" zusammen
     * @param conditions                      Liste von WhereConditions
     * @param queryBuilder                    QueryBuilder
     * @return WhereCondition als Kombinaion der einzelnen Conditoins
     */
    public static WhereCondition combineOr(List<WhereCondition> conditions, QueryBuilder<?> queryBuilder) {
        // Same size handling as combineAnd, joined with OR instead.
        switch (conditions.size()) {
            case 0:
                throw new InvalidParameterException();
            case 1:
                return conditions.get(0);
            case 2:
                return queryBuilder.or(conditions.get(0), conditions.get(1));
        }

        WhereCondition[] extraConditions = new WhereCondition[conditions.size() - 2];
        for (int i = 2; i < conditions.size(); i++) {
            extraConditions[i - 2] = conditions.get(i);
        }
        return queryBuilder.or(conditions.get(0), conditions.get(1), extraConditions);
    }

    /**
     * Löscht die Statement-Cache für einen gegebenen SQL-String
     * @param sql  SQL-String
     */
    public static void clearStatementCache(String sql){
        // Drops compiled statements for this SQL from the cache of the database returned by
        // App.get.
        SQLiteDBAccessor.removeCompiledSqlsFromCache(App.get(SQLiteDatabase.class), sql);
    }

    public static String nullSafeCondition(String columnName, ComparisonOperator operator) {
        // For column AMOUNT and GT, the parts are "(AMOUNT IS NULL OR AMOUNT ", ">" and " ?)", so
        // a null column matches whatever the bound value is.
        return StringAppender.appendAndBuild(new StringBuilder().append("(").append(columnName).append(" IS NULL OR ").append(columnName).append(" "), operator.symbol, " ?)");
    }

    /**
     * The int aggregate is turned into a function name by EnumStrings.aggregateName; the caller
     * owns the returned cursor and must close it, as the aggregate methods below do.
     */
    public final net.sqlcipher.Cursor rawAggregateQuery(String tableName, int aggregate, Property property, WhereCondition where) {
        StringBuilder builder = StringBuilders.create("SELECT ");
        builder.append(EnumStrings.aggregateName(aggregate));
        builder.append("(");
        VoucherStateKt.appendFour(builder, property.columnName, ")", "FROM ", tableName);
        builder.append(" T");
        List<Object> args = new ArrayList<>();
        if (where != null) {
            builder.append(" WHERE ");
            // The condition is written with the alias T used for the table, and its values are
            // collected in the same order as its placeholders.
            StringBuilder tmp = new StringBuilder();
            where.appendTo(tmp, "T");
            where.appendValuesTo(args);
            builder.append(tmp.toString());
        }

        return App.get(SQLiteDatabase.class).rawQuery(builder.toString(), toStringArgs(args));
    }

    public Double aggregateDouble(String tableName, int aggregate, Property property, WhereCondition where) {
        Cursor cursor = rawAggregateQuery(tableName, aggregate, property, where);
        try {
            // An empty cursor yields null; otherwise column 0 holds the aggregate, and the finally
            // block closes the cursor in both cases.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getDouble(0);
        }
        finally {
            cursor.close();
        }
    }

    public Integer aggregateInt(String tableName, int aggregate, Property property, WhereCondition where) {
        Cursor cursor = rawAggregateQuery(tableName, aggregate, property, where);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getInt(0);
        }
        finally {
            cursor.close();
        }
    }

    public Long aggregateLong(String tableName, int aggregate, Property property, WhereCondition where) {
        Cursor cursor = rawAggregateQuery(tableName, aggregate, property, where);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            else {
                return cursor.getLong(0);
            }
        }
        finally {
            cursor.close();
        }
    }

    public Set<Long> queryLongSet(String tableName, Property property, WhereCondition where) {
        StringBuilder builder = StringBuilders.create("SELECT ");
        builder.append(property.columnName);
        builder.append(" FROM ");
        builder.append(tableName);
        builder.append(" T");
        List<Object> args = new ArrayList<>();
        if (where != null) {
            builder.append(" WHERE ");
            StringBuilder tmp = new StringBuilder();
            where.appendTo(tmp, "T");
            where.appendValuesTo(args);
            builder.append(tmp.toString());
        }

        // A HashSet means duplicate column values are collapsed, and a query with no rows returns
        // an empty set.
        Set<Long> result = new HashSet<>();
        Cursor cursor = App.get(SQLiteDatabase.class).rawQuery(builder.toString(), toStringArgs(args));
        try {
            if (cursor.moveToFirst()) {
                do {
                    result.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Compares a main-table column with the result of a SELECT of one column from another table,
     * optionally filtered by its own condition.
     */
    public static class SubQueryCondition extends WhereCondition.PropertyCondition {

        public Property property;
        public WhereCondition condition;
        public String tableName;
        public String joinAlias;

        /**
         * @param mainTableProperty the property to compare
         * @param operator comparison operator
         * @param tableName the table name to query agains
         * @param joinAlias alias for the main table. If not used (null), the table name will be used
         * @param property the property of suquery table
         * @param condition optional condition for subquery (can be null)
         */
        public SubQueryCondition(Property mainTableProperty, Operator operator, String tableName, String joinAlias, Property property, WhereCondition condition) {
            super(mainTableProperty, operator.symbol);
            this.tableName = tableName;
            this.joinAlias = joinAlias;
            this.property = property;
            this.condition = condition;
        }

        @Override
        public void appendTo(StringBuilder builder, String tableAlias) {
            super.appendTo(builder, tableAlias);
            // The inner condition is rendered with this alias so that its columns refer to the
            // subquery table rather than the outer one.
            String subqueryAlias = joinAlias != null ? joinAlias : tableName;
            builder.append(" (SELECT ");
            builder.append(subqueryAlias);
            builder.append('.');
            builder.append('\'');
            // With table ACCOUNT, no joinAlias and column ID, the pieces so far read " (SELECT
            // ACCOUNT.'ID" followed by the column name, a closing quote and " FROM ", then the
            // table name.
            StringAppender.appendAll(builder, property.columnName, '\'', " FROM ");

            builder.append(tableName);
            builder.append(' ');
            if (joinAlias != null) {
                builder.append(joinAlias);
                builder.append(' ');
            }

            if (condition != null) {
                builder.append("WHERE ");
                condition.appendTo(builder, subqueryAlias);
            }

            builder.append(") ");
        }

        @Override
        public void appendValuesTo(List<Object> values) {
            // Only the inner condition adds values, because the right-hand side is the subquery
            // rather than a bound parameter.
            if (condition != null) {
                condition.appendValuesTo(values);
            }
        }

    }

    public enum Operator {
        /**
         * IN and NOT_IN carry their own spaces because the symbol is placed directly between the
         * column and the subquery text.
         */
        EQ("="), NE("<>"), GT(">"), GTE(">="), LT("<"), IN(" IN "), NOT_IN(" NOT IN ");

        public final String symbol;

        Operator(String symbol) {
            this.symbol = symbol;
        }
    }

    public enum BitOperator {
        EQ("="), NE("<>");

        public final String symbol;

        BitOperator(String symbol) {
            this.symbol = symbol;
        }
    }

    public static class BitwiseCondition extends WhereCondition.PropertyCondition {

        public BitOperator operator;
        public Integer value;

        /**
         * @param property the property to compare
         * @param operator operator comparing the masked column with the value
         * @param value value to use in bitwise AND operation
         */
        public BitwiseCondition(Property property, BitOperator operator, int value) {
            // The empty operator is passed to the superclass because appendTo below writes the
            // whole expression itself.
            super(property, "");
            this.operator = operator;
            this.value = value;
        }

        @Override
        public void appendTo(StringBuilder builder, String tableAlias) {
            builder.append('(');
            if (tableAlias != null) {
                builder.append(tableAlias);
                builder.append('.');
            }
            builder.append('\'');
            builder.append(property.columnName);
            // The mask and the comparison value are both bound as strings by toStringArgs, so CAST
            // makes them integers before the bitwise AND.
            builder.append("' & CAST(? AS INTEGER)) ");
            builder.append(operator.symbol);
            builder.append(" CAST(? AS INTEGER)");
        }

        @Override
        public void appendValuesTo(List<Object> values) {
            // Added twice, once for each placeholder: with value 6 and EQ, a row of 7 gives 7&6=6
            // and matches, while 2 gives 2 and fails, so EQ requires all mask bits to be set.
            values.add(value);
            values.add(value);
        }

    }

    public enum ComparisonOperator {
        /**
         * Used by nullSafeCondition and PropertyComparisonCondition.
         */
        EQ("="), NE("<>"), GT(">"), GTE(">="), LT("<");

        public final String symbol;

        ComparisonOperator(String symbol) {
            this.symbol = symbol;
        }
    }


    public static class PropertyComparisonCondition extends WhereCondition.PropertyCondition {

        public Property otherProperty;

        /**
         * @param property the property to compare
         * @param operator comparison operator
         * @param otherProperty other property in same table
         */
        public PropertyComparisonCondition(Property property, ComparisonOperator operator, Property otherProperty) {
            super(property, operator.symbol);
            this.otherProperty = otherProperty;
        }

        @Override
        public void appendTo(StringBuilder builder, String tableAlias) {
            super.appendTo(builder, tableAlias);
            // The other column gets the same alias as the first, so both refer to the same row,
            // for example T.'A' compared with T.'B'.
            if (tableAlias != null) {
                builder.append(tableAlias);
                builder.append('.');
            }
            builder.append('\'');
            builder.append(otherProperty.columnName);
            builder.append('\'');
        }

    }
}
