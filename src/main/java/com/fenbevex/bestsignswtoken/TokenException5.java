/*
 * Unchecked exception without fields, message or constructors of its own.
 */
package com.fenbevex.bestsignswtoken;

public class TokenException5 extends RuntimeException {
}
