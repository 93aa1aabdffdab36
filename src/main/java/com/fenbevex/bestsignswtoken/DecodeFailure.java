/*
 * An unchecked exception with no members declared beyond those of RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class DecodeFailure extends RuntimeException {
}
