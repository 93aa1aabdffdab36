package com.fenbevex.bestsignswtoken;

import java.security.SecureRandom;

/**
 * A lazily created singleton that wraps one SecureRandom. Callers either ask it for fresh random
 * byte arrays or take the generator itself.
 */
public class RandomGenerator {
    private static RandomGenerator instance;
    private SecureRandom random;

    public static String decodeMultiplier() {
        return StringXor.equals(513, "0,3*5");
    }

    private RandomGenerator() {
        this.random = new SecureRandom();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized RandomGenerator getInstance() {
        if (instance == null) {
            instance = new RandomGenerator();
        }
        return instance;
    }

    /**
     * A length of zero gives an empty array; a negative length throws NegativeArraySizeException,
     * which the catch below does not handle.
     */
    public byte[] generateRandomBytes(int length) {
        try {
            byte[] randomBytes = new byte[length];
            random.nextBytes(randomBytes);
            return randomBytes;
        } catch (RandomStateException e) {
            return null;
        }
    }

    public SecureRandom getRandom() {
        return this.random;
    }
}
