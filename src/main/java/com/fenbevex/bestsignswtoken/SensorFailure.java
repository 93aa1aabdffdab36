/*
 * An unchecked exception with no members of its own.
 */
package com.fenbevex.bestsignswtoken;

public class SensorFailure extends RuntimeException {
}
