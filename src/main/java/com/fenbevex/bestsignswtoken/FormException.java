/*
 * Unchecked exception type with no fields or constructors.
 */
package com.fenbevex.bestsignswtoken;

public class FormException extends RuntimeException {
}
