/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package com.fenbevex.bestsignswtoken;

public class AuthException5 extends RuntimeException {
}
