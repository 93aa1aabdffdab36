/*
 * Opens the SQLCipher database with the passphrase from CryptoUtils.getAppSignatureHash. If that
 * attempt fails, it opens the database with an older key and re-keys it to the current passphrase.
 * Returns null when both attempts fail.
 */
package unnamed;

import android.content.pm.Signature;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoMaster;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class EncryptedDatabaseOpener implements DatabaseOpener {

    @Override
    public SQLiteDatabase openDatabase(DaoMaster.OpenHelper helper) {
        SQLiteDatabase db = null;
        String passphrase = CryptoUtils.getAppSignatureHash();
        try {

            int logLevel = LogConfig.level;
            try {
                // A SQLiteException here only means this passphrase did not open the database, so
                // it is caught and the fallback key is tried.
                db = helper.getWritableDatabase(passphrase);
            } catch (SQLiteException e) {
                int errorLevel = LogConfig.level;
                db = null;
            }
            if (db != null) {
                return db;
            }

            String databaseKey;
            Signature signature = CryptoUtils.getSignature();
            // The fallback key is the upper-cased SHA-1 hex of the app signature, or the package
            // name when no signature is available.
            databaseKey = (signature != null) ? CryptoUtils.sha1Hex(signature.toByteArray()).toUpperCase() : "";

            if (TextUtils.isEmpty(databaseKey)) {
                databaseKey = App.context.getPackageName();
            }

            logLevel = LogConfig.level;
            // if database locked with the old key - change its password to the current passphrase
            db = helper.getWritableDatabase(databaseKey);
            if (db != null) {
                // After this, the next open succeeds on the first attempt with the current
                // passphrase.
                SqlCipherHelper.changePassword(db, databaseKey, CryptoUtils.getAppSignatureHash());
            }

        } catch (Exception e) {
            int errorLevel = LogConfig.level;
            db = null;
        }
        return db;
    }
}
