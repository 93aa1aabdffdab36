/*
 * Declares an unchecked exception with no fields or methods of its own.
 */
package com.fenbevex.bestsignswtoken;

public class TokenErrorM1 extends RuntimeException {
}
