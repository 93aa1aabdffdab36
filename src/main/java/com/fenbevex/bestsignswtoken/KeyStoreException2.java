/*
 * Unchecked exception with no fields, message or declared constructors.
 */
package com.fenbevex.bestsignswtoken;

public class KeyStoreException2 extends RuntimeException {
}
