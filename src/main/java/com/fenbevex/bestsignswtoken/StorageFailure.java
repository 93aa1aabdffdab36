/*
 * A RuntimeException subclass that adds no state.
 */
package com.fenbevex.bestsignswtoken;

public class StorageFailure extends RuntimeException {
}
