/*
 * An unchecked exception type that carries no state beyond RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class CacheFailure extends RuntimeException {
}
