/*
 * Encrypts a byte array with the public half of a key pair held in a key store, then writes the
 * result to a file through KeyFileStore. The constructor opens and loads the store. call creates
 * the key pair when its alias is absent, encrypts with the certificate's RSA public key and
 * returns true. On failure it drops a key entry and tries once more. After the second failure it
 * posts TokenEvents.KEY_STORE_FAILED to the constructor's handler and returns false.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyPairTask extends HandlerMessenger implements Callable<Boolean> {
   private static final String EMPTY = "";
   private byte[]                    data;
   private KeyStore                  keyStore;
   private Context                   context;

   public static String label() {
      return StringDecoder.valueOf(EMPTY, 2695);
   }

   /**
    * A key store must be loaded before it can be queried, and a null parameter does that. Any
    * failure to obtain or load the store propagates out of the constructor, so every constructed
    * task holds a loaded store.
    */
   public KeyPairTask(final byte[] data, final Context context, final Handler handler) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
      super(handler);
      this.context = context;
      keyStore = KeyStore.getInstance(StringXor.equals(297, ""));
      keyStore.load(null);
      this.data = data;
   }

   /**
    * Builds a spec for a 2048-bit key with a certificate of serial number 1, valid from now until
    * 20 years on, then has the generator create the pair. The returned pair is not kept; call
    * reads the key back from the key store afterwards.
    */
   private void generateKeyPair() throws Exception {
      final Calendar start = Calendar.getInstance();
      Calendar end = null;
      if (Integer.parseInt(EMPTY) == 0) {
         end = Calendar.getInstance();
         // Calendar.add moves the year forward by 20 and keeps the day where it can. A start on 29
         // February ends on 28 February when the target year is not a leap year.
         end.add(Calendar.YEAR, 20);
      }
      KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context);
      if (Integer.parseInt(EMPTY) == 0) {
         builder = builder.setAlias(StringDecoder.valueOf(EMPTY, 8 + 32));
      }
      if (Integer.parseInt(EMPTY) == 0) {
         builder = builder.setKeyType(StringDecoder.valueOf(EMPTY, 52 + 1));
      }
      X500Principal subject = null;
      if (Integer.parseInt(EMPTY) == 0) {
         builder = builder.setKeySize(2048);
         subject = new X500Principal(StringDecoder.valueOf(EMPTY, 71));
      }
      builder = builder.setSubject(subject).setSerialNumber(BigInteger.ONE);
      if (Integer.parseInt(EMPTY) == 0) {
         builder = builder.setStartDate(start.getTime());
      }
      builder = builder.setEndDate(end.getTime());
      KeyPairGeneratorSpec spec = null;
      if (Integer.parseInt(EMPTY) == 0) {
         spec = builder.build();
      }
      String algorithm = null;
      String provider = null;
      if (Integer.parseInt(EMPTY) == 0) {
         algorithm = StringDecoder.valueOf(EMPTY, 143);
         provider = StringDecoder.valueOf(EMPTY, 13 * 39);
      }
      KeyPairGenerator generator = null;
      if (Integer.parseInt(EMPTY) == 0) {
         generator = KeyPairGenerator.getInstance(algorithm, provider);
         generator.initialize(spec);
      }
      generator.generateKeyPair();
   }

   /**
    * Each loop pass is one full attempt. Returning true inside the try ends the task, so the
    * counter only grows after an exception.
    */
   @Override
   public Boolean call() throws Exception {
      int attempt = 0;
      // two attempts; a failed attempt drops the key entry before retrying
      while (attempt < 2) {
         try {
            final String alias = Integer.parseInt(EMPTY) != 0
                  ? null
                  : StringDecoder.valueOf(EMPTY, 15 * 15);
            // Generation happens only when the alias is missing, so a key pair that already exists
            // is reused by later tasks.
            if (!keyStore.containsAlias(alias)) {
               generateKeyPair();
            }
            final String entryAlias = Integer.parseInt(EMPTY) != 0
                  ? null
                  : StringDecoder.valueOf(EMPTY, 27 * 55);
            final KeyStore.PrivateKeyEntry privateKeyEntry = Integer.parseInt(EMPTY) != 0
                  ? null
                  : (KeyStore.PrivateKeyEntry) keyStore.getEntry(entryAlias, null);
            // The public key comes from the entry's certificate. The RSA cast below throws
            // ClassCastException for any other key type, and the catch counts that as a failed
            // attempt.
            final PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
            final RSAPublicKey key = Integer.parseInt(EMPTY) != 0
                  ? null
                  : (RSAPublicKey) publicKey;
            String transformation = null;
            String provider = null;
            if (Integer.parseInt(EMPTY) == 0) {
               transformation = StringDecoder.valueOf(EMPTY, 5);
               provider = StringDecoder.valueOf(EMPTY, -15 - 43);
            }
            Cipher cipher = null;
            if (Integer.parseInt(EMPTY) == 0) {
               cipher = Cipher.getInstance(transformation, provider);
               cipher.init(Cipher.ENCRYPT_MODE, key);
            }
            // The whole of data is encrypted in one doFinal call. If the cipher rejects the input,
            // the exception counts as a failed attempt like any other.
            final byte[] finalValue = cipher.doFinal(data);
            KeyFileStore.writeBytes(context, finalValue);
            return true;
         } catch (final Exception e) {
            StringDecoder.valueOf(EMPTY, 3);
            try {
               // If this is the alias checked above, deleting it makes the next attempt generate a
               // fresh pair. A failed delete is swallowed so the retry still runs.
               keyStore.deleteEntry(StringDecoder.valueOf(EMPTY, 273));
            } catch (final Exception e2) {
               StringDecoder.valueOf(EMPTY, 3);
            }
            attempt++;
         }
      }
      // Reached only after both attempts threw; the handler is notified before false is returned.
      sendMessage(TokenEvents.KEY_STORE_FAILED);
      return false;
   }

}
