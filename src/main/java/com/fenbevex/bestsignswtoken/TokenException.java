/*
 * Unchecked exception that has no state and only the default constructor.
 */
package com.fenbevex.bestsignswtoken;

public class TokenException extends RuntimeException {
}
