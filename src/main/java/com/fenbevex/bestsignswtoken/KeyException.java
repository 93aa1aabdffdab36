/*
 * Unchecked exception carrying nothing beyond what RuntimeException provides.
 */
package com.fenbevex.bestsignswtoken;

public class KeyException extends RuntimeException {
}
