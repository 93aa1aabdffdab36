/*
 * Unchecked exception declaring nothing beyond what RuntimeException inherits.
 */
package com.fenbevex.bestsignswtoken;

public class VerifyException extends RuntimeException {
}
