/*
 * An unchecked exception using only the inherited RuntimeException behaviour.
 */
package com.fenbevex.bestsignswtoken;

public class TimeoutFailure extends RuntimeException {
}
