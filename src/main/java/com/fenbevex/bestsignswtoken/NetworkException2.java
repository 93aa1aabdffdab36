package com.fenbevex.bestsignswtoken;

/**
 * Unchecked exception with no members, so callers need not declare it.
 */
public class NetworkException2 extends RuntimeException {
}
