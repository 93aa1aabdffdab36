/*
 * Unchecked exception type with no state or methods of its own.
 */
package com.fenbevex.bestsignswtoken;

public class InvalidPayloadException extends RuntimeException {
}
