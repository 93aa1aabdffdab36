/*
 * Plain RuntimeException subclass with no members; its message is always null.
 */
package com.fenbevex.bestsignswtoken;

public class ValidationException extends RuntimeException {
}
