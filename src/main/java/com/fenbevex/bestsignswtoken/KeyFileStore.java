package com.fenbevex.bestsignswtoken;

import android.content.Context;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

/**
 * Keeps the token's key bundle (its secret under the user's password) and the fingerprint key
 * file (the password wrapped by the Android key store) in app-private files.
 */
public class KeyFileStore {
    private static final String FINGERPRINT_FILE = "fenbevex_fingerprint.bin";

    private final Context context;
    private final TokenRecord record;
    private final String password;

    public KeyFileStore(Context context, TokenRecord record, String password) {
        this.context = context;
        this.record = record;
        this.password = password;
    }

    /** Puts the record's secret under the password and stores the bundle. */
    public PayloadBuilder createAndSave() throws NoSuchAlgorithmException, InvalidKeySpecException,
            InvalidCipherTextException, IOException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchPaddingException {
        PayloadBuilder bundle = new PayloadBuilder(record.getIdentifier().getBytes(), record.getData(),
                record.getNonce(), CipherUtil.crypt(password, record.getSecret(), true));
        saveKeyBundle(context, bundle);
        return bundle;
    }

    public static void saveKeyBundle(Context context, PayloadBuilder bundle)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException, IOException {
        TokenStorage.writeToken(context, bundle);
    }

    /** The stored bundle, or null when there is none. */
    public static PayloadBuilder loadKeyBundle(Context context)
            throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        try {
            return TokenStorage.loadToken(context);
        } catch (SignProcessException e) {
            throw new KeyBundleException();
        }
    }

    public static void writeBytes(Context context, byte[] data) throws IOException {
        FileOutputStream out = context.openFileOutput(FINGERPRINT_FILE, Context.MODE_PRIVATE);
        out.write(data);
        out.close();
    }

    public static byte[] readKeyBytes(Context context) throws IOException {
        InputStream in = context.openFileInput(FINGERPRINT_FILE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static boolean keyFileExists(Context context) {
        return new File(context.getFilesDir(), FINGERPRINT_FILE).exists();
    }

    public static boolean deleteKeyFile(Context context) {
        return context.deleteFile(FINGERPRINT_FILE);
    }
}
