/*
 * Unchecked exception type with no fields or constructors.
 */
package com.fenbevex.bestsignswtoken;

public class SignatureException3 extends RuntimeException {
}
