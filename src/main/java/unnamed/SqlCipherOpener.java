/*
 * Opens the SQLCipher database with a password derived from an Android keystore key, then passes
 * the open database, that password and the app-signature hash to SqlCipherHelper.changePassword.
 */
package unnamed;

import de.welnezo.finanzassistent.model.DaoMaster;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class SqlCipherOpener implements DatabaseOpener {

  @Override
  public SQLiteDatabase openDatabase(DaoMaster.OpenHelper helper) {
    try {
      // The database password is the modulus of the RSA key stored in the Android keystore.
      String password = null;
      // Any keystore failure, a missing alias, a non-private-key entry or a null key leaves
      // password null, which makes the method return null.
      try {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        if (ks.containsAlias("keystoreAlias")) {
          KeyStore.Entry entry = ks.getEntry("keystoreAlias", null);
          if (entry != null) {
            if (entry instanceof KeyStore.PrivateKeyEntry) {
              PrivateKey kp = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
              if (kp != null) {
                password = ((RSAKey) kp).getModulus().toString();
              }
            }
          }
        }

      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      // Fetched before the null check, so it runs even when no password is found.
      String secret = CryptoUtils.getAppSignatureHash();
      if (password == null) {
        return null;
      }
      SQLiteDatabase db = null;
      try {
        db = helper.getWritableDatabase(password);
      } catch (SQLiteException e) {
        // leaves db null, handled below
      }
      if (db == null) {
        return null;
      }
      // Runs only after a successful open; an exception here falls to the outer catch and the
      // method returns null instead of the database.
      SqlCipherHelper.changePassword(db, password, secret);
      return db;
    } catch (Exception ne) {
      // any other failure results in no database
    }
    return null;
  }
}
