/*
 * Unchecked exception without declared constructors; it carries no message or cause.
 */
package com.fenbevex.bestsignswtoken;

public class CryptoException2 extends RuntimeException {
}
