/*
 * Unchecked exception declaring no constructors, so it has no message or cause.
 */
package com.fenbevex.bestsignswtoken;

public class KeyMaterialException extends RuntimeException {
}
