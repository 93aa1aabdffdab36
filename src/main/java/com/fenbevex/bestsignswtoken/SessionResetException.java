/*
 * Unchecked exception type that adds no fields, message or constructors.
 */
package com.fenbevex.bestsignswtoken;

public class SessionResetException extends RuntimeException {
}
