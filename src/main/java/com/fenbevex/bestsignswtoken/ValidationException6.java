/*
 * Unchecked exception type with no fields or constructors.
 */
package com.fenbevex.bestsignswtoken;

public class ValidationException6 extends RuntimeException {
}
