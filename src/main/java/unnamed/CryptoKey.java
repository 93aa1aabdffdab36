package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM with one nonce under the app's keystore key "EasyAESGenericKey", which is created on first
 * use (EncryptedString).
 */
public final class CryptoKey implements Serializable {
    public static final String KEY_ALIAS = "EasyAESGenericKey";

    public final Engine engine;

    public CryptoKey(byte[] nonce) {
        this.engine = new Engine(nonce);
    }

    public static final class Engine implements Serializable {
        public final byte[] nonce;

        Engine(byte[] nonce) {
            this.nonce = nonce;
        }

        public byte[] encrypt(byte[] plain) throws EncryptionException {
            try {
                return cipher(Cipher.ENCRYPT_MODE).doFinal(plain);
            } catch (GeneralSecurityException | IOException e) {
                throw new EncryptionException(e);
            }
        }

        public byte[] decrypt(byte[] encrypted) throws AppException {
            try {
                return cipher(Cipher.DECRYPT_MODE).doFinal(encrypted);
            } catch (GeneralSecurityException | IOException e) {
                throw new AppException(e);
            }
        }

        private Cipher cipher(int mode) throws GeneralSecurityException, IOException {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Key key = keyStore.getKey(KEY_ALIAS, null);
            if (key == null) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false)
                        .build());
                key = generator.generateKey();
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, key, new GCMParameterSpec(128, nonce));
            return cipher;
        }
    }
}
