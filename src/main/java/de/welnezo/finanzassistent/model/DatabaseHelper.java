/*
 * Builds the tables of the app's SQLCipher database in the column layout of any numbered schema
 * version, and inserts single rows in the layout of one particular version. Each
 * get…CreateStatement method maps a version to one CREATE TABLE IF NOT EXISTS string, or to null
 * while the table does not yet exist or no longer exists. getCreateStatement dispatches to these
 * builders by table name, and createTablesForVersion runs every non-empty statement for one
 * version in a fixed sequence. The add… methods carry a version suffix and list the columns of one
 * layout, so a caller has to pair each inserter with a table built for a layout that has those
 * columns. No state is kept: every method is static and touches only the database handed in.
 */
package de.welnezo.finanzassistent.model;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.ObjectUtils2;

/**
 * Has no fields and is never instantiated by the code here; all members are static, so callers
 * pass the open database into every call and the methods share nothing between calls.
 */
public class DatabaseHelper {

    /**
     * Inserts one BANKKONTAKT row whose columns match the version 1 to 4 layout, which has no
     * FLAGS column. Values are bound by position from the Object array, so its order must follow
     * the quoted column list exactly; a null argument binds SQL NULL, and a null id lets SQLite
     * assign the next AUTOINCREMENT key. BETRAG is declared TEXT, so SQLite's TEXT affinity stores
     * the Double in text form. execSQL returns nothing, so the new row id is not reported, and an
     * id that clashes with an existing _id makes the call throw.
     */
    public static void addBankkontaktV1_4(SQLiteDatabase db, Long id, String bankname, Double betrag, String bic, String blz, String iban, String kontonummer, String name, String verwendungszweck, String vorlagenname) {
        db.execSQL("INSERT INTO BANKKONTAKT('_id', 'BANKNAME', 'BETRAG', 'BIC', 'BLZ', 'IBAN','KONTONUMMER', 'NAME', 'VERWENDUNGSZWECK', 'VORLAGENNAME') VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                , new Object[]{id, bankname, betrag, bic, blz, iban, kontonummer, name, verwendungszweck, vorlagenname});
    }

    /**
     * Adds FLAGS to the column list, matching the table layout used for versions 5 to 17. Because
     * an INSERT leaves any unlisted column NULL, the same call also fits the later layout that
     * adds OBJECT_ID, where that column simply stays NULL. As with the other execSQL inserters, a
     * constraint violation surfaces as an exception rather than a return value.
     */
    public static void addBankkontaktV5_14(SQLiteDatabase db, Long id, String bankname, Double betrag, String bic, String blz, String iban, String kontonummer, String name, String verwendungszweck, String vorlagenname, Integer flags) {
        db.execSQL("INSERT INTO BANKKONTAKT('_id', 'BANKNAME', 'BETRAG', 'BIC', 'BLZ', 'IBAN','KONTONUMMER', 'NAME', 'VERWENDUNGSZWECK', 'VORLAGENNAME', 'FLAGS') VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                , new Object[]{id, bankname, betrag, bic, blz, iban, kontonummer, name, verwendungszweck, vorlagenname, flags});
    }

    /**
     * Adds OBJECT_ID, which the layout for version 18 and later declares TEXT UNIQUE. Two rows
     * with the same non-null objectId make the second execSQL throw, whereas SQLite lets any
     * number of rows keep OBJECT_ID NULL, so passing null never clashes.
     */
    public static void addBankkontaktV18(SQLiteDatabase db, Long id, String bankname, Double betrag, String bic, String blz, String iban, String kontonummer, String name, String verwendungszweck, String vorlagenname, Integer flags, String objectId) {
        db.execSQL("INSERT INTO BANKKONTAKT('_id', 'BANKNAME', 'BETRAG', 'BIC', 'BLZ', 'IBAN','KONTONUMMER', 'NAME', 'VERWENDUNGSZWECK', 'VORLAGENNAME', 'FLAGS', 'OBJECT_ID') VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                , new Object[]{id, bankname, betrag, bic, blz, iban, kontonummer, name, verwendungszweck, vorlagenname, flags, objectId});
    }

    /**
     * Inserts one FAMESSAGE row in the version 4 layout, where the budget link column is
     * budgetLimitId. datum is dereferenced and isVisible is unboxed without a null check, so
     * either being null throws NullPointerException before anything is written. DATUM is stored as
     * epoch milliseconds from getTime, IS_VISIBLE as 1 or 0, and kontoId, wkBuchungId and
     * savingTargetId are bound to literal nulls, so this method can never set them.
     */
    public static void addFAMessageV4(SQLiteDatabase db, Long id, Date datum, Boolean isVisible, String text, String titel, Integer typ, Integer zustand, Long budgetLimitId) {
        db.execSQL("INSERT INTO FAMESSAGE('_id','DATUM','IS_VISIBLE','TEXT','TITEL','TYP','ZUSTAND','kontoId','budgetLimitId','wkBuchungId','savingTargetId') VALUES(?,?,?,?,?,?,?,?,?,?,?)"
                , new Object[]{id, datum.getTime(), isVisible ? 1 : 0, text, titel, typ, zustand, null, budgetLimitId, null, null});
    }

    /**
     * Writes the version 5 and 6 FAMESSAGE layout, where RECURRING_TX_RULE_ID takes the place of
     * wkBuchungId. The version 7 and later table has KONTO_ID and SAVING_TARGET_ID and no
     * budgetLimitId or kontoId column, so this column list fits only the 5 to 6 table. Like the V4
     * method, datum and isVisible must not be null because they are dereferenced and unboxed
     * directly.
     */
    public static void addFAMessageV6(SQLiteDatabase db, Long id, Date datum, Boolean isVisible, String text, String titel, Integer typ, Integer zustand, Long recurringTxRuleId, Long kontoId, Long budgetLimitId, Long savingTargetId) {
        db.execSQL("INSERT INTO FAMESSAGE('_id','DATUM','IS_VISIBLE','TEXT','TITEL','TYP','ZUSTAND','RECURRING_TX_RULE_ID','kontoId','budgetLimitId','savingTargetId') VALUES(?,?,?,?,?,?,?,?,?,?,?)", new Object[]{id, datum.getTime(), isVisible ? 1 : 0, text, titel, typ, zustand, recurringTxRuleId, kontoId, budgetLimitId, savingTargetId});
    }

    /**
     * Uses ContentValues keyed by column name, so unlike the execSQL inserters the order of the
     * puts does not matter. The value passed as color is stored in ICON, the column the version 4
     * to 17 KATEGORIE layout has in place of FARBE. The return value is the new row id from
     * insert, which reports a failed insert as -1 instead of throwing.
     */
    public static long addKategorieV4(SQLiteDatabase db, Long id, Integer color, String name, Integer sortOrder, Boolean systemCategory, Long oberKategorieId) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("ICON", color);
        cv.put("NAME", name);
        cv.put("SORT_ORDER", sortOrder);
        // Keeps three states: null stays NULL, true becomes 1 and false becomes 0. The null test
        // has to come first because unboxing a null Boolean in the inner conditional would throw.
        cv.put("SYSTEM_CATEGORY", systemCategory == null ? null : systemCategory ? 1 : 0);
        cv.put("OBER_KATEGORIE_ID", oberKategorieId);
        return db.insert("KATEGORIE", null, cv);
    }

    /**
     * Same as the V4 inserter plus OBJECT_ID for the version 18 and later layout, where it is
     * UNIQUE. A duplicate non-null objectId makes insert fail, which the caller sees as a return
     * value of -1 rather than an exception; null objectIds never collide.
     */
    public static long addKategorieV18(SQLiteDatabase db, Long id, Integer color, String name, Integer sortOrder, Boolean systemCategory, Long oberKategorieId, String objectId) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("ICON", color);
        cv.put("NAME", name);
        cv.put("SORT_ORDER", sortOrder);
        cv.put("SYSTEM_CATEGORY", systemCategory == null ? null : systemCategory ? 1 : 0);
        cv.put("OBER_KATEGORIE_ID", oberKategorieId);
        cv.put("OBJECT_ID", objectId);
        return db.insert("KATEGORIE", null, cv);
    }

    /**
     * Inserts a KONTO row in the version 8 to 10 layout: it has IS_WRITABLE and the saving-target
     * flags but no PRODUCT_TYPE, HBCI_ACCESS_ENABLED or IS_UMBUCHUNGSKONTO column. The Boolean
     * arguments are put into ContentValues as Boolean objects, not converted to 1 or 0 here as the
     * other inserters do, so their stored form is left to the insert path. The return value is the
     * new row id, or -1 when insert fails.
     */
    public static long addKontoV10(SQLiteDatabase db, Long kontoId, String bankName, String bankCode, String iban, String iconName,
        Boolean isActive, Boolean loginAccount, Boolean isUserName, String owner, String kontoNo, String productName,
        String creditCardKontoNo, Date lastRefreshTime, Date previousLastRefreshTime, Short tageUmsaetze, String name, Double balance, Double balanceKkk, String status, Integer sortOrder,
        Double uebLimitDA, Double uebLimitUE, String uebSicherheitsverfahren, String bic, Boolean supportsSavingTargets, Boolean isActiveSavingAccount, Boolean isWritable) {

        ContentValues cv = new ContentValues();
        cv.put("_id", kontoId);
        cv.put("BANKNAME", bankName);
        cv.put("BLZ", bankCode);
        cv.put("IBAN_NUMBER", iban);
        cv.put("ICON_NAME", iconName);
        cv.put("IS_AKTIV", isActive);
        cv.put("IS_LOGIN_KONTO", loginAccount);
        cv.put("IS_USERNAME", isUserName);
        cv.put("KONTOINHABER", owner);
        cv.put("KONTO_NR", kontoNo);
        // The productName argument lands in KONTOTYP; the column keeps its older name while the
        // parameter describes the value.
        cv.put("KONTOTYP", productName);
        cv.put("KREDITKARTEN_KONTO_NR", creditCardKontoNo);
        // Both refresh times are stored as epoch milliseconds; unlike the FAMESSAGE inserters
        // these dates are null-checked, so a missing time leaves the column NULL instead of
        // throwing.
        cv.put("LETZTE_AKTUALISIERUNG", lastRefreshTime != null ? lastRefreshTime.getTime() : null);
        cv.put("PREVIOUS_LETZTE_AKTUALISIERUNG", previousLastRefreshTime != null ? previousLastRefreshTime.getTime() : null);
        // MAX_TAGE_UMSAETZE receives a Short, which ContentValues stores with its own put
        // overload; null leaves the column NULL.
        cv.put("MAX_TAGE_UMSAETZE", tageUmsaetze);
        cv.put("NAME", name);
        cv.put("SALDO", balance);
        cv.put("SALDO_KKK", balanceKkk);
        cv.put("STATUS", status);
        cv.put("SORT_ORDER", sortOrder);
        cv.put("UEB_LIMIT_DAUERAUFTRAG", uebLimitDA);
        cv.put("UEB_LIMIT_UEBERWEISUNG", uebLimitUE);
        cv.put("UEB_SICHERHEITSVERFAHREN", uebSicherheitsverfahren);
        cv.put("BIC", bic);
        cv.put("SUPPORTS_SAVING_TARGETS", supportsSavingTargets);
        cv.put("IS_ACTIVE_SAVING_ACCOUNT", isActiveSavingAccount);
        cv.put("IS_WRITABLE", isWritable);
        return db.insert("KONTO", null, cv);
    }

    /**
     * Matches the version 11 and 12 KONTO layout by adding PRODUCT_TYPE, CREDIT_LIMIT and
     * TOTAL_RESERVED_EXPENSES to the V10 column set. Columns are set by name, so the extra
     * productType parameter can sit early in the signature without disturbing anything.
     * addKontoV12 forwards here unchanged, so editing this column list also changes what V12
     * writes.
     */
    public static long addKontoV11(SQLiteDatabase db, Long kontoId, String bankName, String bankCode, String iban, String iconName, String productType,
        Boolean isActive, Boolean loginAccount, Boolean isUserName, String owner, String kontoNo, String productName,
        String creditCardKontoNo, Date lastRefreshTime, Date previousLastRefreshTime, Short tageUmsaetze,
        String name, Double balance, Double balanceKkk, String status, Integer sortOrder,
        Double uebLimitDA, Double uebLimitUE, String uebSicherheitsverfahren, String bic,
        Boolean supportsSavingTargets, Boolean isActiveSavingAccount, Boolean isWritable, Double creditLimit, Double totalReservedExpenses) {

        ContentValues cv = new ContentValues();
        cv.put("_id", kontoId);
        cv.put("BANKNAME", bankName);
        cv.put("BLZ", bankCode);
        cv.put("IBAN_NUMBER", iban);
        cv.put("ICON_NAME", iconName);
        cv.put("PRODUCT_TYPE", productType);
        cv.put("IS_AKTIV", isActive);
        cv.put("IS_LOGIN_KONTO", loginAccount);
        cv.put("IS_USERNAME", isUserName);
        cv.put("KONTOINHABER", owner);
        cv.put("KONTO_NR", kontoNo);
        cv.put("KONTOTYP", productName);
        cv.put("KREDITKARTEN_KONTO_NR", creditCardKontoNo);
        // A null Date is mapped to NULL before calling getTime, so lastRefreshTime and
        // previousLastRefreshTime are optional here, as in every KONTO inserter.
        cv.put("LETZTE_AKTUALISIERUNG", lastRefreshTime != null ? lastRefreshTime.getTime() : null);
        cv.put("PREVIOUS_LETZTE_AKTUALISIERUNG", previousLastRefreshTime != null ? previousLastRefreshTime.getTime() : null);
        cv.put("MAX_TAGE_UMSAETZE", tageUmsaetze);
        cv.put("NAME", name);
        cv.put("SALDO", balance);
        cv.put("SALDO_KKK", balanceKkk);
        cv.put("STATUS", status);
        cv.put("SORT_ORDER", sortOrder);
        cv.put("UEB_LIMIT_DAUERAUFTRAG", uebLimitDA);
        cv.put("UEB_LIMIT_UEBERWEISUNG", uebLimitUE);
        cv.put("UEB_SICHERHEITSVERFAHREN", uebSicherheitsverfahren);
        cv.put("BIC", bic);
        cv.put("SUPPORTS_SAVING_TARGETS", supportsSavingTargets);
        cv.put("IS_ACTIVE_SAVING_ACCOUNT", isActiveSavingAccount);
        cv.put("IS_WRITABLE", isWritable);
        cv.put("CREDIT_LIMIT", creditLimit);
        cv.put("TOTAL_RESERVED_EXPENSES", totalReservedExpenses);
        return db.insert("KONTO", null, cv);
    }

    /**
     * Forwards every argument to addKontoV11 in the same order, because the KONTO layout for
     * version 12 is the same as for version 11. Returns whatever that call returns: the new row
     * id, or -1 when the insert fails.
     */
    public static long addKontoV12(SQLiteDatabase db, Long kontoId, String bankName, String bankCode, String iban, String iconName, String productType,
                                  Boolean isActive, Boolean loginAccount, Boolean isUserName, String owner, String kontoNo, String productName,
                                  String creditCardKontoNo, Date lastRefreshTime, Date previousLastRefreshTime, Short tageUmsaetze,
                                  String name, Double balance, Double balanceKkk, String status, Integer sortOrder,
                                  Double uebLimitDA, Double uebLimitUE, String uebSicherheitsverfahren, String bic,
                                  Boolean supportsSavingTargets, Boolean isActiveSavingAccount, Boolean isWritable, Double creditLimit, Double totalReservedExpenses) {

        return addKontoV11(db,
                kontoId, bankName, bankCode, iban, iconName, productType,
                isActive, loginAccount, isUserName, owner, kontoNo, productName,
                creditCardKontoNo, lastRefreshTime, previousLastRefreshTime, tageUmsaetze,
                name, balance, balanceKkk, status, sortOrder, uebLimitDA, uebLimitUE, uebSicherheitsverfahren, bic,
                supportsSavingTargets, isActiveSavingAccount, isWritable, creditLimit, totalReservedExpenses
        );
    }

    /**
     * Adds PAYMENT_NAME to the V11 column set, matching the version 13 and 14 layout. Later KONTO
     * layouts add ACCOUNT_ID, THIRD_PARTY_ACCOUNT_ID, OBJECT_ID and further nullable columns;
     * since this method does not name them, an insert into such a table leaves them NULL. A
     * OBJECT_ID left NULL never violates its UNIQUE constraint.
     */
    public static long addKontoV13(SQLiteDatabase db, Long kontoId, String bankName, String bankCode, String iban, String iconName, String productType,
                                  Boolean isActive, Boolean loginAccount, Boolean isUserName, String owner, String kontoNo, String productName,
                                  String creditCardKontoNo, Date lastRefreshTime, Date previousLastRefreshTime, Short tageUmsaetze,
                                  String name, Double balance, Double balanceKkk, String status, Integer sortOrder,
                                  Double uebLimitDA, Double uebLimitUE, String uebSicherheitsverfahren, String bic,
                                  Boolean supportsSavingTargets, Boolean isActiveSavingAccount, Boolean isWritable, Double creditLimit, Double totalReservedExpenses, String paymentName) {

        ContentValues cv = new ContentValues();
        cv.put("_id", kontoId);
        cv.put("BANKNAME", bankName);
        cv.put("BLZ", bankCode);
        cv.put("IBAN_NUMBER", iban);
        cv.put("ICON_NAME", iconName);
        cv.put("PRODUCT_TYPE", productType);
        cv.put("IS_AKTIV", isActive);
        cv.put("IS_LOGIN_KONTO", loginAccount);
        cv.put("IS_USERNAME", isUserName);
        cv.put("KONTOINHABER", owner);
        cv.put("KONTO_NR", kontoNo);
        cv.put("KONTOTYP", productName);
        cv.put("KREDITKARTEN_KONTO_NR", creditCardKontoNo);
        cv.put("LETZTE_AKTUALISIERUNG", lastRefreshTime != null ? lastRefreshTime.getTime() : null);
        cv.put("PREVIOUS_LETZTE_AKTUALISIERUNG", previousLastRefreshTime != null ? previousLastRefreshTime.getTime() : null);
        cv.put("MAX_TAGE_UMSAETZE", tageUmsaetze);
        cv.put("NAME", name);
        cv.put("SALDO", balance);
        cv.put("SALDO_KKK", balanceKkk);
        cv.put("STATUS", status);
        cv.put("SORT_ORDER", sortOrder);
        cv.put("UEB_LIMIT_DAUERAUFTRAG", uebLimitDA);
        cv.put("UEB_LIMIT_UEBERWEISUNG", uebLimitUE);
        cv.put("UEB_SICHERHEITSVERFAHREN", uebSicherheitsverfahren);
        cv.put("BIC", bic);
        cv.put("SUPPORTS_SAVING_TARGETS", supportsSavingTargets);
        cv.put("IS_ACTIVE_SAVING_ACCOUNT", isActiveSavingAccount);
        cv.put("IS_WRITABLE", isWritable);
        cv.put("CREDIT_LIMIT", creditLimit);
        cv.put("TOTAL_RESERVED_EXPENSES", totalReservedExpenses);
        cv.put("PAYMENT_NAME", paymentName);
        return db.insert("KONTO", null, cv);
    }

    /**
     * Unpacks the fields of a RecurringTxRuleV5 and passes them on to the positional overload
     * below; a null rule throws NullPointerException on the first field access, before any SQL
     * runs.
     */
    public static void addRecurringTxRuleV5(SQLiteDatabase db, RecurringTxRuleV5 recurringTxRule) {
        addRecurringTxRuleV5(db, recurringTxRule.id, recurringTxRule.amount, recurringTxRule.dateOfFirstTransaction, recurringTxRule.name,
                        recurringTxRule.period, recurringTxRule.prognosisType, recurringTxRule.isProvidedBySystem,
                        recurringTxRule.categoryId, recurringTxRule.filterId);
    }

    /**
     * Inserts one RECURRING_TX_RULE row in the layout used for versions 5 to 17, without
     * SORT_ORDER or OBJECT_ID. newDate becomes epoch milliseconds or NULL, and isProvidedBySystem
     * keeps three states: NULL, 1 or 0. Values bind by position, so the array order must match the
     * quoted column list.
     */
    public static void addRecurringTxRuleV5(SQLiteDatabase db, Long rteId, Double newAmount, Date newDate, String newName, Integer newPeriod, Integer prognosisType, Boolean isProvidedBySystem, Long newCategoryId, Long newFilterId) {
        db.execSQL("INSERT INTO RECURRING_TX_RULE('_id', 'AMOUNT', 'DATE_OF_FIRST_TRANSACTION', 'NAME', 'PERIOD', 'PROGNOSIS_TYPE', 'IS_PROVIDED_BY_SYSTEM', 'CATEGORY_ID', 'FILTER_ID') VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{rteId, newAmount, newDate != null ? newDate.getTime() : null, newName, newPeriod, prognosisType, isProvidedBySystem != null ? (isProvidedBySystem ? 1 : 0) : null, newCategoryId, newFilterId});
    }

    /**
     * Like the V5 inserter but also writes SORT_ORDER, taken from a primitive long so it is never
     * NULL. In the layout for version 18 and later SORT_ORDER is NOT NULL UNIQUE, so two rules
     * given the same sortOrder, for example 3 and 3, make the second execSQL throw. OBJECT_ID is
     * not listed and stays NULL.
     */
    public static void addRecurringTxRuleV15(SQLiteDatabase db, Long rteId, Double newAmount, Date newDate, String newName, Integer newPeriod, Integer prognosisType, Boolean isProvidedBySystem, Long newCategoryId, Long newFilterId, long sortOrder) {
        db.execSQL("INSERT INTO RECURRING_TX_RULE('_id', 'AMOUNT', 'DATE_OF_FIRST_TRANSACTION', 'NAME', 'PERIOD', 'PROGNOSIS_TYPE', 'IS_PROVIDED_BY_SYSTEM', 'CATEGORY_ID', 'FILTER_ID', 'SORT_ORDER') VALUES(?,?,?,?,?,?,?,?,?,?)", new Object[]{rteId, newAmount, newDate != null ? newDate.getTime() : null, newName, newPeriod, prognosisType, isProvidedBySystem != null ? (isProvidedBySystem ? 1 : 0) : null, newCategoryId, newFilterId, sortOrder});
    }

    /**
     * Inserts a THIRD_PARTY_ACCOUNT row in the version 15 to 17 layout; date is stored in
     * CREATED_AT as epoch milliseconds, or NULL when absent. dataId is the value stored in
     * THIRD_PARTY_DATA_ID. The return value is the new row id, or -1 if insert fails.
     */
    public static long addThirdPartyAccountV15(SQLiteDatabase db, Long id, String userId, String customerId, String bankName, String blzNumber, String bicNumber, Date date, String userIdHint, String customerIdHint, Long dataId) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("USER_ID", userId);
        cv.put("CUSTOMER_ID", customerId);
        cv.put("BANK_NAME", bankName);
        cv.put("BLZ_NUMBER", blzNumber);
        cv.put("BIC_NUMBER", bicNumber);
        cv.put("CREATED_AT", date != null ? date.getTime() : null);
        cv.put("USER_ID_HINT", userIdHint);
        cv.put("CUSTOMER_ID_HINT", customerIdHint);
        cv.put("THIRD_PARTY_DATA_ID", dataId);
        return db.insert("THIRD_PARTY_ACCOUNT", null, cv);
    }

    /**
     * Adds OBJECT_ID for the version 18 and later layout, where it is TEXT UNIQUE; a repeated
     * non-null objectId makes insert return -1, while nulls may repeat freely.
     */
    public static long addThirdPartyAccountV18(SQLiteDatabase db, Long id, String userId, String customerId, String bankName, String blzNumber, String bicNumber, Date date, String userIdHint, String customerIdHint, Long dataId, String objectId) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("USER_ID", userId);
        cv.put("CUSTOMER_ID", customerId);
        cv.put("BANK_NAME", bankName);
        cv.put("BLZ_NUMBER", blzNumber);
        cv.put("BIC_NUMBER", bicNumber);
        cv.put("CREATED_AT", date != null ? date.getTime() : null);
        cv.put("USER_ID_HINT", userIdHint);
        cv.put("CUSTOMER_ID_HINT", customerIdHint);
        cv.put("THIRD_PARTY_DATA_ID", dataId);
        cv.put("OBJECT_ID", objectId);
        return db.insert("THIRD_PARTY_ACCOUNT", null, cv);
    }

