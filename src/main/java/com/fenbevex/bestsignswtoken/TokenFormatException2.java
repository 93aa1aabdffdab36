/*
 * Defines an unchecked exception with no members, so callers need not declare it.
 */
package com.fenbevex.bestsignswtoken;

public class TokenFormatException2 extends RuntimeException{
}
