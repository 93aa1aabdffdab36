/*
 * Unchecked exception type declaring nothing of its own.
 */
package com.fenbevex.bestsignswtoken;

public class StorageException4 extends RuntimeException {
}
