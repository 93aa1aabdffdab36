/*
 * Unchecked exception with no message or fields of its own.
 */
package com.fenbevex.bestsignswtoken;

public class StorageException2 extends RuntimeException {
}
