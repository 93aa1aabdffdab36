/*
 * Unchecked RuntimeException subclass with no fields, so callers need not declare it.
 */
package com.fenbevex.bestsignswtoken;

public class NetworkException extends RuntimeException {
}
