/*
 * Unchecked exception type that adds no behavior.
 */
package com.fenbevex.bestsignswtoken;

public class SessionException4 extends RuntimeException {
}
