/*
 * Unchecked exception with only the implicit no-argument constructor, so its message is null.
 */
package com.fenbevex.bestsignswtoken;

public class CryptoException extends RuntimeException {
}
