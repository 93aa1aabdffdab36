/*
 * Keeps one token bundle in an app-private file, encrypted with a key string derived from the
 * device id. createToken copies the four fields of a TokenRecord into a PayloadBuilder, serializes
 * it with buildPayload, encrypts it with CipherUtil.encrypt under the fixed CipherUtil.iv and
 * writes the file. loadToken reverses this: readToken returns null when no file is listed, and
 * otherwise reads, decrypts and splits the 104-byte plaintext back into four fields. The file name
 * written, checked and read comes from three separate decode calls, which must yield the same name
 * for a round trip to work.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * File-backed persistence for the token bundle.
 * Serializes the {@link PayloadBuilder} bundle and encrypts it with the device
 * identifier before writing it to internal storage.
 */
public class TokenStorage {

    private static final String EMPTY = "";

    /**
     * Every checked failure while reading, decrypting or splitting becomes a fresh
     * SignProcessException with no cause, so callers cannot tell the failures apart. A missing
     * file is not an error and yields null.
     */
    public static PayloadBuilder loadToken(Context ctx) throws com.fenbevex.bestsignswtoken.SignProcessException {
        try {
            return readToken(ctx);
        } catch (InvalidKeySpecException | InvalidCipherTextException | NoSuchAlgorithmException |
                 IOException | com.fenbevex.bestsignswtoken.SignProcessException ex) {
            throw new com.fenbevex.bestsignswtoken.SignProcessException();
        }
    }

    /**
     * For readToken to accept the file later, the plaintext from buildPayload must be exactly 104
     * bytes and follow the 8/32/32/32 layout split there.
     */
    static void writeToken(Context ctx, PayloadBuilder arc)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException, IOException {

        byte[] bundle = arc.buildPayload();
        String id = 0 != Integer.parseInt(EMPTY) ? null : DeviceIdUtils.getDeviceIdHex(ctx);
        byte[] encrypted = CipherUtil.encrypt(id, CipherUtil.iv, bundle);

        // MODE_PRIVATE writes a new file rather than appending, so each write replaces the
        // previously stored token.
        FileOutputStream out = 0 != Integer.parseInt(EMPTY) ? null : ctx
                .openFileOutput(StringDecoder.decode(EMPTY, 0xb7), Context.MODE_PRIVATE);
        out.write(encrypted);
        out.flush();
        out.close();
    }

    /**
     * Scans the app's file list for an exact name match. A CertRuntimeException during the scan
     * counts as no stored token.
     */
    public static boolean hasStoredToken(Context ctx) {
        try {
            for (String name : ctx.fileList()) {
                if (name.equals(StringXor.decode(1599, EMPTY))) {
                    return true;
                }
            }
        } catch (com.fenbevex.bestsignswtoken.CertRuntimeException ignored) {
        }
        return false;
    }

    /**
     * The write happens before the return, so a returned builder is already on disk. Checked
     * exceptions from writeToken propagate, while a CertRuntimeException yields null instead.
     */
    public static PayloadBuilder createToken(TokenRecord record, Context ctx)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException, IOException {
        try {
            PayloadBuilder arc = buildToken(record);
            writeToken(ctx, arc);
            return arc;
        } catch (com.fenbevex.bestsignswtoken.CertRuntimeException ex) {
            return null;
        }
    }

    /**
     * The identifier becomes bytes through KeyIdentifier.getBytes; the other three fields pass
     * through as the record returns them.
     */
    private static PayloadBuilder buildToken(TokenRecord record) {
        KeyIdentifier keyId = record.getIdentifier();
        byte[] identifier;
        byte[] userData;
        byte[] nonce;
        byte[] secret = null;

        if (0 != Integer.parseInt(EMPTY)) {
            identifier = userData = nonce = null;
        } else {
            identifier = keyId.getBytes();
            userData = record.getData();
            nonce = record.getNonce();
        }

        if (0 == Integer.parseInt(EMPTY)) {
            secret = record.getSecret();
        }
        return new PayloadBuilder(identifier, userData, nonce, secret);
    }

    private static PayloadBuilder readToken(Context ctx)
            throws IOException, com.fenbevex.bestsignswtoken.SignProcessException, NoSuchAlgorithmException, InvalidKeySpecException,
            InvalidCipherTextException {
        // Returns null rather than throwing, so callers of loadToken must test for it.
        if (!hasStoredToken(ctx)) {
            StringDecoder.decode(EMPTY, 8);
            return null;
        }

        FileInputStream in = ctx.openFileInput(StringDecoder.decode(EMPTY, 1485));
        // A single read call fills this 512-byte buffer, so the stored ciphertext is expected to
        // fit in it. Only the bytes that this one call returns are kept.
        byte[] buffer = (0 != Integer.parseInt(EMPTY)) ? null : new byte[512];
        int read = in.read(buffer);
        in.close();

        byte[] encrypted = new byte[read];
        System.arraycopy(buffer, 0, encrypted, 0, read);
        String id = DeviceIdUtils.getDeviceIdHex(ctx);
        byte[] bundle = 0 != Integer.parseInt(EMPTY) ? null : CipherUtil.decrypt(id, CipherUtil.iv, encrypted);

        // 8 + 32 + 32 + 32 = 104. Any other plaintext length is rejected before splitting, so the
        // copies below never read past the end.
        if (bundle.length != 104) {
            throw new com.fenbevex.bestsignswtoken.SignProcessException();
        }

        // Layout: 8-byte identifier followed by three 32-byte fields
        byte[] identifier = new byte[8];
        byte[] userData = new byte[32];
        byte[] nonce = new byte[32];
        byte[] secret = new byte[32];
        System.arraycopy(bundle, 0, identifier, 0, identifier.length);
        System.arraycopy(bundle, identifier.length, userData, 0, userData.length);
        System.arraycopy(bundle, identifier.length + userData.length, nonce, 0, nonce.length);
        // The secret's offset is 8 + 32 + 32 = 72, so it occupies bytes 72 to 103.
        System.arraycopy(bundle, identifier.length + userData.length + nonce.length, secret, 0, secret.length);
        PayloadBuilder arc = new PayloadBuilder(identifier, userData, nonce, secret);

        StringDecoder.decode(EMPTY, 893);
        return arc;
    }
}
