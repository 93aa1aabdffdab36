/*
 * Turns a token taken from the scanned code into plain bytes and hands them to a listener. handle
 * first calls the base handle, then reads two parts from the base verifier: one extra value and
 * the token. decodeToken Base64-decodes the token and uses a private key to decrypt its first
 * cipher block. The private key is built by loadPrivateKey from key material that fetchKeyMaterial
 * obtains. The decrypted block is split into a symmetric key and a 16-byte IV that decrypt the
 * rest of the token, and trailing zero bytes are removed. A failed decode returns null, and the
 * listener is then not called.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.util.Log;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;
import ext.org.bouncycastle.util.encoders.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TokenDecryptTask extends BaseVerifier {
    private static final String emptyString2 = "";

    public TokenDecryptTask(Context context, String qrCode, KeyStorage keyStorage) {
        super(context, qrCode, keyStorage);
    }

    public static String getLabel() {
        return StringDecoder.valueOf("", 105);
    }

    // The leading cipher block is decrypted with the private key into a symmetric key and IV,
    // which then decrypt the rest of the token.
    private final byte[] decodeToken(String token) {
        // These locals are declared before the labeled blocks so that the decrypt block, the
        // string-building block and the final fallback tail can all share them.
        String flagText = "";
        StringBuilder builder = null;
        Object fallback = null;
        Object result;
        Exception error;
        Exception caught;
        byte[] plain;
        // break decode jumps to the tail that returns plain. break decrypt skips the string
        // conversion and goes straight to the builder section.
        decode: {
            String savedFlag;
            int counter;
            int prefixKey;
            int state;
            String text;
            decrypt: {
                try {
                    // fetchKeyMaterial returns null when key derivation throws CryptoException3.
                    // loadPrivateKey then returns null and the cipher cannot be initialized.
                    CipherPair keyMaterial = fetchKeyMaterial();
                    int skip = Integer.parseInt("");
                    savedFlag = "";
                    byte[] tokenBytes;
                    int step;
                    String flag;
                    if (skip != 0) {
                        flag = "";
                        tokenBytes = null;
                        keyMaterial = null;
                        step = 6;
                    } else {
                        // An invalid Base64 token throws here and goes to the catch below.
                        tokenBytes = Base64.decode(token);
                        step = 13;
                        flag = "";
                    }
                    counter = 0;
                    RSAPrivateKey key;
                    if (step != 0) {
                        key = loadPrivateKey(keyMaterial);
                        flag = "";
                        step = 0;
                    } else {
                        step += 8;
                        key = null;
                        tokenBytes = null;
                    }
                    int dividend;
                    int divisor;
                    if (Integer.parseInt(flag) != 0) {
                        step += 6;
                        dividend = 256;
                        key = null;
                        divisor = 0;
                    } else {
                        // On this branch the transformation argument is 484 / 73, which is 6 by
                        // integer division.
                        divisor = 73;
                        step += 3;
                        flag = "";
                        dividend = 484;
                    }
                    String keyTransformation;
                    if (step != 0) {
                        keyTransformation = StringXor.equals(dividend / divisor, "");
                        flag = "";
                        step = 0;
                    } else {
                        step += 9;
                        keyTransformation = null;
                    }
                    int flagValue = Integer.parseInt(flag);
                    prefixKey = 1;
                    int keyProviderCode;
                    if (flagValue != 0) {
                        step += 11;
                        keyProviderCode = 1;
                    } else {
                        keyProviderCode = 27;
                        step += 2;
                        flag = "";
                    }
                    Cipher keyCipher;
                    int keyStep;
                    if (step != 0) {
                        keyCipher = Cipher.getInstance(keyTransformation, StringXor.equals(keyProviderCode, ""));
                        flag = "";
                        keyStep = 0;
                    } else {
                        keyStep = step + 6;
                        keyCipher = null;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        keyStep += 12;
                        keyCipher = null;
                    } else {
                        keyCipher.init(Cipher.DECRYPT_MODE, key);
                        keyStep += 2;
                        flag = "";
                    }
                    byte[] chunk;
                    int splitStep;
                    if (keyStep != 0) {
                        // The first block, of the cipher's block size, is the wrapped key and the
                        // rest is the body. Example: for a 300-byte token and a 256-byte block,
                        // bytes 0 to 255 are unwrapped and bytes 256 to 299 are decrypted. A token
                        // shorter than one block makes the second copy throw.
                        chunk = Arrays.copyOfRange(tokenBytes, 0, keyCipher.getBlockSize());
                        flag = "";
                        splitStep = 0;
                    } else {
                        splitStep = keyStep + 6;
                        chunk = null;
                    }
                    byte[] wrappedKey;
                    if (Integer.parseInt(flag) != 0) {
                        splitStep += 6;
                        wrappedKey = null;
                    } else {
                        byte[] rest = Arrays.copyOfRange(tokenBytes, keyCipher.getBlockSize(), tokenBytes.length);
                        splitStep += 15;
                        flag = "";
                        // Role swap: wrappedKey takes the first block while chunk keeps the body.
                        wrappedKey = chunk;
                        chunk = rest;
                    }
                    byte[] body;
                    if (splitStep != 0) {
                        // After unwrapping, body takes the saved remainder and chunk holds the
                        // unwrapped key plus IV.
                        byte[] unwrapped = keyCipher.doFinal(wrappedKey);
                        flag = "";
                        splitStep = 0;
                        body = chunk;
                        chunk = unwrapped;
                    } else {
                        splitStep += 12;
                        body = null;
                    }
                    int subtrahend;
                    int minuend;
                    if (Integer.parseInt(flag) != 0) {
                        splitStep += 11;
                        chunk = null;
                        subtrahend = 0;
                        minuend = 0;
                    } else {
                        // On this branch the body transformation argument is 10 - 33, which is
                        // -23.
                        subtrahend = 33;
                        splitStep += 13;
                        minuend = 10;
                        flag = "";
                    }
                    String bodyTransformation;
                    int bodyStep;
                    if (splitStep != 0) {
                        bodyTransformation = StringXor.equals(minuend - subtrahend, "");
                        flag = "";
                        bodyStep = 0;
                    } else {
                        bodyStep = splitStep + 13;
                        bodyTransformation = null;
                    }
                    int bodyProviderCode;
                    if (Integer.parseInt(flag) != 0) {
                        bodyStep += 10;
                        bodyProviderCode = 1;
                    } else {
                        bodyProviderCode = -25;
                        bodyStep += 4;
                        flag = "";
                    }
                    Cipher bodyCipher;
                    if (bodyStep != 0) {
                        bodyCipher = Cipher.getInstance(bodyTransformation, StringXor.equals(bodyProviderCode, ""));
                        flag = "";
                        bodyStep = 0;
                    } else {
                        bodyStep += 11;
                        bodyCipher = null;
                    }
                    SecretKeySpec keySpec;
                    if (Integer.parseInt(flag) != 0) {
                        bodyStep += 11;
                        bodyCipher = null;
                        keySpec = null;
                    } else {
                        // The unwrapped bytes minus their last 16 form the key, and the last 16
                        // form the IV. Example: 48 unwrapped bytes give a 32-byte key and a
                        // 16-byte IV. Fewer than 16 bytes makes copyOfRange throw, which the catch
                        // turns into a null result.
                        keySpec = new SecretKeySpec(Arrays.copyOfRange(chunk, 0, chunk.length - 16), StringXor.equals(5, ""));
                        bodyStep += 8;
                        flag = "";
                    }
                    IvParameterSpec ivSpec;
                    if (bodyStep != 0) {
                        ivSpec = new IvParameterSpec(Arrays.copyOfRange(chunk, chunk.length - 16, chunk.length));
                        flag = "";
                        state = 0;
                    } else {
                        keySpec = null;
                        state = bodyStep + 5;
                        ivSpec = null;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        state += 15;
                    } else {
                        bodyCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                        state += 3;
                        flag = "";
                    }
                    byte[] decrypted;
                    if (state != 0) {
                        // Only update is called on the body cipher, so the result holds whatever
                        // output the cipher has released for the body at this point.
                        decrypted = bodyCipher.update(body);
                        flag = "";
                        state = 0;
                    } else {
                        state += 14;
                        decrypted = null;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        state += 8;
                        plain = null;
                        result = null;
                        text = null;
                        savedFlag = flag;
                        break decrypt;
                    }
                    // Removes zero padding left at the end of the decrypted bytes, and keeps the
                    // result as the return value.
                    plain = trimTrailingZeros(decrypted);
                    result = plain;
                } catch (Exception e) {
                    caught = e;
                    Log.getStackTraceString(caught);
                    Object value = fallback;
                    return (byte[]) value;
                }
                try {
                    // The text is decoded with the platform default charset and used only to fill
                    // the builder. The method returns the bytes, not this text.
                    text = new String(plain);
                    state += 11;
                } catch (Exception e) {
                    error = e;
                    break decode;
                }
            }
            try {
                if (state != 0) {
                    builder = new StringBuilder();
                    fallback = builder;
                } else {
                    counter = state + 11;
                    text = null;
                    flagText = savedFlag;
                }
                if (Integer.parseInt(flagText) != 0) {
                    counter += 7;
                } else {
                    prefixKey = -16;
                    counter += 9;
                }
                if (counter != 0) {
                    builder.append(StringXor.equals(prefixKey, ""));
                }
                builder.append(text);
                // Returns the trimmed bytes. The builder built above is not used further in this
                // method.
                return (byte[]) result;
            } catch (Exception e) {
                error = e;
            }
        }
        // If the text or builder steps fail after decryption, the method still returns the
        // decrypted bytes.
        fallback = plain;
        caught = error;
        Log.getStackTraceString(caught);
        result = fallback;
        return (byte[]) result;
    }

    /**
     * Scans back from the last byte while it is zero, but never past index 0, so the first byte is
     * always kept. Example: {5,0,7,0,0} becomes {5,0,7} and {0,0} becomes {0}. An empty array
     * starts at -1, skips the loop and returns an empty copy.
     */
    private static byte[] trimTrailingZeros(byte[] data) {
        int i = data.length - 1;
        while (i > 0 && data[i] == 0) {
            i--;
        }
        return Arrays.copyOfRange(data, 0, i + 1);
    }

    /**
     * Returns null when no key material was supplied. Otherwise it reads the stored getIv() bytes
     * as a PKCS#8 private key and casts the result to an RSA key, so a key of another type throws
     * ClassCastException.
     */
    private final RSAPrivateKey loadPrivateKey(CipherPair stored) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchProviderException {
        KeyFactory keyFactory = null;
        RSAPrivateKey privateKey = null;
        if (stored != null) {
            String flag = "";
            int step;
            String algorithm;
            String savedFlag;
            if (Integer.parseInt("") != 0) {
                step = 6;
                algorithm = null;
                savedFlag = "";
            } else {
                algorithm = StringXor.equals(4, "");
                savedFlag = "";
                step = 11;
            }
            int providerCode;
            if (step != 0) {
                // On this branch the provider name comes from code 70.
                providerCode = 70;
            } else {
                providerCode = 1;
                flag = savedFlag;
            }
            privateKey = (RSAPrivateKey) (Integer.parseInt(flag) == 0
                    ? KeyFactory.getInstance(algorithm, StringXor.equals(providerCode, ""))
                    : keyFactory).generatePrivate(new PKCS8EncodedKeySpec(stored.getIv()));
        }
        return privateKey;
    }

    /**
     * Asks KeyDerivationTask for the stored key material. It turns CryptoException3 into null and
     * lets the declared checked exceptions reach decodeToken's catch.
     */
    private final CipherPair fetchKeyMaterial() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException,
            InvalidCipherTextException {
        try {
            return new KeyDerivationTask(getContext()).call();
        } catch (CryptoException3 e) {
            return null;
        }
    }

    /**
     * Calls the base handle before reading any parts. It then reads part 3 as the extra value and,
     * on the main branch, part 4 as the token. onData is called only when decoding produced bytes,
     * so a failed decode ends without any callback.
     */
    @Override
    public void handle(ResultListener2 resultListener) throws FenbevexException, ConfigException5 {
        TokenDecryptTask target = this;
        super.handle(resultListener);
        String flag = "";
        int skip = Integer.parseInt("");
        int partIndex = 4;
        String token = null;
        int step;
        String savedFlag;
        String extraPart;
        if (skip != 0) {
            step = 13;
            savedFlag = "";
            extraPart = null;
        } else {
            extraPart = getPart(3);
            savedFlag = "";
            step = 4;
        }
        TokenDecryptTask source;
        if (step != 0) {
            source = this;
        } else {
            partIndex = 1;
            source = null;
            extraPart = null;
            flag = savedFlag;
        }
        if (Integer.parseInt(flag) != 0) {
            target = source;
        } else {
            token = source.getPart(partIndex);
        }
        byte[] decodeToken = target.decodeToken(token);
        if (decodeToken != null) {
            resultListener.onData(decodeToken, extraPart);
        }
    }
}
