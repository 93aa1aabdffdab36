/*
 * Builds a signed token describing the device's RSA key material and hands it to the manager, as a
 * Callable that returns true when it finishes. call first asks CryptoKeyTask for stored keys. If
 * that yields null or throws, generateKeys creates a primary and a backup 2048-bit pair and writes
 * each private key and modulus to an encrypted private app file. When stored keys exist and
 * reuseKeys is set, only the backup pair is replaced. buildSignedToken then joins identity fields
 * with the Base64 key data and an HMAC of that data keyed by the settings bytes.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.util.Log;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;
import ext.org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KeyBackupTask implements Callable<Boolean> {

    private static final String emptyString = "";
    private final Context context;
    /**
     * Supplies the identifier placed in the token and the raw bytes used as the HMAC key.
     */
    private final PayloadBuilder settings;
    private final String deviceId;
    /**
     * Receives the finished token through sendRequest at the end of call.
     */
    private final FenbeVexManager listener;
    /**
     * Only matters when stored keys were loaded: then call replaces the backup pair instead of
     * reusing the stored keys unchanged.
     */
    private final boolean reuseKeys;

    public static String tag() {
        return TextDecoder.decode(100, emptyString);
    }

    public KeyBackupTask(FenbeVexManager caller, String deviceSerial,
                  PayloadBuilder settings, Context con, boolean reuseExistingKeys) {
        listener = caller;
        deviceId = deviceSerial;
        this.settings = settings;
        context = con;
        reuseKeys = reuseExistingKeys;
    }

    /**
     * Stores the BigInteger two's-complement form, so a 2048-bit modulus, whose top bit is always
     * set, is written as 257 bytes with a leading zero.
     */
    private void saveBackupModulus(final BigInteger modulusBig)
            throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        final byte[] modulusPrimaryBytes = modulusBig.toByteArray();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(emptyString, -54));
        sb.append(modulusPrimaryBytes.length);
        sb.append(StringDecoder.decode(emptyString, 84));
        writeEncryptedFile(modulusPrimaryBytes, StringDecoder.decode(emptyString, 47));
    }

    private void saveBackupKey(final byte[] privateEncoded) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(emptyString, 87));
        sb.append(privateEncoded.length);
        sb.append(StringDecoder.decode(emptyString, 91));
        writeEncryptedFile(privateEncoded, StringDecoder.decode(emptyString, 39));
    }

    /**
     * Key data is getModulus followed by getExponent, each with its first byte always dropped; for
     * a positive value with its top bit set, toByteArray prepends a zero sign byte (257 bytes for
     * a 2048-bit number), so dropping it leaves 256.
     */
    private String buildSignedToken(RsaKeyPair keys) throws IOException, NoSuchAlgorithmException, InvalidKeyException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(Arrays.copyOfRange(keys.getModulus().toByteArray(), 1, keys.getModulus().toByteArray().length));
        baos.write(Arrays.copyOfRange(keys.getExponent().toByteArray(), 1, keys.getExponent().toByteArray().length));
        byte[] hashKeyDataBytes = baos.toByteArray();
        baos.close();

        // Collect the fields of the signed token
        int version = PrefsStore.getInstance(context).getVersion();
        String serialNumber = DeviceIdUtils.getDeviceIdDecimal(context);

        StringBuffer tokenHashPartialData = new StringBuffer();
        // The text so far is 1:version:serialNumber:identifier:deviceId:, and the Base64 key data
        // follows; the MAC is appended below after one more colon.
        tokenHashPartialData.append(1).append(":").append(version).append(":").append(serialNumber).append(':');
        tokenHashPartialData.append(settings.getIdentifier().toBigInteger()).append(":").append(deviceId).append(":");
        // Closing a ByteArrayOutputStream has no effect, so this encodes the same bytes as
        // hashKeyDataBytes.
        tokenHashPartialData.append(new String(Base64.encode(baos.toByteArray())));
        // Compute the HMAC over the key data
        SecretKeySpec key = new SecretKeySpec(settings.getData(),
                TextDecoder.decode(-42, emptyString));
        Mac mac = Mac.getInstance(TextDecoder.decode(4, emptyString));
        mac.init(key);
        // The MAC covers only the raw key data bytes, not the version, serial, identifier or
        // device id fields of the text.
        byte[] hash = mac.doFinal(hashKeyDataBytes);

        StringBuffer authSignedTokenData = new StringBuffer();
        authSignedTokenData.append(tokenHashPartialData).append(":");
        authSignedTokenData.append(new String(Base64.encode(hash)));
        return authSignedTokenData.toString();
    }

    /**
     * Returns null when the algorithm or provider is unavailable, and both key-generation paths
     * then skip generation and return null.
     */
    private KeyPairGenerator createKeyPairGenerator() {
        KeyPairGenerator keyPairGenerator;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance(TextDecoder.decode(3, emptyString), TextDecoder.decode(171, emptyString));
        } catch (NoSuchAlgorithmException|NoSuchProviderException e) {
            Log.getStackTraceString(e);
            return null;
        }
        // Keys are 2048 bits, drawing randomness from the shared RandomGenerator instance.
        keyPairGenerator.initialize(2048, RandomGenerator.getInstance().getRandom());
        return keyPairGenerator;
    }


    /**
     * Stores the encoded primary private key under its own file name through writeEncryptedFile.
     */
    private void savePrimaryKey(final byte[] privateEncoded) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(emptyString, 1159));
        sb.append(privateEncoded.length);
        sb.append(StringDecoder.decode(emptyString, 3));
        writeEncryptedFile(privateEncoded, StringDecoder.decode(emptyString, 5));
    }

    /**
     * Writes like the backup modulus, but a KeyWriteException is swallowed so the remaining steps
     * still run; every other exception still propagates.
     */
    private void savePrimaryModulus(final BigInteger modulusBig)
            throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        try {
            final byte[] modulusPrimaryBytes = modulusBig.toByteArray();
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(emptyString, 41));
            sb.append(modulusPrimaryBytes.length);
            sb.append(StringDecoder.decode(emptyString, 4));
            writeEncryptedFile(modulusPrimaryBytes, StringDecoder.decode(emptyString, 63));
        } catch (KeyWriteException e) {
            // a failed write of the primary modulus is ignored
        }
    }

    /**
     * MODE_PRIVATE creates the file in the app's internal storage or overwrites an existing one of
     * the same name, which is how regeneration replaces the backup files.
     */
    private void writeEncryptedFile(byte[] data, String fileName) throws IOException,
            NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        byte[] encrypted = CipherUtil.encrypt(DeviceIdUtils.getDeviceIdHex(context), CipherUtil.key, data);
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        fos.write(encrypted);
        fos.close();
    }

    /**
     * Both pairs come from one generator, and the files are written in the order primary key,
     * backup key, primary modulus, backup modulus. A thrown exception stops the later writes,
     * except a KeyWriteException from the primary modulus. The result holds the backup modulus
     * first and the primary modulus second.
     */
    private RsaKeyPair generateKeys() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        RsaKeyPair pair = null;
        KeyPairGenerator keyPairGenerator = createKeyPairGenerator();
        if (keyPairGenerator != null) {
            final KeyPair primaryKeys = keyPairGenerator.generateKeyPair();
            final byte[] privateEncodedPrimary = primaryKeys.getPrivate().getEncoded();
            BigInteger modulusPrimary = (BigInteger) ((RSAPublicKey) primaryKeys.getPublic()).getModulus();
            final KeyPair backupKeys = keyPairGenerator.generateKeyPair();
            final byte[] privateEncodedBackup = backupKeys.getPrivate().getEncoded();
            BigInteger modulusBackup_java = ((RSAPublicKey) backupKeys.getPublic()).getModulus();
            savePrimaryKey(privateEncodedPrimary);
            saveBackupKey(privateEncodedBackup);
            savePrimaryModulus(modulusPrimary);
            saveBackupModulus(modulusBackup_java);
            pair = new RsaKeyPair(modulusBackup_java.toByteArray(), modulusPrimary.toByteArray());
        }
        return pair;
    }

    /**
     * Creates only a new backup pair and overwrites its two files; the value the old pair returns
     * from getExponent is carried into the new pair's second slot unchanged.
     */
    private RsaKeyPair regenerateKeys(RsaKeyPair old) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        RsaKeyPair pair = null;
        KeyPairGenerator keyPairGenerator = createKeyPairGenerator();
        if (keyPairGenerator != null) {
            BigInteger modulusBackupJava;
            final KeyPair backupKeys = keyPairGenerator.generateKeyPair();
            final byte[] privateEncodedBackup = backupKeys.getPrivate().getEncoded();
            modulusBackupJava = ((RSAPublicKey) backupKeys.getPublic()).getModulus();
            saveBackupKey(privateEncodedBackup);
            saveBackupModulus(modulusBackupJava);
            pair = new RsaKeyPair(modulusBackupJava.toByteArray(), old.getExponent().toByteArray());
        }
        return pair;
    }

    @Override
    public Boolean call() throws IOException, NoSuchAlgorithmException, InvalidKeyException, InterruptedException, InvalidKeySpecException, InvalidCipherTextException {
        boolean newKeys = false;
        RsaKeyPair keys = null;

        try {
            // Any exception while loading stored keys is ignored, leaving keys null so fresh keys
            // are generated.
            keys = new CryptoKeyTask(context).call();
        } catch (Exception e) {
        }

        if (keys == null) {
            // generate the keys
            keys = generateKeys();
            newKeys = true;
        }

        // newKeys keeps freshly generated keys from having their backup pair replaced again
        // straight away.
        if (reuseKeys && !newKeys) {
            // replace the backup key pair
            keys = regenerateKeys(keys);
        }

        String token = buildSignedToken(keys);
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(emptyString, 5));
        sb.append(token);
        sb = new StringBuilder();
        sb.append(StringDecoder.decode(emptyString, 3843));
        sb.append(token.length());
        // The method returns true whenever it gets this far; failures surface as thrown
        // exceptions, never as false.
        listener.sendRequest(token);
        return true;
    }

}
