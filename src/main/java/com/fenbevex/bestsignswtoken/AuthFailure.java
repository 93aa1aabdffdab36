/*
 * An unchecked exception that adds no fields or messages of its own.
 */
package com.fenbevex.bestsignswtoken;

public class AuthFailure extends RuntimeException {
}
