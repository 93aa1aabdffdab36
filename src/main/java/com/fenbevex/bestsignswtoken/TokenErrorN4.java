/*
 * Unchecked exception that ThemeResources' styleable static initializer catches and ignores.
 */
package com.fenbevex.bestsignswtoken;

public class TokenErrorN4 extends RuntimeException {
}
