package com.fenbevex.bestsignswtoken;

/**
 * Unchecked exception that adds no fields or constructors.
 */
public class AuthException extends RuntimeException {
}
