/*
 * Defines an unchecked exception with no members, so callers need not declare it.
 */
package com.fenbevex.bestsignswtoken;

public class TokenRuntimeException2 extends RuntimeException {
}
