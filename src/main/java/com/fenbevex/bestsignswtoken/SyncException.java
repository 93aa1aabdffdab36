package com.fenbevex.bestsignswtoken;

/**
 * Unchecked exception with no fields or constructors of its own.
 */
public class SyncException extends RuntimeException {
}
