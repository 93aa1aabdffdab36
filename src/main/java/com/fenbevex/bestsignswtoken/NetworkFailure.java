/*
 * An unchecked exception with no added state or constructors.
 */
package com.fenbevex.bestsignswtoken;

public class NetworkFailure extends RuntimeException {
}
