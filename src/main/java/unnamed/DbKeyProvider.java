package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoMaster;
import de.welnezo.finanzassistent.utils.tracking.RemoteLoggerService;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Generates, stores and retrieves database key.
 *
 * In this class, two versions of keys are used:
 * 1. "key-store key" - a secret key generated and managed by the Android Keystore
 * 2. "Database key" - the password used to encrypt the database itself
 *
 * The database key is the only secret that is stored in a preference object.
 * It is a random secret encrypted with the keystore key and only
 * can be decoded using the Android Keystore.
 *
 * By using Keystore-key encryption, the Database key cannot
 * simply be extracted from a preferences dump (e.g. from a rooted device).
 * The keystore key cannot be read directly.
 */
public final class DbKeyProvider implements DatabaseOpener {
	public static final Companion Companion = new Companion(null);
	public static final String ANDROID_KEY_STORE = "AndroidKeyStore";
	public static final String KEY_ALIAS = "FADbOpenSecretKey";
	
	public static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int TAGLENGTH = 128;
	private static final int MAX_KEY_CREATION_FAILS = 2;
	
	public final SharedPrefsConstants systemPreferences;
	public final kotlin.Lazy keyStore = kotlin.LazyKt.lazy(KeyStoreFactory.INSTANCE);
	public final kotlin.Lazy keyAliasExists = kotlin.LazyKt.lazy(new KeyAliasExists());
	
	public DbKeyProvider(SharedPrefsConstants systemPreferences) {
		this.systemPreferences = systemPreferences;
	}
	
	@Override
	public SQLiteDatabase openDatabase(DaoMaster.OpenHelper openHelper) {
		// The counter is only ever incremented, in getDatabasePassword. Once it reaches
		// MAX_KEY_CREATION_FAILS (2), every open returns null without touching the keystore.
		int keystoreFailures = App.get(SharedPrefsConstants.class).getInt("DB_OPEN_KEYSTORE_FAILURE", 0);
		if (keystoreFailures >= MAX_KEY_CREATION_FAILS)
			return null;
		
		char[] password;
		try {
			// Only these two exceptions are caught here. Other checked exceptions reach the caller
			// unchecked through rethrow.
			password = getDatabasePassword();
		} catch (IllegalStateException e) {
			reportError(e);
			return null;
		} catch (InvalidKeyException e) {
			reportError(e);
			return null;
		}
		
		try {
			// try new open: this is the standard path
			SQLiteDatabase db = null;
			try {
				// The keystore-derived password is tried first. A SQLiteException here means the
				// file may still use the older encryption.
				db = openHelper.getWritableDatabase(password);
			} catch (SQLiteException e) {
				// fall through to the legacy open
			}
			// try legacy open and migrate it to the new password
			if (db == null) {
				// The legacy opener runs only when the new password failed. Re-keying happens only
				// after it succeeded, so the next open takes the standard path.
				db = new EncryptedDatabaseOpener().openDatabase(openHelper);
				if (db != null) { // migration:
					try {
						db.changePassword(password);
					} catch (Exception e) {
						db.close();
						throw e;
					}
				}
			}
			return db;
		} catch (Exception e) {
			reportError(e);
			return null;
		}
	}
	
	/**
	 * Creates the Keystore secret key if it does not exist yet and stores a newly generated, encrypted database key.
	 */
	public final void createKey() throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
			NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	
		// generate application secret:
		final SecureRandom random = new SecureRandom();
		// The database secret is 64 random bytes. With GCM's 16-byte tag it is stored as 80
		// encrypted bytes.
		byte[] dbSecret = new byte[64];
		random.nextBytes(dbSecret);
		
		// An existing keystore key is reused, but DB_SECRET is always replaced. A database keyed
		// with the previous secret then no longer opens with the new password.
		SecretKey secretKey = getSecretKey();
		
		if (secretKey == null) {
			// generate keys:
			KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
			
			keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
					.setUserAuthenticationRequired(false)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
					.build());
			
