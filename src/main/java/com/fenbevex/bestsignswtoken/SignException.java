/*
 * Unchecked exception with no fields or methods of its own.
 */
package com.fenbevex.bestsignswtoken;

public class SignException extends RuntimeException {
}