    /**
     * Inserts an UMSATZ row in the version 4 layout, which has CATEGORIZATION_MODE and EVENT_ID
     * but no RECURRING_TX_RULE_ID. Every Date goes through a null check into epoch milliseconds,
     * geteilt and teilbuchungRest keep three states, NULL, 1 or 0, and umsatzIob is bound as a
     * Boolean without conversion. The literal null in the sixteenth slot fills
     * CATEGORIZATION_MODE, so this method never sets a categorisation mode and the ids after it
     * stay aligned with their columns.
     */
    public static void addUmsatzV4(SQLiteDatabase db, Long id, Double betrag, String buchungsdetails, Date buchungstag, Boolean geteilt, Date importDatum, String notiz, Double ordnungsnummer, Double saldo, String searchString, Boolean teilbuchungRest, String umsatzart, Boolean umsatzIob, String umsatzTitel, Date wertstellung, Long bankkontaktId, Long originalbuchungId, Long teilbuchungId, Long kategorieId, Long kontoId, Long wkBuchungId, Long eventId) {
        db.execSQL("INSERT INTO UMSATZ('_id', 'BETRAG','BUCHUNGSDETAILS','BUCHUNGSTAG','GETEILT','IMPORT_DATUM','NOTIZ','ORDNUNGSNUMMER','SALDO','SEARCH_STRING','TEILBUCHUNG_REST','UMSATZART','UMSATZ_IOB','UMSATZ_TITEL','WERTSTELLUNG','CATEGORIZATION_MODE','BANKKONTAKT_ID','ORIGINALBUCHUNG_ID','TEILBUCHUNG_ID','KATEGORIE_ID','KONTO_ID','WK_BUCHUNG_ID','EVENT_ID') VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                , new Object[]{id, betrag, buchungsdetails, buchungstag != null ? buchungstag.getTime() : null, geteilt == null ? null : geteilt ? 1 : 0, importDatum != null ? importDatum.getTime() : null, notiz, ordnungsnummer, saldo, searchString, teilbuchungRest == null ? null : teilbuchungRest ? 1 : 0, umsatzart, umsatzIob, umsatzTitel, wertstellung != null ? wertstellung.getTime() : null, null, bankkontaktId, originalbuchungId, teilbuchungId, kategorieId, kontoId, wkBuchungId, eventId});
    }

    /**
     * Writes the version 10 UMSATZ layout: the V4 columns plus RECURRING_TX_RULE_ID,
     * SAVING_TARGET_ID, IMPORT_LOGIN_COUNT and IS_NEW, with categorizationMode now supplied by the
     * caller. isNew is mapped like the other Booleans, so null stays NULL, true becomes 1 and
     * false becomes 0. Binding is positional, so the parameter order in the array must follow the
     * column list, not the method signature.
     */
    public static void addUmsatzV10(SQLiteDatabase db, Long id, Double betrag, String buchungsdetails, Date buchungstag, Boolean geteilt, Date importDatum, String notiz, Double ordnungsnummer, Double saldo, String searchString, Boolean teilbuchungRest, String umsatzart, Boolean umsatzIob, String umsatzTitel, Date wertstellung, Integer categorizationMode, Long bankkontaktId, Long originalbuchungId, Long teilbuchungId, Long kategorieId, Long kontoId, Long wkBuchungId, Long recurringTxRuleId, Long eventId, Long savingTargetId, Integer importLoginCount, Boolean isNew) {
        db.execSQL("INSERT INTO UMSATZ('_id', 'BETRAG', 'BUCHUNGSDETAILS', 'BUCHUNGSTAG', 'GETEILT','IMPORT_DATUM', 'NOTIZ', 'ORDNUNGSNUMMER', 'SALDO', 'SEARCH_STRING', 'TEILBUCHUNG_REST','UMSATZART', 'UMSATZ_IOB', 'UMSATZ_TITEL', 'WERTSTELLUNG', 'CATEGORIZATION_MODE','BANKKONTAKT_ID','ORIGINALBUCHUNG_ID', 'TEILBUCHUNG_ID', 'KATEGORIE_ID', 'KONTO_ID','WK_BUCHUNG_ID','RECURRING_TX_RULE_ID', 'EVENT_ID', 'SAVING_TARGET_ID', 'IMPORT_LOGIN_COUNT','IS_NEW') VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            , new Object[]{id, betrag, buchungsdetails, buchungstag != null ? buchungstag.getTime() : null, geteilt != null ? geteilt ? 1 : 0 : null, importDatum != null ? importDatum.getTime() : null, notiz, ordnungsnummer, saldo, searchString, teilbuchungRest != null ? teilbuchungRest ? 1 : 0 : null, umsatzart, umsatzIob, umsatzTitel, wertstellung != null ? wertstellung.getTime() : null, categorizationMode, bankkontaktId, originalbuchungId, teilbuchungId, kategorieId, kontoId, wkBuchungId, recurringTxRuleId, eventId, savingTargetId, importLoginCount, isNew != null ? isNew ? 1 : 0 : null});
    }

    /**
     * Adds IS_RETURNABLE_DIRECT_DEBIT and UNIQUE_ID after CATEGORIZATION_MODE, matching the
     * version 11 and 12 layout. isReturnableDirectDebit is bound as a Boolean object, while
     * geteilt, teilbuchungRest and isNew are converted to 1, 0 or NULL, so only the latter are
     * encoded by this method itself.
     */
    public static void addUmsatzV12(SQLiteDatabase db, Long id, Double betrag, String buchungsdetails, Date buchungstag, Boolean geteilt, Date importDatum, String notiz, Double ordnungsnummer, Double saldo, String searchString, Boolean teilbuchungRest, String umsatzart, Boolean umsatzIob, String umsatzTitel, Date wertstellung, Integer categorizationMode, Boolean isReturnableDirectDebit, String uniqueId, Long bankkontaktId, Long originalbuchungId, Long teilbuchungId, Long kategorieId, Long kontoId, Long wkBuchungId, Long recurringTxRuleId, Long eventId, Long savingTargetId, Integer importLoginCount, Boolean isNew) {
        db.execSQL("INSERT INTO UMSATZ('_id', 'BETRAG', 'BUCHUNGSDETAILS', 'BUCHUNGSTAG', 'GETEILT','IMPORT_DATUM', 'NOTIZ', 'ORDNUNGSNUMMER', 'SALDO', 'SEARCH_STRING', 'TEILBUCHUNG_REST','UMSATZART', 'UMSATZ_IOB', 'UMSATZ_TITEL', 'WERTSTELLUNG', 'CATEGORIZATION_MODE', 'IS_RETURNABLE_DIRECT_DEBIT', 'UNIQUE_ID', 'BANKKONTAKT_ID','ORIGINALBUCHUNG_ID', 'TEILBUCHUNG_ID', 'KATEGORIE_ID', 'KONTO_ID','WK_BUCHUNG_ID','RECURRING_TX_RULE_ID', 'EVENT_ID', 'SAVING_TARGET_ID', 'IMPORT_LOGIN_COUNT','IS_NEW') VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            , new Object[]{id, betrag, buchungsdetails, buchungstag != null ? buchungstag.getTime() : null, geteilt != null ? geteilt ? 1 : 0 : null, importDatum != null ? importDatum.getTime() : null, notiz, ordnungsnummer, saldo, searchString, teilbuchungRest != null ? teilbuchungRest ? 1 : 0 : null, umsatzart, umsatzIob, umsatzTitel, wertstellung != null ? wertstellung.getTime() : null, categorizationMode, isReturnableDirectDebit, uniqueId, bankkontaktId, originalbuchungId, teilbuchungId, kategorieId, kontoId, wkBuchungId, recurringTxRuleId, eventId, savingTargetId, importLoginCount, isNew != null ? isNew ? 1 : 0 : null});
    }

    /**
     * Drops the geteilt parameter and the GETEILT column, matching the version 13 to 17 layout,
     * which no longer has that column. Every other value is converted exactly as in the V12
     * inserter, including the three-state handling of teilbuchungRest and isNew.
     */
    public static void addUmsatzV13(SQLiteDatabase db, Long id, Double betrag, String buchungsdetails, Date buchungstag, Date importDatum, String notiz, Double ordnungsnummer, Double saldo, String searchString, Boolean teilbuchungRest, String umsatzart, Boolean umsatzIob, String umsatzTitel, Date wertstellung, Integer categorizationMode, Boolean isReturnableDirectDebit, String uniqueId, Long bankkontaktId, Long originalbuchungId, Long teilbuchungId, Long kategorieId, Long kontoId, Long wkBuchungId, Long recurringTxRuleId, Long eventId, Long savingTargetId, Integer importLoginCount, Boolean isNew) {
        db.execSQL("INSERT INTO UMSATZ('_id', 'BETRAG', 'BUCHUNGSDETAILS', 'BUCHUNGSTAG','IMPORT_DATUM', 'NOTIZ', 'ORDNUNGSNUMMER', 'SALDO', 'SEARCH_STRING', 'TEILBUCHUNG_REST','UMSATZART', 'UMSATZ_IOB', 'UMSATZ_TITEL', 'WERTSTELLUNG', 'CATEGORIZATION_MODE', 'IS_RETURNABLE_DIRECT_DEBIT', 'UNIQUE_ID', 'BANKKONTAKT_ID','ORIGINALBUCHUNG_ID', 'TEILBUCHUNG_ID', 'KATEGORIE_ID', 'KONTO_ID','WK_BUCHUNG_ID','RECURRING_TX_RULE_ID', 'EVENT_ID', 'SAVING_TARGET_ID', 'IMPORT_LOGIN_COUNT','IS_NEW') VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            , new Object[]{id, betrag, buchungsdetails, buchungstag != null ? buchungstag.getTime() : null, importDatum != null ? importDatum.getTime() : null, notiz, ordnungsnummer, saldo, searchString, teilbuchungRest == null ? null : teilbuchungRest ? 1 : 0, umsatzart, umsatzIob, umsatzTitel, wertstellung != null ? wertstellung.getTime() : null, categorizationMode, isReturnableDirectDebit, uniqueId, bankkontaktId, originalbuchungId, teilbuchungId, kategorieId, kontoId, wkBuchungId, recurringTxRuleId, eventId, savingTargetId, importLoginCount, isNew != null ? isNew ? 1 : 0 : null});
    }

    /**
     * Adds OBJECT_ID, which is UNIQUE in the version 18 and later layout, so a repeated non-null
     * objectId makes execSQL throw. TEILBUCHUNG_REST is the result of ObjectUtils2.valueOrDefault
     * unboxed into 1 or 0, so that column never receives NULL from this method, unlike every
     * earlier UMSATZ inserter, which stores NULL for a null teilbuchungRest.
     */
    public static void addUmsatzV18(SQLiteDatabase db, Long id, Double betrag, String buchungsdetails, Date buchungstag, Date importDatum, String notiz, Double ordnungsnummer, Double saldo, String searchString, Boolean teilbuchungRest, String umsatzart, Boolean umsatzIob, String umsatzTitel, Date wertstellung, Integer categorizationMode, Boolean isReturnableDirectDebit, String uniqueId, Long bankkontaktId, Long originalbuchungId, Long teilbuchungId, Long kategorieId, Long kontoId, Long wkBuchungId, Long recurringTxRuleId, Long eventId, Long savingTargetId, Integer importLoginCount, Boolean isNew, String objectId) {
        db.execSQL("INSERT INTO UMSATZ('_id','BETRAG','BUCHUNGSDETAILS','BUCHUNGSTAG','IMPORT_DATUM','NOTIZ','ORDNUNGSNUMMER','SALDO','SEARCH_STRING','TEILBUCHUNG_REST','UMSATZART','UMSATZ_IOB','UMSATZ_TITEL','WERTSTELLUNG','CATEGORIZATION_MODE','IS_RETURNABLE_DIRECT_DEBIT','UNIQUE_ID','BANKKONTAKT_ID','ORIGINALBUCHUNG_ID','TEILBUCHUNG_ID','KATEGORIE_ID','KONTO_ID','WK_BUCHUNG_ID','RECURRING_TX_RULE_ID','EVENT_ID','SAVING_TARGET_ID','IMPORT_LOGIN_COUNT','IS_NEW','OBJECT_ID') VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            , new Object[]{id, betrag, buchungsdetails, buchungstag != null ? buchungstag.getTime() : null, importDatum != null ? importDatum.getTime() : null, notiz, ordnungsnummer, saldo, searchString, ObjectUtils2.valueOrDefault(teilbuchungRest, false) ? 1 : 0, umsatzart, umsatzIob, umsatzTitel, wertstellung != null ? wertstellung.getTime() : null, categorizationMode, isReturnableDirectDebit, uniqueId, bankkontaktId, originalbuchungId, teilbuchungId, kategorieId, kontoId, wkBuchungId, recurringTxRuleId, eventId, savingTargetId, importLoginCount, isNew != null ? isNew ? 1 : 0 : null, objectId});
    }

    /**
     * Inserts a WK_BUCHUNG row in the only layout the table builder here produces, the one for
     * versions 1 to 4. buchungstag becomes epoch milliseconds or NULL, and IS_AKTIV,
     * USED_REGEX_OR_LINK and IS_SYSTEM_REGEL each keep three states. The return value is the new
     * row id, or -1 when insert fails.
     */
    public static long addWkBuchungV1t5(SQLiteDatabase db, Long id, Double betrag, Integer buchungsperiode, Date buchungstag, Integer prognose, String gegenseite, Boolean isAktiv, String name, String regex, String regexKlartext, Integer sortOrder, Boolean usedRegexOrLink, Boolean isSystemRegel, Long kategorieId) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("BETRAG", betrag);
        cv.put("BUCHUNGSPERIODE", buchungsperiode);
        cv.put("BUCHUNGSTAG", buchungstag != null ? buchungstag.getTime() : null);
        cv.put("PROGNOSE", prognose);
        cv.put("GEGENSEITE", gegenseite);
        cv.put("IS_AKTIV", isAktiv == null ? null : isAktiv ? 1 : 0);
        cv.put("NAME", name);
        cv.put("REGEX", regex);
        cv.put("REGEX_KLARTEXT", regexKlartext);
        cv.put("SORT_ORDER", sortOrder);
        cv.put("USED_REGEX_OR_LINK", usedRegexOrLink == null ? null : usedRegexOrLink ? 1 : 0);
        cv.put("IS_SYSTEM_REGEL", isSystemRegel == null ? null : (isSystemRegel ? 1 : 0));
        cv.put("KATEGORIE_ID", kategorieId);
        return db.insert("WK_BUCHUNG", null, cv);
    }


    /**
     * Returns the CREATE TABLE statement of the table with the given name as it was at the given schema version.
     *
     * @param version the schema version
     * @param tableName the table name to build the CREATE TABLE string for
     * @return the creation query, null if the table does not exist in that version, or an empty string for an unknown table
     */
    public static String getCreateStatement(int version, String tableName) {
        // tableName must not be null, because equals is called on it, and the comparison is
        // case-sensitive, so a name such as "umsatz" matches no branch and yields the empty
        // string.
        if(tableName.equals("BANKKONTAKT")) {
            return getBankkontaktCreateStatement(version);
        }
        if(tableName.equals("UMSATZ")) {
            return getUmsatzCreateStatement(version);
        }
        if(tableName.equals("KATEGORIE")) {
            return getKategorieCreateStatement(version);
        }
        // The name BUDGET_LIMIT is mapped to a builder whose statement for versions 1 to 3 creates
        // a table called BUDGET, so the table name inside the returned SQL can differ from the
        // name asked for.
        if(tableName.equals("BUDGET_LIMIT")) {
            return getBudgetLimitCreateStatement(version);
        }
        if(tableName.equals("FAMESSAGE")) {
            return getFAMessageCreateStatement(version);
        }
        if(tableName.equals("MTAN")) {
            return getMTanCreateStatement(version);
        }
        if(tableName.equals("BEST_SIGN")) {
            return getBestSignCreateStatement(version);
        }
        if(tableName.equals("KONTO")) {
            return getKontoCreateStatement(version);
        }
        if(tableName.equals("SAVING_TARGET")) {
            return getSavingTargetCreateStatement(version);
        }
        if(tableName.equals("SAVING_TARGET_TRANSACTION")) {
            return getSavingTargetTransactionCreateStatement(version);
        }
        if(tableName.equals("SAVING_TARGET_TRANSACTION_COPY")) {
            return getSavingTargetTransactionCopyCreateStatement(version);
        }
        if(tableName.equals("KONTO_RELATION")) {
            return getKontoRelationCreateStatement(version);
        }
        if(tableName.equals("EVENT")) {
            return getEventCreateStatement(version);
        }
        if(tableName.equals("FILTER")) {
            return getFilterCreateStatement(version);
        }
        if(tableName.equals("RECURRING_TX_RULE")) {
            return getRecurringTxRuleCreateStatement(version);
        }
        if(tableName.equals("RECURRING_TX_RULE_PROPOSAL")) {
            return getRecurringTxRuleProposalCreateStatement(version);
        }
        if(tableName.equals("REFERENCE_ACCOUNT")) {
            return getReferenceAccountCreateStatement(version);
        }
        if(tableName.equals("THIRD_PARTY_ACCOUNT")) {
            return getThirdPartyAccountCreateStatement(version);
        }
        if(tableName.equals("THIRD_PARTY_DATA")) {
            return getThirdPartyDataCreateStatement(version);
        }
        if(tableName.equals("SYNC_EVENT")) {
            return getSyncEventCreateStatement(version);
        }
        if(tableName.equals("THIRD_PARTY_ACCOUNT_SYNC_CACHE")) {
            return getThirdPartyAccountSyncCacheCreateStatement(version);
        }
        if(tableName.equals("VOUCHER_PURCHASE")) {
            return getVoucherPurchaseCreateStatement(version);
        }
        if(tableName.equals("SECURITIES_TRANSACTION")) {
            return getSecuritiesTransactionCreateStatement(version);
        }
        if(tableName.equals("SECURITIES_POSITION")) {
            return getSecuritiesPositionCreateStatement(version);
        }
        if(tableName.equals("SECURITIES_ACCOUNT")) {
            return getSecuritiesAccountCreateStatement(version);
        }
        if(tableName.equals("KEY_VALUE")) {
            return getKeyValueCreateStatement(version);
        }
        if(tableName.equals("MOBILE_CHARGING")) {
            return getMobileChargingCreateStatement(version);
        }
        // Any name without a branch gets the empty string, which lets a caller tell an unknown
        // name apart from a known table that is absent at that version, which returns null.
        // WK_BUCHUNG, SAVING_TARGET_HISTORY, SAVING_TARGET_IMAGE and PAYMENT_HISTORY have builders
        // in this class but no branch here, so they also end up with the empty string.
        return "";
    }

    /**
     * Creates all tables existing at the given schema version.
     *
     * @param db target database
     * @param version schema version to be created
     */
    public static void createTablesForVersion(SQLiteDatabase db, int version) {
        // TextUtils.isEmpty is true for both null and the empty string, so each table whose
        // builder returns null for this version is simply skipped. For version 5, the statements
        // run for BANKKONTAKT with FLAGS, UMSATZ, KATEGORIE, BUDGET_LIMIT, FAMESSAGE, BEST_SIGN,
        // KONTO, SAVING_TARGET_HISTORY, SAVING_TARGET_IMAGE, SAVING_TARGET, KONTO_RELATION, EVENT,
        // FILTER, RECURRING_TX_RULE and RECURRING_TX_RULE_PROPOSAL; all others return null.
        // Because every statement says IF NOT EXISTS, calling this twice is harmless, but an
        // existing table keeps its old columns even when this version's layout differs.
        String createSQL;

        createSQL = getBankkontaktCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getUmsatzCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getKategorieCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getBudgetLimitCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getFAMessageCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        // The MTAN builder only returns a statement from version 201930 upward, so for any smaller
        // version this step creates nothing.
        createSQL = getMTanCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getBestSignCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getKontoCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        // These two builders return statements only for versions 1 to 6, so from version 7 on
        // neither table is created here. None of the statements declares REFERENCES, so the order
        // in which tables are created enforces no link between them.
        createSQL = getSavingTargetHistoryCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getSavingTargetImageCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getSavingTargetCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getSavingTargetTransactionCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getSavingTargetTransactionCopyCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getKontoRelationCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getEventCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getFilterCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getRecurringTxRuleCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getRecurringTxRuleProposalCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getReferenceAccountCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        // SYNC_EVENT and THIRD_PARTY_ACCOUNT_SYNC_CACHE appear only from version 18, so the two
        // steps below do nothing for versions 1 to 17.
        createSQL = getSyncEventCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getThirdPartyAccountSyncCacheCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        // WK_BUCHUNG exists only for versions 1 to 4; from version 5 its builder returns null and
        // the step is skipped.
        createSQL = getWkBuchungCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getThirdPartyAccountCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getThirdPartyDataCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        // VOUCHER_PURCHASE needs version 22 or higher, and the three securities tables below need
        // 321 or higher, so version 22 creates the voucher table but none of the securities
        // tables.
        createSQL = getVoucherPurchaseCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getSecuritiesTransactionCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getSecuritiesPositionCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getSecuritiesAccountCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        // KEY_VALUE and MOBILE_CHARGING start at 201930 and 202020 respectively, so a version
        // between those two, such as 202000, creates KEY_VALUE but not MOBILE_CHARGING.
        createSQL = getKeyValueCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
        createSQL = getMobileChargingCreateStatement(version);
        if (!TextUtils.isEmpty(createSQL)) {
            db.execSQL(createSQL);
        }
    }

    /**
     * Returns null below version 1 and otherwise picks one of three layouts: versions 1 to 4
     * without FLAGS, 5 to 17 with FLAGS, and every higher version with FLAGS plus OBJECT_ID. For
     * example, version 14 falls into the 5 to 17 group and gets FLAGS but no OBJECT_ID. Any
     * version above 17 reaches the default branch, including very large ones.
     */
    public static String getBankkontaktCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
                return "CREATE TABLE IF NOT EXISTS 'BANKKONTAKT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BETRAG' TEXT,'BIC' TEXT,'BLZ' TEXT,'IBAN' TEXT,'KONTONUMMER' TEXT,'NAME' TEXT,'VERWENDUNGSZWECK' TEXT,'VORLAGENNAME' TEXT)";
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // BETRAG stays declared as TEXT in all three layouts, so amounts are held in this
                // table as text.
                return "CREATE TABLE IF NOT EXISTS 'BANKKONTAKT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BETRAG' TEXT,'BIC' TEXT,'BLZ' TEXT,'IBAN' TEXT,'KONTONUMMER' TEXT,'NAME' TEXT,'VERWENDUNGSZWECK' TEXT,'VORLAGENNAME' TEXT,'FLAGS' INTEGER);";
            default:
                // OBJECT_ID is UNIQUE, so no two contacts may share a non-null object id, while
                // any number may leave it NULL.
                return "CREATE TABLE IF NOT EXISTS 'BANKKONTAKT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BETRAG' TEXT,'BIC' TEXT,'BLZ' TEXT,'IBAN' TEXT,'KONTONUMMER' TEXT,'NAME' TEXT,'VERWENDUNGSZWECK' TEXT,'VORLAGENNAME' TEXT,'FLAGS' INTEGER,'OBJECT_ID' TEXT UNIQUE );";
        }
    }

    /**
     * Three layouts: versions 1 to 5 without IDENTIFIER, 6 to 13 with IDENTIFIER, and 14 onward
     * adding LAST_USED_DATE, which is INTEGER like the other date columns. Version 0 or a negative
     * version returns null.
     */
    public static String getBestSignCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return "CREATE TABLE IF NOT EXISTS 'BEST_SIGN' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'NAME' TEXT,'STATUS' TEXT,'KONTO_ID' INTEGER);";
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return "CREATE TABLE IF NOT EXISTS 'BEST_SIGN' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'NAME' TEXT,'STATUS' TEXT,'KONTO_ID' INTEGER,'IDENTIFIER' TEXT);";
            default:
                return "CREATE TABLE IF NOT EXISTS 'BEST_SIGN' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'NAME' TEXT,'STATUS' TEXT,'KONTO_ID' INTEGER,'IDENTIFIER' TEXT,'LAST_USED_DATE' INTEGER);";
        }
    }

