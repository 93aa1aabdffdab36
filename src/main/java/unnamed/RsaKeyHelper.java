/*
 * Keeps an RSA key pair under one alias in the Android keystore and uses it to turn strings into
 * Base64 ciphertext and back. loadKeyStore must run first, either directly or through
 * ensureKeyPair, because encrypt and decrypt read the shared static keystore. KeyCreationTask can
 * create the pair off the caller's thread and reports the outcome by Handler message. Encryption
 * uses the public key from the entry's certificate and decryption uses the private key, so both
 * sides need the same alias.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import de.welnezo.finanzassistent.core.App;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

@TargetApi(18)
public class RsaKeyHelper {

  public final String alias;
  /**
   * Shared by all instances and loaded by loadKeyStore; it stays null until then.
   */
  public static KeyStore keyStore = null;

  public RsaKeyHelper(String alias) {
    this.alias = alias;
  }

  public interface KeyStoreCallback {
    void onSuccess(RsaKeyHelper helper);

    void onError(Exception error);
  }

  /**
   * Posts what 0 on success; on failure it posts what 1, with the exception stored under
   * error_data_key in the message data.
   */
  public class KeyCreationTask implements Runnable {
    public Handler handler;
    public KeyCreationTask(Handler handler) {
      this.handler = handler;
    }

    @Override
    public void run() {
      try {
        int ignored = Constants2.value;
        RsaKeyHelper.this.createKeyPair();
      } catch (Exception e) {
        Bundle data = new Bundle();
        data.putSerializable("error_data_key", e);
        Message msg = Message.obtain(handler, 1);
        msg.setData(data);
        handler.sendMessage(msg);
        // Returning here keeps the success message from also being sent after a failure.
        return;
      }

      handler.sendEmptyMessage(0);
    }
  }

  public final void createKeyPair() throws Exception {
    TimeZone timeZone = DateUtils2.timeZone;
    Calendar start = Calendar.getInstance(timeZone);
    Calendar end = Calendar.getInstance(timeZone);
    // The self-signed certificate is valid from now for ten years, computed in the time zone taken
    // from DateUtils2.
    end.add(Calendar.YEAR, 10);
    KeyPairGeneratorSpec spec =
        new KeyPairGeneratorSpec.Builder(App.f)
            .setAlias(alias)
            .setSubject(new X500Principal("CN=" + alias))
            .setSerialNumber(BigInteger.ONE)
            .setStartDate(start.getTime())
            .setEndDate(end.getTime())
            .setEncryptionRequired()
            .build();
    KeyPairGenerator kpg =
        KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
    kpg.initialize(spec);
    kpg.generateKeyPair();
    int ignored = Constants2.value;
  }

  public synchronized void loadKeyStore() throws Exception {
    if (RsaKeyHelper.keyStore == null) {
      keyStore = KeyStore.getInstance("AndroidKeyStore");
      // The Android keystore is loaded with no input stream, hence the null.
      keyStore.load(null);
    }
  }

  /**
   * Returns true only when the alias already existed; after creating a new pair it returns false.
   */
  public boolean ensureKeyPair() throws Exception {
    boolean needsCreation = false;
    loadKeyStore();
    if (!keyStore.containsAlias(alias)) {
      createKeyPair();
    } else {
      needsCreation = true;
    }
    return needsCreation;
  }

  public synchronized String decrypt(String secretData) {
    String result = null;
    try {
      KeyStore.PrivateKeyEntry privateKeyEntry =
          (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
      // Any failure, from a missing entry to bad Base64 or a wrong key, is caught here and the
      // method returns null.
      Cipher decrCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      decrCipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
      final byte[] decodedData = Base64.decode(secretData, Base64.DEFAULT);
      final byte[] decryptedData = decrCipher.doFinal(decodedData);
      result = new String(decryptedData, 0, decryptedData.length, "UTF-8");
    } catch (Exception e) {
      int ignored = Constants2.value;
    }
    return result;
  }

  public synchronized String encrypt(String clearData) {
    String result = null;
    try {
      KeyStore.PrivateKeyEntry privateKeyEntry =
          (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
      Cipher encrCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      RSAPublicKey publicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();
      encrCipher.init(Cipher.ENCRYPT_MODE, publicKey);
      // PKCS#1 v1.5 padding encrypts a single block, so input longer than the modulus length minus
      // 11 bytes fails and null is returned.
      final byte[] encodedData =
          encrCipher.doFinal(clearData.getBytes("UTF-8"));
      result = Base64.encodeToString(encodedData, Base64.DEFAULT);
    } catch (Exception e) {
      int ignored = Constants2.value;
    }
    return result;
  }
}
