/*
 * Unchecked exception type declaring nothing beyond its superclass.
 */
package com.fenbevex.bestsignswtoken;

public class InputException extends RuntimeException {
}