    /**
     * Versions 1 to 3 produce a table named BUDGET with its own columns, every later version a
     * table named BUDGET_LIMIT. Since IF NOT EXISTS checks the name in the statement, running the
     * later statement on a database that holds BUDGET creates BUDGET_LIMIT alongside it rather
     * than replacing it.
     */
    public static String getBudgetLimitCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
                return "CREATE TABLE IF NOT EXISTS 'BUDGET' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'ALARM' INTEGER,'ART' INTEGER,'CREATED_AT' INTEGER,'LIMIT' REAL,'NAME' TEXT,'SORT_ORDER' INTEGER,'ZEITINTERVALL' INTEGER);";
            default:
                return "CREATE TABLE IF NOT EXISTS 'BUDGET_LIMIT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'VALUE' REAL,'CALCULATED_ON' INTEGER,'TYPE' INTEGER,'EXTERNAL_ID' INTEGER);";
        }
    }

    /**
     * One layout for every version from 4 upward; below 4 the table does not exist and null is
     * returned.
     */
    public static String getEventCreateStatement(int version) {
        if(version < 4) {
            return null;
        } else {
            return "CREATE TABLE IF NOT EXISTS 'EVENT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'ICON' INTEGER,'NAME' TEXT,'START' INTEGER,'END' INTEGER);";
        }
    }

    /**
     * Four layouts: up to version 3 the budget link column is budgetId; version 4 renames it to
     * budgetLimitId; versions 5 and 6 replace wkBuchungId with RECURRING_TX_RULE_ID; version 7
     * onward uses KONTO_ID and SAVING_TARGET_ID and has no budget or wkBuchungId column. The
     * inserters addFAMessageV4 and addFAMessageV6 name columns from the version 4 and the version
     * 5 to 6 layouts respectively.
     */
    public static String getFAMessageCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
                return "CREATE TABLE IF NOT EXISTS 'FAMESSAGE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'DATUM' INTEGER,'IS_VISIBLE' INTEGER,'TEXT' TEXT,'TITEL' TEXT,'TYP' INTEGER,'ZUSTAND' INTEGER,'kontoId' INTEGER,'budgetId' INTEGER,'wkBuchungId' INTEGER,'savingTargetId' INTEGER);";
            case 4:
                return "CREATE TABLE IF NOT EXISTS 'FAMESSAGE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'DATUM' INTEGER,'IS_VISIBLE' INTEGER,'TEXT' TEXT,'TITEL' TEXT,'TYP' INTEGER,'ZUSTAND' INTEGER,'kontoId' INTEGER,'budgetLimitId' INTEGER,'wkBuchungId' INTEGER,'savingTargetId' INTEGER);";
            case 5:
            case 6:
                return "CREATE TABLE IF NOT EXISTS 'FAMESSAGE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'DATUM' INTEGER,'IS_VISIBLE' INTEGER,'TEXT' TEXT,'TITEL' TEXT,'TYP' INTEGER,'ZUSTAND' INTEGER,'RECURRING_TX_RULE_ID' INTEGER,'kontoId' INTEGER,'budgetLimitId' INTEGER,'savingTargetId' INTEGER);";
            default:
                return "CREATE TABLE IF NOT EXISTS 'FAMESSAGE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'DATUM' INTEGER,'IS_VISIBLE' INTEGER,'TEXT' TEXT,'TITEL' TEXT,'TYP' INTEGER,'ZUSTAND' INTEGER,'RECURRING_TX_RULE_ID' INTEGER,'KONTO_ID' INTEGER,'SAVING_TARGET_ID' INTEGER);";
        }
    }

    /**
     * Returns null for every version below 5, through the guard for 0 and less and through the
     * explicit cases 1 to 4; from version 5 on the single FILTER layout is returned.
     */
    public static String getFilterCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
                return null;
            default:
                return "CREATE TABLE IF NOT EXISTS 'FILTER' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'AMOUNT_MIN' REAL,'AMOUNT_MAX' REAL,'SEARCH_TOKENS' TEXT,'SEARCH_TOKEN_TYPE' INTEGER,'ACCOUNT_ID' INTEGER,'BANK_CONTACT_IBAN' TEXT);";
        }
    }

    /**
     * Versions 1 to 3 have FARBE, UNTER_KATEGORIE_ID and BUDGET_ID; versions 4 to 17 replace FARBE
     * with ICON, drop the other two and add SYSTEM_CATEGORY; version 18 onward adds OBJECT_ID TEXT
     * UNIQUE. addKategorieV4 and addKategorieV18 write the second and third layouts.
     */
    public static String getKategorieCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
                return "CREATE TABLE IF NOT EXISTS 'KATEGORIE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'FARBE' INTEGER,'NAME' TEXT,'SORT_ORDER' INTEGER,'OBER_KATEGORIE_ID' INTEGER,'UNTER_KATEGORIE_ID' INTEGER,'BUDGET_ID' INTEGER);";
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return "CREATE TABLE IF NOT EXISTS 'KATEGORIE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'ICON' INTEGER,'NAME' TEXT,'SORT_ORDER' INTEGER,'SYSTEM_CATEGORY' INTEGER,'OBER_KATEGORIE_ID' INTEGER);";
            default:
                return "CREATE TABLE IF NOT EXISTS 'KATEGORIE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'ICON' INTEGER,'NAME' TEXT,'SORT_ORDER' INTEGER,'SYSTEM_CATEGORY' INTEGER,'OBER_KATEGORIE_ID' INTEGER,'OBJECT_ID' TEXT UNIQUE );";
        }
    }

    /**
     * Returns a statement only from version 201930 upward. KEY is the primary key and declared NOT
     * NULL UNIQUE, so a second plain insert with an existing key fails and a NULL key is rejected.
     */
    public static String getKeyValueCreateStatement(int version) {
        if(version < 201930) {
            return null;
        } else {
            return "CREATE TABLE IF NOT EXISTS 'KEY_VALUE' ('KEY' TEXT PRIMARY KEY NOT NULL UNIQUE ,'VALUE' TEXT);";
        }
    }

    /**
     * KONTO has six layouts. Versions 1 to 3 use ORDER; 4 to 6 rename it to SORT_ORDER and add
     * BIC; 7 adds the two saving-target flags; 8 to 10 drop HBCI_ACCESS_ENABLED and
     * IS_UMBUCHUNGSKONTO and add IS_WRITABLE; 11 and 12 add PRODUCT_TYPE, CREDIT_LIMIT and
     * TOTAL_RESERVED_EXPENSES; 13 and 14 add PAYMENT_NAME; 15 to 17 add ACCOUNT_ID and
     * THIRD_PARTY_ACCOUNT_ID; 18 to 20 add OBJECT_ID; anything higher adds IS_VIRTUALIZABLE, COLOR
     * and CATEGORY. Version 9, for example, gets the 8 to 10 statement.
     */
    public static String getKontoCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
                return "CREATE TABLE IF NOT EXISTS 'KONTO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BLZ' TEXT,'IBAN_NUMBER' TEXT,'HBCI_ACCESS_ENABLED' INTEGER,'ICON_NAME' TEXT,'IS_AKTIV' INTEGER,'IS_LOGIN_KONTO' INTEGER,'IS_UMBUCHUNGSKONTO' INTEGER,'IS_USERNAME' INTEGER,'KONTOINHABER' TEXT,'KONTO_NR' TEXT,'KONTOTYP' TEXT,'KREDITKARTEN_KONTO_NR' TEXT,'LETZTE_AKTUALISIERUNG' INTEGER,'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER,'MAX_TAGE_UMSAETZE' INTEGER,'NAME' TEXT,'SALDO' REAL,'SALDO_KKK' REAL,'STATUS' TEXT,'ORDER' INTEGER,'UEB_LIMIT_DAUERAUFTRAG' REAL,'UEB_LIMIT_UEBERWEISUNG' REAL,'UEB_SICHERHEITSVERFAHREN' TEXT);";
            case 4:
            case 5:
            case 6:
                return "CREATE TABLE IF NOT EXISTS 'KONTO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BLZ' TEXT,'IBAN_NUMBER' TEXT,'HBCI_ACCESS_ENABLED' INTEGER,'ICON_NAME' TEXT,'IS_AKTIV' INTEGER,'IS_LOGIN_KONTO' INTEGER,'IS_UMBUCHUNGSKONTO' INTEGER,'IS_USERNAME' INTEGER,'KONTOINHABER' TEXT,'KONTO_NR' TEXT,'KONTOTYP' TEXT,'KREDITKARTEN_KONTO_NR' TEXT,'LETZTE_AKTUALISIERUNG' INTEGER,'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER,'MAX_TAGE_UMSAETZE' INTEGER,'NAME' TEXT,'SALDO' REAL,'SALDO_KKK' REAL,'STATUS' TEXT,'SORT_ORDER' INTEGER,'UEB_LIMIT_DAUERAUFTRAG' REAL,'UEB_LIMIT_UEBERWEISUNG' REAL,'UEB_SICHERHEITSVERFAHREN' TEXT,'BIC' TEXT);";
            case 7:
                return "CREATE TABLE IF NOT EXISTS 'KONTO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BLZ' TEXT,'IBAN_NUMBER' TEXT,'HBCI_ACCESS_ENABLED' INTEGER,'ICON_NAME' TEXT,'IS_AKTIV' INTEGER,'IS_LOGIN_KONTO' INTEGER,'IS_UMBUCHUNGSKONTO' INTEGER,'IS_USERNAME' INTEGER,'KONTOINHABER' TEXT,'KONTO_NR' TEXT,'KONTOTYP' TEXT,'KREDITKARTEN_KONTO_NR' TEXT,'LETZTE_AKTUALISIERUNG' INTEGER,'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER,'MAX_TAGE_UMSAETZE' INTEGER,'NAME' TEXT,'SALDO' REAL,'SALDO_KKK' REAL,'STATUS' TEXT,'SORT_ORDER' INTEGER,'UEB_LIMIT_DAUERAUFTRAG' REAL,'UEB_LIMIT_UEBERWEISUNG' REAL,'UEB_SICHERHEITSVERFAHREN' TEXT,'BIC' TEXT,'SUPPORTS_SAVING_TARGETS' INTEGER,'IS_ACTIVE_SAVING_ACCOUNT' INTEGER);";
            case 8:
            case 9:
            case 10:
                return "CREATE TABLE IF NOT EXISTS 'KONTO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BLZ' TEXT,'IBAN_NUMBER' TEXT,'ICON_NAME' TEXT,'IS_AKTIV' INTEGER,'IS_LOGIN_KONTO' INTEGER,'IS_USERNAME' INTEGER,'KONTOINHABER' TEXT,'KONTO_NR' TEXT,'KONTOTYP' TEXT,'KREDITKARTEN_KONTO_NR' TEXT,'LETZTE_AKTUALISIERUNG' INTEGER,'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER,'MAX_TAGE_UMSAETZE' INTEGER,'NAME' TEXT,'SALDO' REAL,'SALDO_KKK' REAL,'STATUS' TEXT,'SORT_ORDER' INTEGER,'UEB_LIMIT_DAUERAUFTRAG' REAL,'UEB_LIMIT_UEBERWEISUNG' REAL,'UEB_SICHERHEITSVERFAHREN' TEXT,'BIC' TEXT,'SUPPORTS_SAVING_TARGETS' INTEGER,'IS_ACTIVE_SAVING_ACCOUNT' INTEGER,'IS_WRITABLE' INTEGER);";
            case 11:
            case 12:
                return "CREATE TABLE IF NOT EXISTS 'KONTO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BLZ' TEXT,'IBAN_NUMBER' TEXT,'ICON_NAME' TEXT,'PRODUCT_TYPE' TEXT,'IS_AKTIV' INTEGER,'IS_LOGIN_KONTO' INTEGER,'IS_USERNAME' INTEGER,'KONTOINHABER' TEXT,'KONTO_NR' TEXT,'KONTOTYP' TEXT,'KREDITKARTEN_KONTO_NR' TEXT,'LETZTE_AKTUALISIERUNG' INTEGER,'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER,'MAX_TAGE_UMSAETZE' INTEGER,'NAME' TEXT,'SALDO' REAL,'SALDO_KKK' REAL,'STATUS' TEXT,'SORT_ORDER' INTEGER,'UEB_LIMIT_DAUERAUFTRAG' REAL,'UEB_LIMIT_UEBERWEISUNG' REAL,'UEB_SICHERHEITSVERFAHREN' TEXT,'BIC' TEXT,'SUPPORTS_SAVING_TARGETS' INTEGER,'IS_ACTIVE_SAVING_ACCOUNT' INTEGER,'IS_WRITABLE' INTEGER,'CREDIT_LIMIT' REAL,'TOTAL_RESERVED_EXPENSES' REAL);";
            case 13:
            case 14:
                return "CREATE TABLE IF NOT EXISTS 'KONTO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BLZ' TEXT,'IBAN_NUMBER' TEXT,'ICON_NAME' TEXT,'PRODUCT_TYPE' TEXT,'IS_AKTIV' INTEGER,'IS_LOGIN_KONTO' INTEGER,'IS_USERNAME' INTEGER,'KONTOINHABER' TEXT,'KONTO_NR' TEXT,'KONTOTYP' TEXT,'KREDITKARTEN_KONTO_NR' TEXT,'LETZTE_AKTUALISIERUNG' INTEGER,'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER,'MAX_TAGE_UMSAETZE' INTEGER,'NAME' TEXT,'SALDO' REAL,'SALDO_KKK' REAL,'STATUS' TEXT,'SORT_ORDER' INTEGER,'UEB_LIMIT_DAUERAUFTRAG' REAL,'UEB_LIMIT_UEBERWEISUNG' REAL,'UEB_SICHERHEITSVERFAHREN' TEXT,'BIC' TEXT,'SUPPORTS_SAVING_TARGETS' INTEGER,'IS_ACTIVE_SAVING_ACCOUNT' INTEGER,'IS_WRITABLE' INTEGER,'CREDIT_LIMIT' REAL,'TOTAL_RESERVED_EXPENSES' REAL,'PAYMENT_NAME' TEXT);";
            case 15:
            case 16:
            case 17:
                return "CREATE TABLE IF NOT EXISTS 'KONTO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BLZ' TEXT,'IBAN_NUMBER' TEXT,'ICON_NAME' TEXT,'PRODUCT_TYPE' TEXT,'IS_AKTIV' INTEGER,'IS_LOGIN_KONTO' INTEGER,'IS_USERNAME' INTEGER,'KONTOINHABER' TEXT,'KONTO_NR' TEXT,'KONTOTYP' TEXT,'KREDITKARTEN_KONTO_NR' TEXT,'LETZTE_AKTUALISIERUNG' INTEGER,'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER,'MAX_TAGE_UMSAETZE' INTEGER,'NAME' TEXT,'SALDO' REAL,'SALDO_KKK' REAL,'STATUS' TEXT,'SORT_ORDER' INTEGER,'UEB_LIMIT_DAUERAUFTRAG' REAL,'UEB_LIMIT_UEBERWEISUNG' REAL,'UEB_SICHERHEITSVERFAHREN' TEXT,'BIC' TEXT,'SUPPORTS_SAVING_TARGETS' INTEGER,'IS_ACTIVE_SAVING_ACCOUNT' INTEGER,'IS_WRITABLE' INTEGER,'CREDIT_LIMIT' REAL,'TOTAL_RESERVED_EXPENSES' REAL,'PAYMENT_NAME' TEXT,'ACCOUNT_ID' TEXT,'THIRD_PARTY_ACCOUNT_ID' INTEGER);";
            case 18:
            case 19:
            case 20:
                return "CREATE TABLE IF NOT EXISTS 'KONTO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BLZ' TEXT,'IBAN_NUMBER' TEXT,'ICON_NAME' TEXT,'PRODUCT_TYPE' TEXT,'IS_AKTIV' INTEGER,'IS_LOGIN_KONTO' INTEGER,'IS_USERNAME' INTEGER,'KONTOINHABER' TEXT,'KONTO_NR' TEXT,'KONTOTYP' TEXT,'KREDITKARTEN_KONTO_NR' TEXT,'LETZTE_AKTUALISIERUNG' INTEGER,'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER,'MAX_TAGE_UMSAETZE' INTEGER,'NAME' TEXT,'SALDO' REAL,'SALDO_KKK' REAL,'STATUS' TEXT,'SORT_ORDER' INTEGER,'UEB_LIMIT_DAUERAUFTRAG' REAL,'UEB_LIMIT_UEBERWEISUNG' REAL,'UEB_SICHERHEITSVERFAHREN' TEXT,'BIC' TEXT,'SUPPORTS_SAVING_TARGETS' INTEGER,'IS_ACTIVE_SAVING_ACCOUNT' INTEGER,'IS_WRITABLE' INTEGER,'CREDIT_LIMIT' REAL,'TOTAL_RESERVED_EXPENSES' REAL,'PAYMENT_NAME' TEXT,'ACCOUNT_ID' TEXT,'THIRD_PARTY_ACCOUNT_ID' INTEGER,'OBJECT_ID' TEXT UNIQUE );";
            default:
                return "CREATE TABLE IF NOT EXISTS 'KONTO' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BANKNAME' TEXT,'BLZ' TEXT,'IBAN_NUMBER' TEXT,'ICON_NAME' TEXT,'PRODUCT_TYPE' TEXT,'IS_AKTIV' INTEGER,'IS_LOGIN_KONTO' INTEGER,'IS_USERNAME' INTEGER,'KONTOINHABER' TEXT,'KONTO_NR' TEXT,'KONTOTYP' TEXT,'KREDITKARTEN_KONTO_NR' TEXT,'LETZTE_AKTUALISIERUNG' INTEGER,'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER,'MAX_TAGE_UMSAETZE' INTEGER,'NAME' TEXT,'SALDO' REAL,'SALDO_KKK' REAL,'STATUS' TEXT,'SORT_ORDER' INTEGER,'UEB_LIMIT_DAUERAUFTRAG' REAL,'UEB_LIMIT_UEBERWEISUNG' REAL,'UEB_SICHERHEITSVERFAHREN' TEXT,'BIC' TEXT,'SUPPORTS_SAVING_TARGETS' INTEGER,'IS_ACTIVE_SAVING_ACCOUNT' INTEGER,'IS_WRITABLE' INTEGER,'CREDIT_LIMIT' REAL,'TOTAL_RESERVED_EXPENSES' REAL,'PAYMENT_NAME' TEXT,'ACCOUNT_ID' TEXT,'THIRD_PARTY_ACCOUNT_ID' INTEGER,'OBJECT_ID' TEXT UNIQUE,'IS_VIRTUALIZABLE' INTEGER,'COLOR' TEXT,'CATEGORY' TEXT);";
        }
    }

    /**
     * One layout for every version from 1 up. The table has no _id; the pair of PARENT_KONTO and
     * SUB_KONTO is UNIQUE with ON CONFLICT REPLACE, so inserting the pair 1 and 2 a second time
     * replaces the first row instead of failing, leaving a single row.
     */
    public static String getKontoRelationCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        return "CREATE TABLE IF NOT EXISTS 'KONTO_RELATION' ('PARENT_KONTO' INTEGER ,'SUB_KONTO' INTEGER ,UNIQUE (PARENT_KONTO, SUB_KONTO) ON CONFLICT REPLACE );";
    }

    /**
     * Exists only from version 201930 upward; for every smaller version this returns null.
     */
    public static String getMTanCreateStatement(int version) {
        if(version < 201930) {
            return null;
        } else {
            return "CREATE TABLE IF NOT EXISTS 'MTAN' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'NAME' TEXT,'STATUS' TEXT,'KONTO_ID' INTEGER,'IDENTIFIER' TEXT,'NUMMER' TEXT,'LAST_USED_DATE' INTEGER);";
        }
    }

    /**
     * Exists only from version 202020 upward; for every smaller version this returns null. AMOUNT
     * is REAL and DATE is INTEGER, as in the other tables here.
     */
    public static String getMobileChargingCreateStatement(int version) {
        if(version < 202020) {
            return null;
        } else {
            return "CREATE TABLE  IF NOT EXISTS 'MOBILE_CHARGING' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'TITLE' TEXT,'MOBILENUMBER' TEXT,'PROVIDER' TEXT,'AMOUNT' REAL,'DATE' INTEGER);";
        }
    }

    /**
     * Returns the PAYMENT_HISTORY statement for version 21 and above, and null for anything lower.
     */
    public static String getPaymentHistoryCreateStatement(int version) {
        if(version < 21) {
            return null;
        } else {
            return "CREATE TABLE IF NOT EXISTS 'PAYMENT_HISTORY' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'NAME' TEXT,'AMOUNT' REAL,'DATE' INTEGER,'IS_SUCCESS' INTEGER);";
        }
    }

    /**
     * Returns null below version 5. Versions 5 to 17 share one layout; version 18 onward adds
     * SORT_ORDER INTEGER NOT NULL UNIQUE and OBJECT_ID TEXT UNIQUE, so in that layout every rule
     * must carry a distinct, non-null sort order, while object ids may be NULL.
     */
    public static String getRecurringTxRuleCreateStatement(int version) {
        if(version < 5) {
            return null;
        }
        switch(version) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return "CREATE TABLE IF NOT EXISTS 'RECURRING_TX_RULE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'AMOUNT' REAL,'DATE_OF_FIRST_TRANSACTION' INTEGER,'NAME' TEXT,'PERIOD' INTEGER,'PROGNOSIS_TYPE' INTEGER,'IS_PROVIDED_BY_SYSTEM' INTEGER,'CATEGORY_ID' INTEGER,'FILTER_ID' INTEGER);";
            default:
                return "CREATE TABLE IF NOT EXISTS 'RECURRING_TX_RULE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'AMOUNT' REAL,'DATE_OF_FIRST_TRANSACTION' INTEGER,'NAME' TEXT,'PERIOD' INTEGER,'PROGNOSIS_TYPE' INTEGER,'IS_PROVIDED_BY_SYSTEM' INTEGER,'CATEGORY_ID' INTEGER,'FILTER_ID' INTEGER,'SORT_ORDER' INTEGER NOT NULL UNIQUE ,'OBJECT_ID' TEXT UNIQUE );";
        }
    }

    /**
     * Both the guard and the cases 1 to 4 return null, so the proposal table appears from version
     * 5 onward, the same version at which RECURRING_TX_RULE and FILTER start.
     */
    public static String getRecurringTxRuleProposalCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
                return null;
            default:
                return "CREATE TABLE IF NOT EXISTS 'RECURRING_TX_RULE_PROPOSAL' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'AMOUNT' REAL,'DATE_OF_FIRST_TRANSACTION' INTEGER,'NAME' TEXT,'PERIOD' INTEGER,'REJECTION_COUNT' INTEGER,'REJECTION_DATE' INTEGER,'CATEGORY_ID' INTEGER,'FILTER_ID' INTEGER);";
        }
    }

    /**
     * Returns null for every version up to 11, through the guard and the listed cases; from
     * version 12 on the single REFERENCE_ACCOUNT layout is returned.
     */
    public static String getReferenceAccountCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return null;
            default:
                return "CREATE TABLE IF NOT EXISTS 'REFERENCE_ACCOUNT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'ACCOUNT_NUMBER' TEXT,'NAME' TEXT,'IBAN' TEXT,'BIC' TEXT,'BANK_NAME' TEXT,'SOURCE_ACCOUNT_ID' INTEGER);";
        }
    }

    /**
     * Versions 1 to 7 use a layout with CREATED_AT, EXTRA_MONEY and SAVING_TARGET_IMAGE_ID;
     * version 8 switches to a different column set with dates, status and target fields; version 9
     * onward adds SHARE_PROGRESS_FEATURE_INTRODUCED to the version 8 columns.
     */
    public static String getSavingTargetCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return "CREATE TABLE IF NOT EXISTS 'SAVING_TARGET' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'CREATED_AT' INTEGER,'EXTRA_MONEY' REAL,'GOAL_AMOUNT' REAL,'NAME' TEXT,'SORT_ORDER' INTEGER,'SAVING_TARGET_IMAGE_ID' INTEGER);";
            case 8:
                return "CREATE TABLE IF NOT EXISTS 'SAVING_TARGET' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'CLOSE_DATE' INTEGER,'CREATE_DATE' INTEGER,'IMAGE' TEXT,'MONTHLY_RATE' REAL,'NAME' TEXT,'PREDEFINED_IMAGE_ID' INTEGER,'STATUS' INTEGER,'TARGET_AMOUNT' REAL,'TARGET_DATE' INTEGER,'TARGET_ID' TEXT,'STARTING_BALANCE_SAVING_TARGET_ID' INTEGER);";
            default:
                return "CREATE TABLE IF NOT EXISTS 'SAVING_TARGET' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'CLOSE_DATE' INTEGER,'CREATE_DATE' INTEGER,'IMAGE' TEXT,'MONTHLY_RATE' REAL,'NAME' TEXT,'PREDEFINED_IMAGE_ID' INTEGER,'STATUS' INTEGER,'TARGET_AMOUNT' REAL,'TARGET_DATE' INTEGER,'TARGET_ID' TEXT,'SHARE_PROGRESS_FEATURE_INTRODUCED' INTEGER,'STARTING_BALANCE_SAVING_TARGET_ID' INTEGER);";
        }
    }

    /**
     * Returns a statement only for versions 1 to 6 and null for version 7 and later, so this table
     * is not created at newer versions.
     */
    public static String getSavingTargetHistoryCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return "CREATE TABLE IF NOT EXISTS 'SAVING_TARGET_HISTORY' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'CREATED_AT' INTEGER,'MONTHLY_RATE' REAL,'MONTHS_DURATION' INTEGER,'SAVING_TARGET_ID' INTEGER);";
            default:
                return null;
        }
    }

    /**
     * Like the history table, this is created only for versions 1 to 6; version 7 and later return
     * null.
     */
    public static String getSavingTargetImageCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return "CREATE TABLE IF NOT EXISTS 'SAVING_TARGET_IMAGE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'IMAGE' BLOB);";
            default:
                return null;
        }
    }

    /**
     * Returns null up to version 6. Versions 7 to 16 share one layout, and version 17 onward adds
     * ACCOUNT_ICON between ACCOUNT_NAME and DETAILS.
     */
    public static String getSavingTargetTransactionCopyCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return null;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                return "CREATE TABLE IF NOT EXISTS 'SAVING_TARGET_TRANSACTION_COPY' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'DATE' INTEGER,'AMOUNT' REAL,'IS_SPLIT' INTEGER,'IS_RECURRING' INTEGER,'ACCOUNT_OWNER' TEXT,'ACCOUNT_NAME' TEXT,'DETAILS' TEXT,'NOTE' TEXT,'CATEGORY' TEXT,'CATEGORY_ICON' INTEGER,'EVENT' TEXT,'EVENT_ICON' INTEGER,'IBAN' TEXT,'SAVING_TARGET_ID' INTEGER);";
            default:
                return "CREATE TABLE IF NOT EXISTS 'SAVING_TARGET_TRANSACTION_COPY' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'DATE' INTEGER,'AMOUNT' REAL,'IS_SPLIT' INTEGER,'IS_RECURRING' INTEGER,'ACCOUNT_OWNER' TEXT,'ACCOUNT_NAME' TEXT,'ACCOUNT_ICON' TEXT,'DETAILS' TEXT,'NOTE' TEXT,'CATEGORY' TEXT,'CATEGORY_ICON' INTEGER,'EVENT' TEXT,'EVENT_ICON' INTEGER,'IBAN' TEXT,'SAVING_TARGET_ID' INTEGER);";
        }
    }

    /**
     * Returns null up to version 6 and one unchanged layout from version 7 onward.
     */
    public static String getSavingTargetTransactionCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return null;
            default:
                return "CREATE TABLE IF NOT EXISTS 'SAVING_TARGET_TRANSACTION' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'AMOUNT' REAL,'DATE' INTEGER,'OWNER_NAME' TEXT,'TYPE' INTEGER,'SAVING_TARGET_ID' INTEGER);";
        }
    }

    /**
     * This and the two securities builders below share the same threshold: a statement from
     * version 321 upward, null below it.
     */
    public static String getSecuritiesAccountCreateStatement(int version) {
        if(version < 321) {
            return null;
        } else {
            return "CREATE TABLE IF NOT EXISTS 'SECURITIES_ACCOUNT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'ACCOUNT_NUMBER' TEXT,'ACCOUNT_HOLDER' TEXT,'PAYMENT_NAME' TEXT,'PRODUCT_NAME' TEXT,'PRODUCT_TYPE' TEXT,'BLZ' TEXT,'IBAN' TEXT,'BIC' TEXT,'BANK_NAME' TEXT,'TRANSACTION_INTERVAL_SIZE' REAL,'ICON_NAME' TEXT,'LSW_TYPE' TEXT,'BALANCE' REAL,'TOTAL_RESERVED_EXPENSES' REAL,'CREDIT_LIMIT' REAL,'REFERENCE_ACCOUNTS' TEXT,'SUPPORTS_SAVING_TARGETS' INTEGER,'SUPPORTS_ANTICIPATIONS' INTEGER,'WRITABLE' INTEGER,'HAS_TRANSACTIONS' INTEGER);";
        }
    }

    /**
     * Returns null below version 321, otherwise the one SECURITIES_POSITION layout.
     */
    public static String getSecuritiesPositionCreateStatement(int version) {
        if(version < 321) {
            return null;
        } else {
            return "CREATE TABLE IF NOT EXISTS 'SECURITIES_POSITION' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'ACCOUNT_NUMBER' TEXT,'NAME' TEXT,'FULL_NAME' TEXT,'VALUE' REAL,'CURRENCY' TEXT,'CLASSIFICATION' TEXT,'PRODUCT_TYPE' TEXT,'WKN' TEXT,'ISIN' TEXT);";
        }
    }

    /**
     * Returns null below version 321, otherwise the one SECURITIES_TRANSACTION layout.
     */
    public static String getSecuritiesTransactionCreateStatement(int version) {
        if(version < 321) {
            return null;
        } else {
            return "CREATE TABLE IF NOT EXISTS 'SECURITIES_TRANSACTION' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'ACCOUNT_NUMBER' TEXT,'QUANTITY' INTEGER,'BOOKING_DATE' INTEGER,'DEPOT_SALES_POSITION_TYPE' TEXT,'EXEC_CURRENCY' TEXT,'EXEC_QUOTE' INTEGER,'ISIN' TEXT,'PRICE' REAL,'SHORT_DESCRIPTION' TEXT,'TRANSACTION_ID' TEXT);";
        }
    }

    /**
     * Returns null for every version up to 17 and one layout from 18 onward. OBJECT_ID and TYPE
     * are both NOT NULL, and their pair is UNIQUE with ON CONFLICT REPLACE, so a second event for
     * the same object and type replaces the first rather than adding a row.
     */
    public static String getSyncEventCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return null;
            default:
                return "CREATE TABLE IF NOT EXISTS 'SYNC_EVENT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'OBJECT' TEXT,'OBJECT_ID' TEXT NOT NULL,'TYPE' TEXT NOT NULL,UNIQUE (OBJECT_ID, TYPE) ON CONFLICT REPLACE);";
        }
    }

    /**
     * Returns null up to version 14; versions 15 to 17 share one layout, written by
     * addThirdPartyAccountV15, and version 18 onward adds OBJECT_ID TEXT UNIQUE, written by
     * addThirdPartyAccountV18.
     */
    public static String getThirdPartyAccountCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return null;
            case 15:
            case 16:
            case 17:
                return "CREATE TABLE IF NOT EXISTS 'THIRD_PARTY_ACCOUNT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'USER_ID' TEXT,'CUSTOMER_ID' TEXT,'BANK_NAME' TEXT,'BLZ_NUMBER' TEXT,'BIC_NUMBER' TEXT,'CREATED_AT' INTEGER,'USER_ID_HINT' TEXT,'CUSTOMER_ID_HINT' TEXT,'THIRD_PARTY_DATA_ID' INTEGER);";
            default:
                return "CREATE TABLE IF NOT EXISTS 'THIRD_PARTY_ACCOUNT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'USER_ID' TEXT,'CUSTOMER_ID' TEXT,'BANK_NAME' TEXT,'BLZ_NUMBER' TEXT,'BIC_NUMBER' TEXT,'CREATED_AT' INTEGER,'USER_ID_HINT' TEXT,'CUSTOMER_ID_HINT' TEXT,'THIRD_PARTY_DATA_ID' INTEGER,'OBJECT_ID' TEXT UNIQUE );";
        }
    }

    /**
     * Returns null for every version up to 17 and one layout from version 18 onward.
     */
    public static String getThirdPartyAccountSyncCacheCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return null;
            default:
                return "CREATE TABLE IF NOT EXISTS 'THIRD_PARTY_ACCOUNT_SYNC_CACHE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'USER_ID' TEXT,'CUSTOMER_ID' TEXT,'BLZ_NUMBER' TEXT,'SAVED_PASSWORD' TEXT);";
        }
    }

    /**
     * Returns null up to version 14 and one layout, a single ENCRYPTED_PIN column beside _id, from
     * version 15 onward.
     */
    public static String getThirdPartyDataCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return null;
            default:
                return "CREATE TABLE IF NOT EXISTS 'THIRD_PARTY_DATA' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'ENCRYPTED_PIN' TEXT);";
        }
    }

    /**
     * UMSATZ has seven layouts. Versions 1 to 3 are the base; 4 adds CATEGORIZATION_MODE and
     * EVENT_ID; 5 and 6 add RECURRING_TX_RULE_ID; 7 to 9 add SAVING_TARGET_ID; 10 adds
     * IMPORT_LOGIN_COUNT and IS_NEW; 11 and 12 add IS_RETURNABLE_DIRECT_DEBIT and UNIQUE_ID; 13 to
     * 17 drop GETEILT; 18 onward adds OBJECT_ID TEXT UNIQUE. Version 11, for example, gets the
     * statement with UNIQUE_ID and GETEILT, the layout written by addUmsatzV12.
     */
    public static String getUmsatzCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
                return "CREATE TABLE IF NOT EXISTS 'UMSATZ' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BETRAG' REAL,'BUCHUNGSDETAILS' TEXT,'BUCHUNGSTAG' INTEGER,'GETEILT' INTEGER,'IMPORT_DATUM' INTEGER,'NOTIZ' TEXT,'ORDNUNGSNUMMER' REAL,'SALDO' REAL,'SEARCH_STRING' TEXT,'TEILBUCHUNG_REST' INTEGER,'UMSATZART' TEXT,'UMSATZ_IOB' INTEGER,'UMSATZ_TITEL' TEXT,'WERTSTELLUNG' INTEGER,'BANKKONTAKT_ID' INTEGER,'ORIGINALBUCHUNG_ID' INTEGER,'TEILBUCHUNG_ID' INTEGER,'KATEGORIE_ID' INTEGER,'KONTO_ID' INTEGER,'WK_BUCHUNG_ID' INTEGER);";
            case 4:
                return "CREATE TABLE IF NOT EXISTS 'UMSATZ' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BETRAG' REAL,'BUCHUNGSDETAILS' TEXT,'BUCHUNGSTAG' INTEGER,'GETEILT' INTEGER,'IMPORT_DATUM' INTEGER,'NOTIZ' TEXT,'ORDNUNGSNUMMER' REAL,'SALDO' REAL,'SEARCH_STRING' TEXT,'TEILBUCHUNG_REST' INTEGER,'UMSATZART' TEXT,'UMSATZ_IOB' INTEGER,'UMSATZ_TITEL' TEXT,'WERTSTELLUNG' INTEGER,'CATEGORIZATION_MODE' INTEGER,'BANKKONTAKT_ID' INTEGER,'ORIGINALBUCHUNG_ID' INTEGER,'TEILBUCHUNG_ID' INTEGER,'KATEGORIE_ID' INTEGER,'KONTO_ID' INTEGER,'WK_BUCHUNG_ID' INTEGER,'EVENT_ID' INTEGER);";
            case 5:
            case 6:
                return "CREATE TABLE IF NOT EXISTS 'UMSATZ' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BETRAG' REAL,'BUCHUNGSDETAILS' TEXT,'BUCHUNGSTAG' INTEGER,'GETEILT' INTEGER,'IMPORT_DATUM' INTEGER,'NOTIZ' TEXT,'ORDNUNGSNUMMER' REAL,'SALDO' REAL,'SEARCH_STRING' TEXT,'TEILBUCHUNG_REST' INTEGER,'UMSATZART' TEXT,'UMSATZ_IOB' INTEGER,'UMSATZ_TITEL' TEXT,'WERTSTELLUNG' INTEGER,'CATEGORIZATION_MODE' INTEGER,'BANKKONTAKT_ID' INTEGER,'ORIGINALBUCHUNG_ID' INTEGER,'TEILBUCHUNG_ID' INTEGER,'KATEGORIE_ID' INTEGER,'KONTO_ID' INTEGER,'WK_BUCHUNG_ID' INTEGER,'RECURRING_TX_RULE_ID' INTEGER,'EVENT_ID' INTEGER);";
            case 7:
            case 8:
            case 9:
                return "CREATE TABLE IF NOT EXISTS 'UMSATZ' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BETRAG' REAL,'BUCHUNGSDETAILS' TEXT,'BUCHUNGSTAG' INTEGER,'GETEILT' INTEGER,'IMPORT_DATUM' INTEGER,'NOTIZ' TEXT,'ORDNUNGSNUMMER' REAL,'SALDO' REAL,'SEARCH_STRING' TEXT,'TEILBUCHUNG_REST' INTEGER,'UMSATZART' TEXT,'UMSATZ_IOB' INTEGER,'UMSATZ_TITEL' TEXT,'WERTSTELLUNG' INTEGER,'CATEGORIZATION_MODE' INTEGER,'BANKKONTAKT_ID' INTEGER,'ORIGINALBUCHUNG_ID' INTEGER,'TEILBUCHUNG_ID' INTEGER,'KATEGORIE_ID' INTEGER,'KONTO_ID' INTEGER,'WK_BUCHUNG_ID' INTEGER,'RECURRING_TX_RULE_ID' INTEGER,'EVENT_ID' INTEGER,'SAVING_TARGET_ID' INTEGER);";
            case 10:
                return "CREATE TABLE IF NOT EXISTS 'UMSATZ' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BETRAG' REAL,'BUCHUNGSDETAILS' TEXT,'BUCHUNGSTAG' INTEGER,'GETEILT' INTEGER,'IMPORT_DATUM' INTEGER,'NOTIZ' TEXT,'ORDNUNGSNUMMER' REAL,'SALDO' REAL,'SEARCH_STRING' TEXT,'TEILBUCHUNG_REST' INTEGER,'UMSATZART' TEXT,'UMSATZ_IOB' INTEGER,'UMSATZ_TITEL' TEXT,'WERTSTELLUNG' INTEGER,'CATEGORIZATION_MODE' INTEGER,'BANKKONTAKT_ID' INTEGER,'ORIGINALBUCHUNG_ID' INTEGER,'TEILBUCHUNG_ID' INTEGER,'KATEGORIE_ID' INTEGER,'KONTO_ID' INTEGER,'WK_BUCHUNG_ID' INTEGER,'RECURRING_TX_RULE_ID' INTEGER,'EVENT_ID' INTEGER,'SAVING_TARGET_ID' INTEGER,'IMPORT_LOGIN_COUNT' INTEGER,'IS_NEW' INTEGER);";
            case 11:
            case 12:
                return "CREATE TABLE IF NOT EXISTS 'UMSATZ' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BETRAG' REAL,'BUCHUNGSDETAILS' TEXT,'BUCHUNGSTAG' INTEGER,'GETEILT' INTEGER,'IMPORT_DATUM' INTEGER,'NOTIZ' TEXT,'ORDNUNGSNUMMER' REAL,'SALDO' REAL,'SEARCH_STRING' TEXT,'TEILBUCHUNG_REST' INTEGER,'UMSATZART' TEXT,'UMSATZ_IOB' INTEGER,'UMSATZ_TITEL' TEXT,'WERTSTELLUNG' INTEGER,'CATEGORIZATION_MODE' INTEGER,'IS_RETURNABLE_DIRECT_DEBIT' INTEGER,'UNIQUE_ID' TEXT,'BANKKONTAKT_ID' INTEGER,'ORIGINALBUCHUNG_ID' INTEGER,'TEILBUCHUNG_ID' INTEGER,'KATEGORIE_ID' INTEGER,'KONTO_ID' INTEGER,'WK_BUCHUNG_ID' INTEGER,'RECURRING_TX_RULE_ID' INTEGER,'EVENT_ID' INTEGER,'SAVING_TARGET_ID' INTEGER,'IMPORT_LOGIN_COUNT' INTEGER,'IS_NEW' INTEGER);";
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return "CREATE TABLE IF NOT EXISTS 'UMSATZ' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BETRAG' REAL,'BUCHUNGSDETAILS' TEXT,'BUCHUNGSTAG' INTEGER,'IMPORT_DATUM' INTEGER,'NOTIZ' TEXT,'ORDNUNGSNUMMER' REAL,'SALDO' REAL,'SEARCH_STRING' TEXT,'TEILBUCHUNG_REST' INTEGER,'UMSATZART' TEXT,'UMSATZ_IOB' INTEGER,'UMSATZ_TITEL' TEXT,'WERTSTELLUNG' INTEGER,'CATEGORIZATION_MODE' INTEGER,'IS_RETURNABLE_DIRECT_DEBIT' INTEGER,'UNIQUE_ID' TEXT,'BANKKONTAKT_ID' INTEGER,'ORIGINALBUCHUNG_ID' INTEGER,'TEILBUCHUNG_ID' INTEGER,'KATEGORIE_ID' INTEGER,'KONTO_ID' INTEGER,'WK_BUCHUNG_ID' INTEGER,'RECURRING_TX_RULE_ID' INTEGER,'EVENT_ID' INTEGER,'SAVING_TARGET_ID' INTEGER,'IMPORT_LOGIN_COUNT' INTEGER,'IS_NEW' INTEGER);";
            default:
                return "CREATE TABLE IF NOT EXISTS 'UMSATZ' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BETRAG' REAL,'BUCHUNGSDETAILS' TEXT,'BUCHUNGSTAG' INTEGER,'IMPORT_DATUM' INTEGER,'NOTIZ' TEXT,'ORDNUNGSNUMMER' REAL,'SALDO' REAL,'SEARCH_STRING' TEXT,'TEILBUCHUNG_REST' INTEGER,'UMSATZART' TEXT,'UMSATZ_IOB' INTEGER,'UMSATZ_TITEL' TEXT,'WERTSTELLUNG' INTEGER,'CATEGORIZATION_MODE' INTEGER,'IS_RETURNABLE_DIRECT_DEBIT' INTEGER,'UNIQUE_ID' TEXT,'BANKKONTAKT_ID' INTEGER,'ORIGINALBUCHUNG_ID' INTEGER,'TEILBUCHUNG_ID' INTEGER,'KATEGORIE_ID' INTEGER,'KONTO_ID' INTEGER,'WK_BUCHUNG_ID' INTEGER,'RECURRING_TX_RULE_ID' INTEGER,'EVENT_ID' INTEGER,'SAVING_TARGET_ID' INTEGER,'IMPORT_LOGIN_COUNT' INTEGER,'IS_NEW' INTEGER,'OBJECT_ID' TEXT UNIQUE );";
        }
    }

    /**
     * Returns null below version 22 and one VOUCHER_PURCHASE layout for version 22 and above.
     */
    public static String getVoucherPurchaseCreateStatement(int version) {
        if(version < 22) {
            return null;
        } else {
            return "CREATE TABLE IF NOT EXISTS 'VOUCHER_PURCHASE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'REDEEM_URL' TEXT,'VOUCHERCODE' TEXT,'SERIALNUMBER' TEXT,'HINT_PAYMENT' TEXT,'PURCHASE_TIME' INTEGER,'AMOUNT' REAL,'IBAN' TEXT,'PRODUCT_ID' TEXT,'PRODUCT_NAME' TEXT,'HINT_PURCHASE' TEXT,'HINT_REDEEM' TEXT,'HINT_LEGAL' TEXT,'DEBIT_AMOUNT' REAL,'IS_GIFT' INTEGER,'GIFT_RECIPIENT' TEXT,'GIFT_SENDER' TEXT,'GIFT_MESSAGE' TEXT,'FAMESSAGE_ID' INTEGER);";
        }
    }

    /**
     * Returns a statement only for versions 1 to 4; from version 5 on the default branch returns
     * null, so the table is not created at later versions.
     */
    public static String getWkBuchungCreateStatement(int version) {
        if(version < 1) {
            return null;
        }
        switch(version) {
            case 1:
            case 2:
            case 3:
            case 4:
                return "CREATE TABLE IF NOT EXISTS 'WK_BUCHUNG' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'BETRAG' REAL,'BUCHUNGSPERIODE' INTEGER,'BUCHUNGSTAG' INTEGER,'PROGNOSE' INTEGER,'GEGENSEITE' TEXT,'IS_AKTIV' INTEGER,'NAME' TEXT,'REGEX' TEXT,'REGEX_KLARTEXT' TEXT,'SORT_ORDER' INTEGER,'USED_REGEX_OR_LINK' INTEGER,'IS_SYSTEM_REGEL' INTEGER,'KATEGORIE_ID' INTEGER);";
            default:
                return null;
        }
    }
}
