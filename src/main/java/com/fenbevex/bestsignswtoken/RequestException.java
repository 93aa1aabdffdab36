package com.fenbevex.bestsignswtoken;

/**
 * Unchecked exception; it adds no fields or constructors.
 */
public class RequestException extends RuntimeException {
}
