/*
 * Unchecked exception type with no fields; throwing it needs no throws clause.
 */
package com.fenbevex.bestsignswtoken;

public class CipherError extends RuntimeException {
}
