/*
 * Unchecked exception with only the implicit constructor, so instances carry no message.
 */
package com.fenbevex.bestsignswtoken;

public class ResponseException extends RuntimeException {
}
