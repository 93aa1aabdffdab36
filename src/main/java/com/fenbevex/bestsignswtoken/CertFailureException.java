/*
 * Unchecked exception declaring no constructors; instances carry neither message nor cause.
 */
package com.fenbevex.bestsignswtoken;

public class CertFailureException extends RuntimeException {
}
