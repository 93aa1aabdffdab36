/*
 * Unchecked exception with only the implicit no-argument constructor and no state.
 */
package com.fenbevex.bestsignswtoken;

public class StorageException3 extends RuntimeException {
}
