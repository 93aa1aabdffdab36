/*
 * Unchecked exception type that adds no behavior of its own.
 */
package com.fenbevex.bestsignswtoken;

public class CryptoException4 extends RuntimeException {
}
