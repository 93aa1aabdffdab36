/*
 * Unchecked exception declaring nothing; instances have no message or cause.
 */
package com.fenbevex.bestsignswtoken;

public class RequestTimeoutException extends RuntimeException {
}