			secretKey = keyGenerator.generateKey();
		}
		
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// No IV is passed, so the provider picks one. It must be stored because decryption needs
		// the same IV.
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] iv = cipher.getIV();
		
		// store secrets in preferences:
		String ivBase64 = iv == null ? null : Base64.encodeToString(iv, Base64.DEFAULT);
		systemPreferences.edit().putString("DB_SECRET_INIT_VECTOR", ivBase64).apply();
		
		byte[] encryptedSecret = cipher.doFinal(dbSecret);
		String encodedSecret = encryptedSecret == null ? null : Base64.encodeToString(encryptedSecret, Base64.DEFAULT);
		systemPreferences.edit().putString("DB_SECRET", encodedSecret).apply();
	}
	
	/**
	 * Get the actual database key, creating secret keys as necessary.
	 * This will typically result in a secret key being created only upon the first invocation for an app installation.
	 * The encrypted database secret is only initialized once as well.
	 */
	public final char[] getDatabasePassword() throws InvalidKeyException {
		try {
			SecretKey secretKey;
			try {
				// retrieve or generate encryption keys:
				// if the alias does not exist, create it.
				// if it does exist but the stored secret has been removed, something went wrong - recreate.
				if (!(Boolean) keyAliasExists.getValue() || getStoredSecret() == null) {
					createKey();
				}
				secretKey = getSecretKey();
				if (secretKey == null) {
					throw new IllegalArgumentException("Required value was null.");
				}
			} catch (UnrecoverableKeyException e) {
				// key is inaccessible - retry once:
				try {
					secretKey = getSecretKey();
					if (secretKey == null) {
						throw new IllegalArgumentException("Required value was null.");
					}
				} catch (UnrecoverableKeyException e1) {
					// second failure: record it
					SharedPreferences sharedPreferences = App.get(SharedPrefsConstants.class);
					// Each second consecutive UnrecoverableKeyException adds one, counted against
					// MAX_KEY_CREATION_FAILS in openDatabase.
					int keystoreFailures = App.get(SharedPrefsConstants.class).getInt("DB_OPEN_KEYSTORE_FAILURE", 0);
					keystoreFailures++;
					sharedPreferences.edit().putInt("DB_OPEN_KEYSTORE_FAILURE", keystoreFailures).apply();
					if (App.get(SharedPrefsConstants.class).getInt("DB_OPEN_KEYSTORE_FAILURE", 0) > 0) {
						throw new IllegalStateException(e1);
					}
					try {
						getKeyStore().deleteEntry(KEY_ALIAS);
					} catch (KeyStoreException e2) {
						throw new IllegalStateException(e2);
					}
					
					createKey();
					
					secretKey = getSecretKey();
					if (secretKey == null) {
						throw new IllegalArgumentException("Required value was null.");
					}
				}
			}
			
			// obtain the actual database secret:
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			String ivString = systemPreferences.getString("DB_SECRET_INIT_VECTOR", null);
			byte[] iv = ivString == null ? null : Base64.decode(ivString.getBytes(kotlin.text.Charsets.UTF_8), Base64.DEFAULT);
			
			// TAGLENGTH is in bits: 128 bits is the 16-byte tag that doFinal expects at the end of
			// the stored bytes.
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TAGLENGTH, iv));
			byte[] decryptedSecret = cipher.doFinal(getStoredSecret());
			
			return CryptoUtils.bytesToChars(decryptedSecret);
		} catch (Throwable t) {
			// Checked exceptions pass through undeclared, so callers cannot rely on the throws
			// clause alone.
			throw rethrow(t);
		}
	}

	/**
	 * Returns the base64-decoded, still encrypted database secret, or null if none is stored.
	 */
	public final byte[] getStoredSecret() {
		String dbSecretEncoded = systemPreferences.getString("DB_SECRET", null);
		return dbSecretEncoded == null ? null : Base64.decode(dbSecretEncoded.getBytes(kotlin.text.Charsets.UTF_8), Base64.DEFAULT);
	}
	
	/**
	 * Returns the system Keystore.
	 */
	public final KeyStore getKeyStore() {
		return (KeyStore) keyStore.getValue();
	}

	/**
	 * Returns the Keystore secret key stored under the alias, or null if there is none.
	 */
	public final SecretKey getSecretKey() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		KeyStore keyStore = getKeyStore();
		// Entries in AndroidKeyStore take no password, hence null.
		return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
	}
	
	private final class KeyAliasExists extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
		public KeyAliasExists() {
			super(0);
		}
		
		@Override public Object invoke() {
			try {
				return getKeyStore().containsAlias(KEY_ALIAS);
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}
	}
	
	/**
	 * Sends the exception together with the last database update marker, log info and the import
	 * settings id.
	 */
	public final void reportError(Exception e) {
		ParcelableStrings strings = new ParcelableStrings(
				App.get(SharedPrefsConstants.class).getString("DB_UPDATE_MARKER", "no db update record"),
				App.get(LogInfoProvider.class).getInfo(),
				App.get(ImportSettingsService.class).id
		);
		RemoteLoggerService.logCrash(App.context, e, strings);
	}
	
	// throws checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	public static final class Companion {
		public Companion() {}
		
		public Companion(DefaultConstructorMarker marker) {}
	}
}
