/*
 * Holds an exponent (from p) and a modulus (from m) parsed as big-endian two's-complement bytes.
 * For example, {0x00,0x80} gives 128 and {0x80} gives -128; an empty array throws
 * NumberFormatException.
 */
package com.fenbevex.bestsignswtoken;

import java.math.BigInteger;

public class RsaKeyPair {

    private final BigInteger exponent;
    private final BigInteger modulus;

    public RsaKeyPair(byte[] p, byte[] m) {
        modulus = new BigInteger(m);
        exponent = new BigInteger(p);
    }

    public BigInteger getExponent() {
        return exponent;
    }

    public BigInteger getModulus() {
        return modulus;
    }


    public static String getLabel() {
        String name = StringXor.equals(6, "7)8':");
        return name;
    }
}
