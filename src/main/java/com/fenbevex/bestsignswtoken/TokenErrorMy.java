/*
 * Unchecked exception type with no members beyond RuntimeException's defaults.
 */
package com.fenbevex.bestsignswtoken;

public class TokenErrorMy extends RuntimeException {
}
