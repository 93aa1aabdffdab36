package com.fenbevex.bestsignswtoken;

/**
 * Unchecked exception with no fields or constructors of its own.
 */
public class TimeoutException2 extends RuntimeException {
}
