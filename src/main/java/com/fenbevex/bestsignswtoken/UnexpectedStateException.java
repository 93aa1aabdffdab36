/*
 * Unchecked exception type declaring nothing beyond RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class UnexpectedStateException extends RuntimeException {
}
