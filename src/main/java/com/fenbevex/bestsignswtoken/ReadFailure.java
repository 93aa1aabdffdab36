/*
 * An unchecked exception that relies entirely on RuntimeException behaviour.
 */
package com.fenbevex.bestsignswtoken;

public class ReadFailure extends RuntimeException {
}
