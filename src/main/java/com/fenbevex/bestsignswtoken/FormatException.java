/*
 * Unchecked exception with only the implicit no-argument constructor, carrying no message.
 */
package com.fenbevex.bestsignswtoken;

public class FormatException extends RuntimeException {
}
