package unnamed;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Rewrites the login ids (user id, customer id) of the stored third-party accounts for the
 * object-id based sync, which compares them as text: blanks around an id are dropped.
 */
public class ThirdPartyIdMigrator {
    public final SQLiteDatabase db;

    public ThirdPartyIdMigrator(SQLiteDatabase db) {
        this.db = db;
    }

    public String migrateId(String id) {
        return id.trim();
    }

    /** One THIRD_PARTY_ACCOUNT row: its _id, USER_ID and CUSTOMER_ID. */
    public static final class AccountRow {
        public final long id;
        public final String userId;
        public final String customerId;

        public AccountRow(long id, String userId, String customerId) {
            this.id = id;
            this.userId = userId;
            this.customerId = customerId;
        }
    }
}
